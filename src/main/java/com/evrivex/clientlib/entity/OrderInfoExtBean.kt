/*
 * Carries extra order state (ordered ayce menu ids, last sync times, send count, dining time and
 * warning devices) and moves it across a Parcel in one fixed field order.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单扩展信息
 */
open class OrderInfoExtBean() : Parcelable {
    /**
     * 已点的ayce菜品的ids
     */
    var authedAyceMenuIds: List<String>? = null

    /**
     * 上次桌台仪同步时间
     */
    var lastStationSendTime: Long = 0
    /**
     * 上次pad同步时间
     */
    var lastPadSendTime: Long = 0
    /**
     * 发送/备餐次数
     */
    var sendOrderTimes = 0

    /**
     * 用餐时长
     */
    var orderFoodTime: Long = 0L

    /**
     * 用餐超时警报的设备
     */
    var orderFoodTimeWarnDevices: MutableList<String>? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a field
     * must change both methods.
     */
    protected constructor(parcel: Parcel) : this() {
        // createStringArrayList returns null when a null list was written, so both nullable lists
        // keep null through a round trip.
        authedAyceMenuIds = parcel.createStringArrayList()
        lastStationSendTime = parcel.readLong()
        lastPadSendTime = parcel.readLong()
        sendOrderTimes = parcel.readInt()
        orderFoodTime = parcel.readLong()
        orderFoodTimeWarnDevices = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(authedAyceMenuIds)
        parcel.writeLong(lastStationSendTime)
        parcel.writeLong(lastPadSendTime)
        parcel.writeInt(sendOrderTimes)
        parcel.writeLong(orderFoodTime)
        parcel.writeStringList(orderFoodTimeWarnDevices)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs this creator; although the class is open, it always builds the base type.
     */
    companion object CREATOR : Parcelable.Creator<OrderInfoExtBean> {
        override fun createFromParcel(parcel: Parcel): OrderInfoExtBean {
            return OrderInfoExtBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderInfoExtBean?> {
            return arrayOfNulls(size)
        }
    }


}

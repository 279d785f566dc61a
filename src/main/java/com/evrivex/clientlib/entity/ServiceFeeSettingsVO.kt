/*
 * Holds one service-fee setting and lets Android pass it between components through a Parcel.
 * writeToParcel writes the fields in declaration order. Each nullable number is written after a 0
 * or 1 presence flag, while strings and string lists are written directly. The Parcel constructor
 * reads them back in that same order, so the two methods must always change together. The CREATOR
 * companion object is how Android rebuilds single objects and arrays.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

data class ServiceFeeSettingsVO(
    val id: Long?,
    val serviceFeeName: String?,
    val feeType: Int?,
    val feeAmount: Int?,
    val feeRatio: Int?,
    val taxInfo: List<String>?,
    val sort: Int?,
    val minCustomersNum: Int?,
    val minAmount: Int?,
    val isTax: Int?,
    val isDistribution: Int?,
    val calculationRule: Int?,
    val orderChannel: List<String>?,
    val orderType: List<String>?,
    val taxIds: List<String>?
) : Parcelable {
    /**
     * This reads in exactly the order writeToParcel writes. A flag of 0 gives null and reads
     * nothing more, and any other flag reads the value that follows. Adding or moving a field on
     * only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else {parcel.readLong()},
        parcel.readString(),
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        parcel.createStringArrayList(),
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        if(parcel.readInt() == 0) null else {parcel.readInt()},
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is the nullable-number pattern repeated below. A null id writes just 0, while an id
        // of 7 writes 1 and then 7.
        if(id == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(serviceFeeName)
        if(feeType == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(feeType)
        }
        if(feeAmount == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(feeAmount)
        }
        if(feeRatio == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(feeRatio)
        }
        // String lists take no flag because writeStringList and createStringArrayList encode and
        // restore null themselves.
        parcel.writeStringList(taxInfo)
        if(sort == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        if(minCustomersNum == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(minCustomersNum)
        }
        if(minAmount == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(minAmount)
        }
        if(isTax == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(isTax)
        }
        if(isDistribution == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(isDistribution)
        }
        if(calculationRule == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(calculationRule)
        }
        parcel.writeStringList(orderChannel)
        parcel.writeStringList(orderType)
        parcel.writeStringList(taxIds)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceFeeSettingsVO> {
        override fun createFromParcel(parcel: Parcel): ServiceFeeSettingsVO {
            return ServiceFeeSettingsVO(parcel)
        }

        /**
         * Gives Parcel an all-null array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<ServiceFeeSettingsVO?> {
            return arrayOfNulls(size)
        }
    }
}

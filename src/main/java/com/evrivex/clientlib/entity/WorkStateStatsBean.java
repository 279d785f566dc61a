/*
 * Collects work-session statistics and sends them through a Parcel. They cover start and current
 * time, cash, paid, discount, sales and refund amounts as text, total and unpaid counts, a payment
 * detail list and a recent-order object. The nested list and object are flattened by their own
 * Parcelable code. They must be read back with PayStatsBean.PayDetailInfo.CREATOR and
 * OrderStatsBean.OrderStatsRecentBean's class loader.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorkStateStatsBean implements Parcelable {
    public long startWorkTime = 0;//开始工作时间
    public long nowTime = 0;//现在的时间
    public String cash;//现金
    public String realMoney;//实付金额
    public String discountMoney;//优惠金额
    public String salesAmount;//销售总数目
    public String backAmount;//退单总金额

    public long sumNum;//总数
    public long unPayNum;//未支付数量

    public List<PayStatsBean.PayDetailInfo> detailList;//支付明细

    public OrderStatsBean.OrderStatsRecentBean recentBean;//订单最近状态

    public WorkStateStatsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startWorkTime);
        dest.writeLong(this.nowTime);
        dest.writeString(this.cash);
        dest.writeString(this.realMoney);
        dest.writeString(this.discountMoney);
        dest.writeString(this.salesAmount);
        dest.writeString(this.backAmount);
        dest.writeLong(this.sumNum);
        dest.writeLong(this.unPayNum);
        // detailList is written as a count followed by each element's own parcel data. A null list
        // becomes -1 and reads back as null.
        dest.writeTypedList(this.detailList);
        // writeParcelable writes the object's class name before its contents, so the reader needs
        // a class loader that can resolve that class. A null recentBean reads back as null.
        dest.writeParcelable(this.recentBean, flags);
    }

    protected WorkStateStatsBean(Parcel in) {
        this.startWorkTime = in.readLong();
        this.nowTime = in.readLong();
        this.cash = in.readString();
        this.realMoney = in.readString();
        this.discountMoney = in.readString();
        this.salesAmount = in.readString();
        this.backAmount = in.readString();
        this.sumNum = in.readLong();
        this.unPayNum = in.readLong();
        // Relies on PayStatsBean.PayDetailInfo exposing a CREATOR that reads its own fields in the
        // order its writeToParcel wrote them.
        this.detailList = in.createTypedArrayList(PayStatsBean.PayDetailInfo.CREATOR);
        // Uses OrderStatsRecentBean's class loader to resolve the class name that writeParcelable
        // stored. This read stays last, matching the write order.
        this.recentBean = in.readParcelable(OrderStatsBean.OrderStatsRecentBean.class.getClassLoader());
    }

    public static final Creator<WorkStateStatsBean> CREATOR = new Creator<WorkStateStatsBean>() {
        @Override
        public WorkStateStatsBean createFromParcel(Parcel source) {
            return new WorkStateStatsBean(source);
        }

        @Override
        public WorkStateStatsBean[] newArray(int size) {
            return new WorkStateStatsBean[size];
        }
    };
}

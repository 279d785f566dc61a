/*
 * Carries order statistics (totals, counts, averages and table counts) together with a trend
 * series as one Parcelable. OrderStatsBean holds one OrderStatsRecentBean. That bean holds a list
 * of OrderStatsDataBean points and two lists of axis label strings. In each of the three classes,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * outer class passes the nested bean as a self-describing Parcelable, while the inner one passes
 * its points as a typed list.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 @description : 订单统计
 */
public class OrderStatsBean implements Parcelable
{
    //订单总金额
    public String realMoney;
    //订单总笔数
    public long sumNum;
    //笔单价
    public String unitPrice;
    //实收金额
    public String salesAmount;
    //挂单笔数
    public long unPayNum;
    //优惠金额
    public String discountAmount;
    //反结单金额
    public String backAmount;
    //用餐人数
    public long customerNum;
    //累计开台
    public int openTableRate;
    //累计清台
    public int overTableRate;
    //交易趋势
    public OrderStatsRecentBean recentBean;
    //人均消费
    public String avgUserPrice;




    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back. Counts are longs, and
     * the two table figures are ints.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.realMoney);
        dest.writeLong(this.sumNum);
        dest.writeString(this.unitPrice);
        dest.writeString(this.salesAmount);
        dest.writeLong(this.unPayNum);
        dest.writeString(this.discountAmount);
        dest.writeString(this.backAmount);
        dest.writeLong(this.customerNum);
        dest.writeInt(this.openTableRate);
        dest.writeInt(this.overTableRate);
        // writeParcelable records the class name before the contents, or a null marker, so a null
        // recentBean reads back as null. This is why the constructor passes a class loader to
        // readParcelable.
        dest.writeParcelable(this.recentBean, flags);
        dest.writeString(this.avgUserPrice);
    }

    /**
     * Fields start as null or 0 until filled in.
     */
    public OrderStatsBean()
    {
    }

    /**
     * Reads mirror writeToParcel field for field; a change to one side must be repeated on the
     * other.
     */
    protected OrderStatsBean(Parcel in)
    {
        this.realMoney = in.readString();
        this.sumNum = in.readLong();
        this.unitPrice = in.readString();
        this.salesAmount = in.readString();
        this.unPayNum = in.readLong();
        this.discountAmount = in.readString();
        this.backAmount = in.readString();
        this.customerNum = in.readLong();
        this.openTableRate = in.readInt();
        this.overTableRate = in.readInt();
        // The nested class's loader lets readParcelable resolve the class name that
        // writeParcelable recorded.
        this.recentBean = in.readParcelable(OrderStatsRecentBean.class.getClassLoader());
        this.avgUserPrice = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<OrderStatsBean> CREATOR = new Creator<OrderStatsBean>() {
        @Override public OrderStatsBean createFromParcel(Parcel source)
        {
            return new OrderStatsBean(source);
        }

        @Override public OrderStatsBean[] newArray(int size)
        {
            return new OrderStatsBean[size];
        }
    };


    /**
     * Holds the trend series: the data points plus the label strings for the left and right axes.
     */
    public static class  OrderStatsRecentBean implements Parcelable{
        //交易date
        public List<OrderStatsDataBean> data;
        //交易左侧轴显示
        public List<String> yLeftAxle;
        //交易右侧轴显示
        public List<String> yRightAxle;

        @Override public int describeContents()
        {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags)
        {
            // The points go out as a typed list, which is written as -1 when data is null.
            dest.writeTypedList(this.data);
            dest.writeStringList(this.yLeftAxle);
            dest.writeStringList(this.yRightAxle);
        }

        public OrderStatsRecentBean()
        {
        }

        protected OrderStatsRecentBean(Parcel in)
        {
            // createTypedArrayList rebuilds each point through OrderStatsDataBean.CREATOR and
            // returns null for a list written as null.
            this.data = in.createTypedArrayList(OrderStatsDataBean.CREATOR);
            // A string list written as null also comes back as null.
            this.yLeftAxle = in.createStringArrayList();
            this.yRightAxle = in.createStringArrayList();
        }

        public static final Creator<OrderStatsRecentBean> CREATOR = new Creator<OrderStatsRecentBean>() {
            @Override public OrderStatsRecentBean createFromParcel(Parcel source)
            {
                return new OrderStatsRecentBean(source);
            }

            @Override public OrderStatsRecentBean[] newArray(int size)
            {
                return new OrderStatsRecentBean[size];
            }
        };
    }

    /**
     * One point of the trend series: a time value, an order count and an amount string.
     */
    public static class OrderStatsDataBean implements Parcelable{
        //日期
        public long time;
        public long orders;
        //金额
        public String price = "0.00";

        @Override public int describeContents()
        {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(this.time);
            dest.writeLong(this.orders);
            dest.writeString(this.price);
        }

        /**
         * A new point keeps the "0.00" price default. An unmarshalled point takes whatever string
         * was written, including null.
         */
        public OrderStatsDataBean()
        {
        }

        /**
         * Reads time, orders and price in the same order writeToParcel wrote them.
         */
        protected OrderStatsDataBean(Parcel in)
        {
            this.time = in.readLong();
            this.orders = in.readLong();
            this.price = in.readString();
        }

        /**
         * Used by OrderStatsRecentBean's createTypedArrayList to rebuild each point.
         */
        public static final Creator<OrderStatsDataBean> CREATOR = new Creator<OrderStatsDataBean>() {
            @Override public OrderStatsDataBean createFromParcel(Parcel source)
            {
                return new OrderStatsDataBean(source);
            }

            @Override public OrderStatsDataBean[] newArray(int size)
            {
                return new OrderStatsDataBean[size];
            }
        };
    }
}

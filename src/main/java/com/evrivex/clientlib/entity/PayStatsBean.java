/*
 * Carries payment statistics as one Parcelable: a total amount, a list of pie-slice entries, and a
 * list of detail rows. Each detail row can hold child rows of its own type. The top-level lists
 * travel as typed lists through their element CREATORs. Each row's children travel through
 * writeList and readList, which tag every element with its class and recurse into PayDetailInfo at
 * each nesting level. In every class, the write order and the read order must stay identical.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 @description : 支付统计Bean
 */
public class PayStatsBean implements Parcelable {
    //订单金额
    public String sumPrice;
    //饼状数组
    public List<PayPieInfoBean> pieList;
    //详情
    public List<PayDetailInfo> detailInfo;

    /**饼状数据*/
    public static class PayPieInfoBean implements Parcelable{
        //饼状名称
        public String name;
        //金额
        public String price;
        //百分比
        public int rate;

        @Override public int describeContents()
        {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags)
        {
            // Writes name, price and rate, which is the order the Parcel constructor reads them.
            dest.writeString(this.name);
            dest.writeString(this.price);
            dest.writeInt(this.rate);
        }

        public PayPieInfoBean()
        {
        }

        protected PayPieInfoBean(Parcel in)
        {
            this.name = in.readString();
            this.price = in.readString();
            this.rate = in.readInt();
        }

        public static final Creator<PayPieInfoBean> CREATOR = new Creator<PayPieInfoBean>() {
            @Override public PayPieInfoBean createFromParcel(Parcel source)
            {
                return new PayPieInfoBean(source);
            }

            @Override public PayPieInfoBean[] newArray(int size)
            {
                return new PayPieInfoBean[size];
            }
        };
    }

    /**
     * 订单详情
     */
    public static class PayDetailInfo implements Parcelable{
        //支付方式名称
        public String name;
        /**
         * num travels as a long, placed between name and sumPrice in the stream.
         */
        public long num;
        //金额
        public String sumPrice;
        //占比
        public int rate;

        public List<PayDetailInfo> childList;

        @Override public int describeContents()
        {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.name);
            dest.writeLong(this.num);
            dest.writeString(this.sumPrice);
            dest.writeInt(this.rate);
            // writeList records each child's class name before its data, so nested PayDetailInfo
            // rows of any depth are written recursively. A null list is written as -1.
            dest.writeList(this.childList);
        }

        public PayDetailInfo()
        {
        }

        protected PayDetailInfo(Parcel in)
        {
            this.name = in.readString();
            this.num = in.readLong();
            this.sumPrice = in.readString();
            this.rate = in.readInt();
            // The list is created first because readList only appends to an existing list. A
            // childList that was null when written therefore comes back as an empty list, not
            // null.
            this.childList = new ArrayList<PayStatsBean.PayDetailInfo>();
            // The class loader resolves the class names that writeList recorded for each child.
            in.readList(this.childList, PayStatsBean.PayDetailInfo.class.getClassLoader());
        }

        /**
         * Serves both the top-level typed list and, through readList, the nested child rows.
         */
        public static final Creator<PayDetailInfo> CREATOR = new Creator<PayDetailInfo>() {
            @Override public PayDetailInfo createFromParcel(Parcel source)
            {
                return new PayDetailInfo(source);
            }

            @Override public PayDetailInfo[] newArray(int size)
            {
                return new PayDetailInfo[size];
            }
        };
    }


    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.sumPrice);
        // Both lists go out as typed lists, each written as -1 when null.
        dest.writeTypedList(this.pieList);
        dest.writeTypedList(this.detailInfo);
    }

    public PayStatsBean()
    {
    }

    protected PayStatsBean(Parcel in)
    {
        this.sumPrice = in.readString();
        // createTypedArrayList returns null for a list that was written as null, so null lists
        // stay null here, unlike childList.
        this.pieList = in.createTypedArrayList(PayPieInfoBean.CREATOR);
        this.detailInfo = in.createTypedArrayList(PayDetailInfo.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PayStatsBean> CREATOR = new Creator<PayStatsBean>() {
        @Override public PayStatsBean createFromParcel(Parcel source)
        {
            return new PayStatsBean(source);
        }

        @Override public PayStatsBean[] newArray(int size)
        {
            return new PayStatsBean[size];
        }
    };
}

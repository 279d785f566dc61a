/*
 * Carries one print case (device number, title, case id, printer-side order id and its goods list)
 * between Android components through a Parcel, and also through Java serialization. writeToParcel
 * and the protected Parcel constructor are a matched pair that must stay in lockstep. The static
 * CREATOR is what Android calls to rebuild an instance or an array of them.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 小票
 */
public class PrintCaseEntity implements Parcelable, Serializable {
    //设备号
    public String deviceNo;
    public String title;
    public String caseId;
    //打印机单号
    public String printCaseId;
    public List<GoodsEntity> goodsEntityList;

    public PrintCaseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is caseId, printCaseId, title, deviceNo, then goods, which is not
        // declaration order. The constructor below reads in exactly this order. Any reordering or
        // insertion must be mirrored there, or later fields receive the wrong values.
        dest.writeString(this.caseId);
        dest.writeString(this.printCaseId);
        dest.writeString(this.title);
        dest.writeString(this.deviceNo);
        // A null list is written as a -1 count and comes back as null from createTypedArrayList.
        // Each element is flattened by GoodsEntity's own writeToParcel.
        dest.writeTypedList(this.goodsEntityList);
    }

    protected PrintCaseEntity(Parcel in) {
        this.caseId = in.readString();
        this.printCaseId = in.readString();
        this.title = in.readString();
        this.deviceNo = in.readString();
        // Each goods item is rebuilt through GoodsEntity.CREATOR, so GoodsEntity's read order must
        // match its own write order.
        this.goodsEntityList = in.createTypedArrayList(GoodsEntity.CREATOR);
    }

    public static final Parcelable.Creator<PrintCaseEntity> CREATOR = new Parcelable.Creator<PrintCaseEntity>() {
        @Override
        public PrintCaseEntity createFromParcel(Parcel source) {
            return new PrintCaseEntity(source);
        }

        @Override
        public PrintCaseEntity[] newArray(int size) {
            return new PrintCaseEntity[size];
        }
    };
}

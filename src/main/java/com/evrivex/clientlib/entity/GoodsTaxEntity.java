/*
 * A tax record with one general rate and separate rates for pickup, dine-in and delivery,
 * parcelled so it can ride in GoodsEntity.changeTaxVOS. getRealTax picks which rate applies for a
 * given eat type. The nullable rates are parcelled behind a presence byte so null survives the
 * trip.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class GoodsTaxEntity implements Parcelable {
    public long taxId;
    public String displayName;
    public String name;
    public String remark;
    public int isDiy;//是否自定义 区分固定税种
    /**
     * The four rates are boxed so a missing value can be told apart from 0; getRealTax treats null
     * as 0.
     */
    public Double rate;
    public Double rateDinein;
    public Double ratePickup;
    public Double rateDelivery;
    public String nameKey;
    public int type;

    public GoodsTaxEntity() {
    }

    protected GoodsTaxEntity(Parcel in) {
        this.taxId = in.readLong();
        this.name = in.readString();
        this.displayName = in.readString();
        this.nameKey = in.readString();
        this.isDiy = in.readInt();
        this.remark = in.readString();
        this.type = in.readInt();
        // A 0 byte means the writer had null and no double follows; any other byte means a double
        // comes next.
        if (in.readByte() == 0) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        if (in.readByte() == 0) {
            rateDinein = null;
        } else {
            rateDinein = in.readDouble();
        }
        if (in.readByte() == 0) {
            ratePickup = null;
        } else {
            ratePickup = in.readDouble();
        }
        if (in.readByte() == 0) {
            rateDelivery = null;
        } else {
            rateDelivery = in.readDouble();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.taxId);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.nameKey);
        dest.writeInt(this.isDiy);
        dest.writeString(this.remark);
        dest.writeInt(this.type);
        // A presence flag goes before each nullable rate, since a Parcel has no way to store a
        // null double.
        if (rate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rate);
        }
        if (rateDinein == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rateDinein);
        }
        if (ratePickup == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ratePickup);
        }
        if (rateDelivery == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rateDelivery);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsTaxEntity> CREATOR = new Creator<GoodsTaxEntity>() {
        @Override
        public GoodsTaxEntity createFromParcel(Parcel in) {
            return new GoodsTaxEntity(in);
        }

        @Override
        public GoodsTaxEntity[] newArray(int size) {
            return new GoodsTaxEntity[size];
        }
    };

    /**
     * With type 1 the general rate applies for every eatType; otherwise eatType picks the rate,
     * e.g. type 0 and eatType 12 with rateDelivery 8.5 returns 8.5, while eatType 3 falls to the
     * default and uses rate.
     */
    public BigDecimal getRealTax(int eatType) {
        double realTax;
        if (type == 1) {
            realTax = rate == null ? 0 : rate;
        } else {
            switch (eatType) {
                case 1:
                case 4://takeout
                case 10:
                case 11:
                    // A missing rate counts as 0 instead of throwing on unboxing.
                    realTax = ratePickup == null ? 0 : ratePickup;
                    break;
                case 12://delivery
                    realTax = rateDelivery == null ? 0 : rateDelivery;
                    break;
                case 2:
                case 13:
                    realTax = rateDinein == null ? 0 : rateDinein;
                    break;

                default:
                    realTax = rate == null ? 0 : rate;
                    break;
            }

        }
        // BigDecimal.valueOf goes through Double.toString, so 8.5 stays 8.5 and a missing rate
        // gives 0.0 rather than a long binary fraction.
        return BigDecimal.valueOf(realTax);
    }
}

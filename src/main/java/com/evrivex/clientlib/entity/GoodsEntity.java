/*
 * Holds one menu goods record and moves it between Android components as a Parcel or through Java
 * serialization. writeToParcel and the Parcel constructor move every field in the same order with
 * the same primitive kinds, since a Parcel carries no field names. Nested lists reuse the CREATOR
 * of SkuEntity, GoodsGroupEntity and GoodsTaxEntity. setChangeTaxVOS is a second way to fill tax
 * data, turning a JSON array string into the typed list.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrivex.clientlib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class GoodsEntity implements Parcelable,Serializable {
    /**
     * Fixed so that serialized instances still match after the class changes; changing it makes
     * earlier serialized data unreadable.
     */
    public static final long serialVersionUID = 518575256101971105L;

    public String id;//ID
    public String goodsId;
    public String shopId;
    public String packageId;
    public String categoryId;
    public String name;
    /**
     * Defaults like this one only hold for objects built with the no-argument constructor; the
     * Parcel constructor overwrites them with whatever was written, which may be null.
     */
    public String enName = "";


    public String image;
    public long sales = 0;
    public String pyName;
    public String code;
    public short status = 0;
    public String price;
    public short type;
    public int stockNum;
    public int menuType;
    public long sequence;
    // 税种列表
    public List<GoodsTaxEntity> changeTaxVOS;
    public String kitchenName = "";
    public String kitchenEnName = "";
    public String goodsTaxs;

    //当前menu是否是多规格
    public List<SkuEntity> skuList;
    public List<GoodsGroupEntity> groupList;
    public List<String> tagEntityList;
    public List<String> labels;

    public int weightEnable = 0;
    public String goodsWeight = "0.0";
    public String goodsWeightNo = "";
    public String goodsDesc = "";
    public String goodsDescCn = "";
    public void setChangeTaxVOS(String changeTaxVOSString){
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson can
        // build GoodsTaxEntity items instead of generic maps.
        Type type = new TypeToken<List<GoodsTaxEntity>>() {
        }.getType();
        // Replaces the whole list with whatever GsonUtil returns for the string; earlier entries
        // are not merged.
        changeTaxVOS = GsonUtil.fromJson(changeTaxVOSString, type);
    }
        public GoodsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goodsId);
        dest.writeString(this.packageId);
        dest.writeString(this.shopId);
        dest.writeString(this.categoryId);
        dest.writeString(this.name);
        dest.writeString(this.enName);
        dest.writeString(this.image);
        dest.writeLong(this.sales);
        dest.writeString(this.pyName);
        dest.writeString(this.code);
        // status and type are shorts but travel as ints; the reader casts them back, so any value
        // that fit in a short survives unchanged.
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.price);
        dest.writeInt(this.stockNum);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.skuList);
        dest.writeTypedList(this.groupList);
        dest.writeStringList(this.tagEntityList);
        dest.writeLong(this.sequence);
        dest.writeTypedList(this.changeTaxVOS);
        dest.writeString(this.goodsTaxs);
        dest.writeString(this.kitchenName);
        dest.writeString(this.kitchenEnName);
        dest.writeInt(this.menuType);
        dest.writeInt(weightEnable);
        dest.writeString(goodsWeight);
        dest.writeString(goodsWeightNo);
        dest.writeString(goodsDesc);
        dest.writeString(goodsDescCn);
        dest.writeStringList(labels);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, with packageId before shopId unlike the
     * declarations; a new field must be appended at the same spot on both sides.
     */
    protected GoodsEntity(Parcel in) {
        this.id = in.readString();
        this.goodsId = in.readString();
        this.packageId = in.readString();
        this.shopId = in.readString();
        this.categoryId = in.readString();
        this.name = in.readString();
        this.enName = in.readString();
        this.image = in.readString();
        this.sales = in.readLong();
        this.pyName = in.readString();
        this.code = in.readString();
        this.status = (short) in.readInt();
        this.type = (short) in.readInt();
        this.price = in.readString();
        this.stockNum = in.readInt();
        this.skuList = in.createTypedArrayList(SkuEntity.CREATOR);
        this.groupList = in.createTypedArrayList(GoodsGroupEntity.CREATOR);
        this.tagEntityList = in.createStringArrayList();
        this.sequence = in.readLong();
        this.changeTaxVOS = in.createTypedArrayList(GoodsTaxEntity.CREATOR);
        this.goodsTaxs = in.readString();
        this.kitchenName = in.readString();
        this.kitchenEnName = in.readString();
        this.menuType = in.readInt();
        this.weightEnable = in.readInt();
        this.goodsWeight = in.readString();
        this.goodsWeightNo = in.readString();
        this.goodsDesc = in.readString();
        this.goodsDescCn = in.readString();
        this.labels = in.createStringArrayList();



    }

    /**
     * Android looks up this public static field by name to rebuild GoodsEntity objects, including
     * when an enclosing object calls createTypedArrayList with it.
     */
    public static final Creator<GoodsEntity> CREATOR = new Creator<GoodsEntity>() {
        @Override
        public GoodsEntity createFromParcel(Parcel source) {
            return new GoodsEntity(source);
        }

        @Override
        public GoodsEntity[] newArray(int size) {
            return new GoodsEntity[size];
        }
    };
}

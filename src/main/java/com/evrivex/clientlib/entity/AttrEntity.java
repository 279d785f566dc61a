/*
 * Describes one attribute or tag option: price, ordered and stock quantities, names in two
 * languages, kitchen names, ice and sugar levels, and nested child attributes of the same type. It
 * travels through Android Parcels, where writeToParcel and the Parcel constructor share one fixed
 * field order. The name getters fall back from an empty kitchen or Chinese name to another name,
 * so display code picks a name through them rather than reading the fields directly.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class AttrEntity implements Parcelable {
    /**
     * isSpecial compares tagType with ATTR_SPECIAL, and isSellout compares status with
     * ATTR_STATUS_SELLOUT. status is a short, so it is widened to int for that comparison.
     */
    public static final int ATTR_SPECIAL = 1; //特殊
    public static final int ATTR_STATUS_SELLOUT = 3; //售罄
    public String attrId;
    public String shopId;
    public String tagId;
    public String name;
    public String price;
    public long num;//下单数量
    public long stockNum;//库存
    public long sequence;
    public String cnName = "";
    public int tagType; // 1 特殊
    public int actionType;
    public String itemId = "";//tags的itemid
    /**
     * Children are parceled recursively with this class's own CREATOR, so nested lists survive a
     * round trip, and a null list stays null.
     */
    public List<AttrEntity> attrEntityList;//属性的childs

    /**
     * The transient fields are not parceled either. An object rebuilt from a Parcel has selected
     * false and canAdd true, taken from the initializers.
     */
    public transient boolean selected;
    public transient boolean canAdd = true;
    public String kitchenName = "";
    public String kitchenCnName = "";
    public short status = 0; //3售罄

    public int iceLevel = 0;
    public int sugarLevel = 0;

    //门店端点单，设置自定义打印机，沽清或增加标签会有，"是否要默认把商品的自定义打印设置转给标签"框，默认不勾选
    public boolean hasSignalPrint; //沽清或增加标签会有"否有自定义打印机"
    public boolean needSignalPrint;

    /**
     * The order here must equal writeToParcel. Note that stockNum comes after kitchenCnName rather
     * than beside num, and that status, needSignalPrint, iceLevel and sugarLevel come last.
     * Initializer defaults such as cnName are overwritten, so a string written as null reads back
     * as null.
     */
    protected AttrEntity(Parcel in) {
        this.attrId = in.readString();
        this.shopId = in.readString();
        this.tagId = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.num = in.readLong();
        this.sequence = in.readLong();
        this.cnName = in.readString();
        this.tagType = in.readInt();
        this.actionType = in.readInt();
        this.itemId = in.readString();
        this.attrEntityList = in.createTypedArrayList(CREATOR);
        this.kitchenName = in.readString();
        this.kitchenCnName = in.readString();
        this.stockNum = in.readLong();
        // status was written with writeInt, so it is read as an int and narrowed back to a short.
        status = (short) in.readInt();
        // needSignalPrint travels as one byte: 1 for true, 0 for false.
        needSignalPrint = in.readByte() != 0;
        iceLevel = in.readInt();
        sugarLevel = in.readInt();
    }

    public static final Creator<AttrEntity> CREATOR = new Creator<AttrEntity>() {
        @Override
        public AttrEntity createFromParcel(Parcel in) {
            return new AttrEntity(in);
        }

        @Override
        public AttrEntity[] newArray(int size) {
            return new AttrEntity[size];
        }
    };

    /**
     * Only tagId and name are set here. cnName, itemId and the kitchen names keep their
     * empty-string initializers, the other strings stay null, and canAdd starts true.
     */
    public AttrEntity(String tagId, String name) {
        this.tagId = tagId;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attrId);
        dest.writeString(this.shopId);
        dest.writeString(this.tagId);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeLong(this.num);
        dest.writeLong(this.sequence);
        dest.writeString(this.cnName);
        dest.writeInt(this.tagType);
        dest.writeInt(this.actionType);
        dest.writeString(this.itemId);
        dest.writeTypedList(this.attrEntityList);
        dest.writeString(this.kitchenName);
        dest.writeString(this.kitchenCnName);
        dest.writeLong(this.stockNum);
        dest.writeInt(status);
        dest.writeByte((byte) (needSignalPrint ? 1 : 0));
        dest.writeInt(iceLevel);
        dest.writeInt(sugarLevel);
    }

    /**
     * Returns cnName only when the flag is on and cnName is non-empty; otherwise it returns name.
     * For example, (true, empty cnName) gives name, and a false flag always gives name.
     */
    public String getNameInChinese(boolean isEnableKitchenCnName) {
        return isEnableKitchenCnName && !TextUtils.isEmpty(cnName) ? cnName : name;
    }

    public boolean isSpecial() {
        return tagType == ATTR_SPECIAL;
    }

    public boolean isSellout() {
        return status == ATTR_STATUS_SELLOUT;
    }


    /**
     * 获取属性中文名称
     */
    public String getChineseName() {
        // Maps a null or empty cnName to an empty string, so the result is never null.
        if (TextUtils.isEmpty(cnName)) {
            return "";
        } else {
            return cnName;
        }
    }

    /**
     * Does for name what getChineseName does for cnName: null or empty becomes an empty string.
     */
    public String getEnglishName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Unlike getKitchenName, this returns an empty string rather than name when kitchenName is
     * empty.
     */
    public String getKitchenName2() {
        if (TextUtils.isEmpty(kitchenName)) {
            return "";
        } else {
            return kitchenName;
        }
    }

    /**
     * Falls back to name when kitchenName is null or empty, so the result is null if name is also
     * null.
     */
    public String getKitchenName() {
        if (TextUtils.isEmpty(kitchenName)) {
            return name;
        } else {
            return kitchenName;
        }
    }

    /**
     * Falls back to cnName when kitchenCnName is null or empty.
     */
    public String getKitchenCnName() {
        if (TextUtils.isEmpty(kitchenCnName)) {
            return cnName;
        } else {
            return kitchenCnName;
        }
    }

    public int getIceLevel() {
        return iceLevel;
    }

    public void setIceLevel(int iceLevel) {
        this.iceLevel = iceLevel;
    }

    public int getSugarLevel() {
        return sugarLevel;
    }

    public void setSugarLevel(int sugarLevel) {
        this.sugarLevel = sugarLevel;
    }
}

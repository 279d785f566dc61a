/*
 * Holds one happy-hour activity setting: its names, optional start and end days, enable flags,
 * channels, weekdays, time windows and discount rate. Channels, weekdays and time windows are kept
 * as JSON strings and decoded on demand by the three Json getters, each of which turns any parse
 * exception into null. The object parcels itself, with the nullable Long days flagged by a
 * presence byte, and the remaining accessors read and write the public fields directly.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrivex.clientlib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HappyHourSettingEntity implements Parcelable {
    public long id;
    //用户id
    public String merchantId;
    public String enName;
    public String zhName;
    /**
     * Boxed so an unset day stays null; the parcel code flags presence with a byte before each.
     */
    public Long startDay;
    public Long endDay;
    //是否一直生效
    public int alwaysEnable;
    //是否启用
    public int activityEnable;
    //活动使用场景
    public int activitySceneType;
    //一个或多个活动渠道
    public String activityChannels;
    //一个或多个要生效星期
    public String activityWeeks;
    //生效时间段
    public String activityTimes;

    //订单折扣折数
    public String discountRate;
    public int isDeleted;
    public List<HappyHourAssBean> chosenNameVOs;
    //活动人群
    public int activityCrowd = 1;


    /**
     * Decodes activityChannels as a JSON array of integers; any exception during parsing yields
     * null, so callers must handle null both for malformed text and for whatever GsonUtil returns
     * on its own.
     */
    public List<Integer> getActivityChannelsJson() {
        try {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return GsonUtil.fromJson(activityChannels, type);

        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Same decoding as getActivityChannelsJson, applied to activityWeeks.
     */
    public List<Integer> getActivityWeeksJson() {
        try {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return GsonUtil.fromJson(activityWeeks, type);

        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Decodes activityTimes into HappyHourTimeBean entries, whose startTime and endTime are filled
     * from matching JSON keys; failures again give null.
     */
    public List<HappyHourTimeBean> getActivityTimesJson() {
        try {
            Type type = new TypeToken<List<HappyHourTimeBean>>() {
            }.getType();
            return GsonUtil.fromJson(activityTimes, type);
        } catch (Exception e) {
            return null;
        }

    }

    public HappyHourSettingEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.merchantId);
        dest.writeString(this.enName);
        dest.writeString(this.zhName);
        // Presence byte 0 stands for null and 1 for a following long; the constructor reads the
        // byte first to decide.
        if (this.startDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.startDay);
        }
        if (this.endDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.endDay);
        }
        // activityCrowd is written last, after chosenNameVOs, and read back in the same place.
        dest.writeInt(this.alwaysEnable);
        dest.writeInt(this.activityEnable);
        dest.writeInt(this.activitySceneType);
        dest.writeString(this.activityChannels);
        dest.writeString(this.activityWeeks);
        dest.writeString(this.activityTimes);
        dest.writeString(this.discountRate);
        dest.writeInt(this.isDeleted);
        // chosenNameVOs is written through HappyHourAssBean and read back with its CREATOR; a null
        // list comes back null.
        dest.writeTypedList(this.chosenNameVOs);
        dest.writeInt(this.activityCrowd);
    }

    /**
     * Must read in writeToParcel's order; a mismatch would shift every later field.
     */
    protected HappyHourSettingEntity(Parcel in) {
        this.id = in.readLong();
        this.merchantId = in.readString();
        this.enName = in.readString();
        this.zhName = in.readString();
        // Checks the presence byte before reading, so a null startDay is restored as null instead
        // of consuming a long.
        if (in.readByte() == 0) {
            this.startDay = null;
        } else {
            this.startDay = in.readLong();
        }
        if (in.readByte() == 0) {
            this.endDay = null;
        } else {
            this.endDay = in.readLong();
        }
        this.alwaysEnable = in.readInt();
        this.activityEnable = in.readInt();
        this.activitySceneType = in.readInt();
        this.activityChannels = in.readString();
        this.activityWeeks = in.readString();
        this.activityTimes = in.readString();
        this.discountRate = in.readString();
        this.isDeleted = in.readInt();
        this.chosenNameVOs = in.createTypedArrayList(HappyHourAssBean.CREATOR);
        this.activityCrowd = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when unparcelling HappyHourSettingEntity.
     */
    public static final Parcelable.Creator<HappyHourSettingEntity> CREATOR = new Parcelable.Creator<HappyHourSettingEntity>() {
        @Override
        public HappyHourSettingEntity createFromParcel(Parcel source) {
            return new HappyHourSettingEntity(source);
        }

        @Override
        public HappyHourSettingEntity[] newArray(int size) {
            return new HappyHourSettingEntity[size];
        }
    };

    /**
     * These accessors only read or assign the matching public field with no checks; activityCrowd
     * has none.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public Long getStartDay() {
        return startDay;
    }

    public void setStartDay(Long startDay) {
        this.startDay = startDay;
    }

    public Long getEndDay() {
        return endDay;
    }

    public void setEndDay(Long endDay) {
        this.endDay = endDay;
    }

    public int getAlwaysEnable() {
        return alwaysEnable;
    }

    public void setAlwaysEnable(int alwaysEnable) {
        this.alwaysEnable = alwaysEnable;
    }

    public int getActivityEnable() {
        return activityEnable;
    }

    public void setActivityEnable(int activityEnable) {
        this.activityEnable = activityEnable;
    }

    public int getActivitySceneType() {
        return activitySceneType;
    }

    public void setActivitySceneType(int activitySceneType) {
        this.activitySceneType = activitySceneType;
    }

    public String getActivityChannels() {
        return activityChannels;
    }

    public void setActivityChannels(String activityChannels) {
        this.activityChannels = activityChannels;
    }

    public String getActivityWeeks() {
        return activityWeeks;
    }

    public void setActivityWeeks(String activityWeeks) {
        this.activityWeeks = activityWeeks;
    }

    public String getActivityTimes() {
        return activityTimes;
    }

    public void setActivityTimes(String activityTimes) {
        this.activityTimes = activityTimes;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public List<HappyHourAssBean> getChosenNameVOs() {
        return chosenNameVOs;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this object.
     */
    public void setChosenNameVOs(List<HappyHourAssBean> chosenNameVOs) {
        this.chosenNameVOs = chosenNameVOs;
    }
}

/*
 * Holds one spend-based setting and passes its scalar fields through a Parcel. The setting has
 * names in two languages, channel, crowd, weekday and time limits, a date range and a list of
 * threshold rules. The channel, weekday and time limits are stored as JSON text. The three getters
 * ending in Json parse that text on demand through GsonUtil into typed lists, and return null when
 * parsing throws. The nested static classes are plain holders for related or parsed shapes and are
 * not Parcelable.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrivex.clientlib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SpendFreeSettingEntity implements Parcelable {
    public long id = 0;
    public String merchantId = null;
    public int activityEnable = 0;//0 全渠道, 1 可选渠道
    /**
     * getActivityChannelsJson reads this text as a JSON array of integers.
     */
    public String activityChannels = null;//列表，指定渠道
    public int activityCrowd = 1;//1表示全部，2表示指定人群(0/2)
    /**
     * getActivityWeeksJson turns this text into a List<Integer>; for example, "[1,2,3]" gives
     * three entries.
     */
    public String activityWeeks = null;//星期几，为空或者[1,2,3,4,5,6,7]
    /**
     * getActivityTimesJson parses this as a JSON array of objects, each mapped onto a
     * SpendFreeTimeBean with startTime and endTime.
     */
    public String activityTimes = null;//时间为startTime，endTime，起止时间精确到分钟
    public int alwaysEnable = 0;//当前是否启用 0启用，1不启用
    public String enName = null;
    public String zhName = null;
    public Long startDay;
    public Long endDay;
    /**
     * Each entry pairs a minimumSpendAmount with the integer ids in assIds.
     */
    public List<SpendFreeItemBean> merchantFreeItemRulesList = null;
    public long createTime = 0;
    public int isDeleted = 0;


    /**
     * A plain holder tying a setting id to a minimum spend amount, a crowd value and a specId. It
     * is not Parcelable.
     */
    public static class SpendFreeApply {
        public long spendFreeId = 0;
        public long minimumSpendAmount = 0;
        public int crowd;//1表示全部，0/2表示指定人群
        public String specId;
    }

    /**
     * One threshold rule: a minimum spend amount and the integer ids that go with it.
     */
    public static class SpendFreeItemBean {
        public long minimumSpendAmount = 0;
        public List<Integer> assIds = null;
    }


    /**
     * Element type for getActivityTimesJson. The fields are boxed and start as null, so a key
     * missing from the JSON leaves its field null instead of 0.
     */
    public static class SpendFreeTimeBean {
        public Long startTime = null;
        public Long endTime = null;
    }

    public SpendFreeSettingEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes. startDay and endDay are boxed and may be null,
     * so they are stored with writeValue.
     */
    protected SpendFreeSettingEntity(Parcel in) {
        this.id = in.readLong();
        this.merchantId = in.readString();
        this.activityEnable = in.readInt();
        this.activityChannels = in.readString();
        this.activityCrowd = in.readInt();
        this.activityWeeks = in.readString();
        this.activityTimes = in.readString();
        this.alwaysEnable = in.readInt();
        this.enName = in.readString();
        this.zhName = in.readString();
        // writeValue stores a type tag ahead of the value, and readValue uses that tag to return
        // either null or a Long. Both days must be read in the same slots they were written.
        this.startDay = (Long) in.readValue(Long.class.getClassLoader());
        this.endDay = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = in.readLong();
        this.isDeleted = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen values. The JSON-text fields go across as raw strings and are only
        // parsed by the getters after the object is rebuilt.
        dest.writeLong(this.id);
        dest.writeString(this.merchantId);
        dest.writeInt(this.activityEnable);
        dest.writeString(this.activityChannels);
        dest.writeInt(this.activityCrowd);
        dest.writeString(this.activityWeeks);
        dest.writeString(this.activityTimes);
        dest.writeInt(this.alwaysEnable);
        dest.writeString(this.enName);
        dest.writeString(this.zhName);
        dest.writeValue(this.startDay);
        dest.writeValue(this.endDay);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isDeleted);
    }

    public static final Creator<SpendFreeSettingEntity> CREATOR = new Creator<SpendFreeSettingEntity>() {
        @Override
        public SpendFreeSettingEntity createFromParcel(Parcel source) {
            return new SpendFreeSettingEntity(source);
        }

        @Override
        public SpendFreeSettingEntity[] newArray(int size) {
            return new SpendFreeSettingEntity[size];
        }
    };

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

    public int getActivityEnable() {
        return activityEnable;
    }

    public void setActivityEnable(int activityEnable) {
        this.activityEnable = activityEnable;
    }

    public String getActivityChannels() {
        return activityChannels;
    }

    public void setActivityChannels(String activityChannels) {
        this.activityChannels = activityChannels;
    }

    public int getActivityCrowd() {
        return activityCrowd;
    }

    public void setActivityCrowd(int activityCrowd) {
        this.activityCrowd = activityCrowd;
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

    public int getAlwaysEnable() {
        return alwaysEnable;
    }

    public void setAlwaysEnable(int alwaysEnable) {
        this.alwaysEnable = alwaysEnable;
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

    public List<SpendFreeItemBean> getMerchantFreeItemRulesList() {
        return merchantFreeItemRulesList;
    }

    public void setMerchantFreeItemRulesList(List<SpendFreeItemBean> merchantFreeItemRulesList) {
        this.merchantFreeItemRulesList = merchantFreeItemRulesList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * The anonymous TypeToken subclass carries the generic List<Integer> type that erasure would
     * otherwise lose. Any exception is caught and turned into null, so callers must be ready for
     * null.
     */
    public List<Integer> getActivityChannelsJson() {
        try {
            return GsonUtil.fromJson(activityChannels, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern for activityWeeks: "[1,2,3,4,5,6,7]" yields seven Integers, and a caught
     * exception yields null.
     */
    public List<Integer> getActivityWeeksJson() {
        try {
            return GsonUtil.fromJson(activityWeeks, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern, but each array element is mapped onto a SpendFreeTimeBean. The JSON objects
     * need startTime and endTime keys to fill those fields.
     */
    public List<SpendFreeTimeBean> getActivityTimesJson() {
        try {
            return GsonUtil.fromJson(activityTimes, new TypeToken<List<SpendFreeTimeBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}

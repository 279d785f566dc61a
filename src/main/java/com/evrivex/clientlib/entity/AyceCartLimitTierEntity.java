/*
 * Describes one tier of a cart limit configuration: the people range the tier covers, a
 * per-submission total limit given as a type plus a value, a minimum interval between submissions,
 * timestamps and a delete flag. Every numeric field is a boxed Integer or Long and can be null.
 * The Parcel code uses writeValue and readValue so those nulls survive a round trip. Getters and
 * setters map one to one onto the private fields, and writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AyceCartLimitTierEntity implements Parcelable {

    /**
     * id and configId are plain strings written with writeString, so a null value is carried
     * across a Parcel as well.
     */
    private String id;
    /**
     * 关联主配置ID
     */
    private String configId;
    /**
     * 档位序号
     */
    private Integer tierIndex;
    /**
     * 该档位最小人数
     */
    private Integer minPeople;
    /**
     * 该档位最大人数
     */
    private Integer maxPeople;
    /**
     * 单次总重量限制类型：0=固定值 1=每人份量
     */
    private Integer totalOnceLimitType;
    /**
     * 单次总重量限制值
     */
    private Integer totalOnceLimitValue;
    /**
     * 提交间隔分钟数（0=无间隔）
     */
    private Integer submitIntervalMinutes;
    /**
     * The timestamps are boxed, so an absent timestamp is null rather than 0.
     */
    private Long createTime;
    private Long updateTime;
    /**
     * 0未删除 1已删除
     */
    private Integer isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * The Integer getters return null when a field is unset. Unboxing that result into an int at
     * the call site throws NullPointerException.
     */
    public Integer getTierIndex() {
        return tierIndex;
    }

    public void setTierIndex(Integer tierIndex) {
        this.tierIndex = tierIndex;
    }

    public Integer getMinPeople() {
        return minPeople;
    }

    public void setMinPeople(Integer minPeople) {
        this.minPeople = minPeople;
    }

    public Integer getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(Integer maxPeople) {
        this.maxPeople = maxPeople;
    }

    public Integer getTotalOnceLimitType() {
        return totalOnceLimitType;
    }

    public void setTotalOnceLimitType(Integer totalOnceLimitType) {
        this.totalOnceLimitType = totalOnceLimitType;
    }

    public Integer getTotalOnceLimitValue() {
        return totalOnceLimitValue;
    }

    public void setTotalOnceLimitValue(Integer totalOnceLimitValue) {
        this.totalOnceLimitValue = totalOnceLimitValue;
    }

    public Integer getSubmitIntervalMinutes() {
        return submitIntervalMinutes;
    }

    public void setSubmitIntervalMinutes(Integer submitIntervalMinutes) {
        this.submitIntervalMinutes = submitIntervalMinutes;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings go first. Each boxed number after them goes through writeValue, which
        // tags the value with its type so that null, Integer and Long can be told apart when read.
        dest.writeString(this.id);
        dest.writeString(this.configId);
        dest.writeValue(this.tierIndex);
        dest.writeValue(this.minPeople);
        dest.writeValue(this.maxPeople);
        dest.writeValue(this.totalOnceLimitType);
        dest.writeValue(this.totalOnceLimitValue);
        dest.writeValue(this.submitIntervalMinutes);
        dest.writeValue(this.createTime);
        dest.writeValue(this.updateTime);
        dest.writeValue(this.isDelete);
    }

    protected AyceCartLimitTierEntity(Parcel in) {
        this.id = in.readString();
        this.configId = in.readString();
        // readValue returns Object, so each value is cast to its boxed type, and the cast passes
        // for null. The order must match writeToParcel; otherwise a Long could be cast to Integer
        // and throw ClassCastException.
        this.tierIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalOnceLimitType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalOnceLimitValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.submitIntervalMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.isDelete = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild tiers and tier arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AyceCartLimitTierEntity> CREATOR = new Parcelable.Creator<AyceCartLimitTierEntity>() {
        @Override
        public AyceCartLimitTierEntity createFromParcel(Parcel source) {
            return new AyceCartLimitTierEntity(source);
        }

        @Override
        public AyceCartLimitTierEntity[] newArray(int size) {
            return new AyceCartLimitTierEntity[size];
        }
    };


    /**
     * Parameters follow the field order of writeToParcel. Because many parameters share the
     * Integer type, swapping two of them, such as minPeople and maxPeople, still compiles without
     * error.
     */
    public AyceCartLimitTierEntity(String id, String configId, Integer tierIndex, Integer minPeople, Integer maxPeople, Integer totalOnceLimitType, Integer totalOnceLimitValue, Integer submitIntervalMinutes, Long createTime, Long updateTime, Integer isDelete) {
        this.id = id;
        this.configId = configId;
        this.tierIndex = tierIndex;
        this.minPeople = minPeople;
        this.maxPeople = maxPeople;
        this.totalOnceLimitType = totalOnceLimitType;
        this.totalOnceLimitValue = totalOnceLimitValue;
        this.submitIntervalMinutes = submitIntervalMinutes;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.isDelete = isDelete;
    }

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public AyceCartLimitTierEntity() {
    }
}

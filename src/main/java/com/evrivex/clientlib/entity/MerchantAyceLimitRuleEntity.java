/*
 * Holds one limit rule of an all-you-can-eat configuration, tied to its parent by configId, and is
 * Parcelable so it can travel inside the parent's rules list. writeToParcel and the Parcel
 * constructor must handle the same ten fields in the same order with matching calls, because
 * Parcel stores values by position only.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AYCE规则实体
 */
public class MerchantAyceLimitRuleEntity implements Parcelable {

    private String id;
    private String configId;
    private Integer ruleType;
    private Integer mode;
    private Integer scope;
    private String scopeId;
    private Long limitValue;
    private Long createTime;
    private Long updateTime;
    /**
     * The initial 0 holds only until the full constructor or the Parcel constructor assigns this
     * field; either one can store null.
     */
    private Integer isDelete = 0;

    public MerchantAyceLimitRuleEntity() {
    }

    /**
     * Positional constructor covering all ten fields; ruleType, mode and scope are adjacent
     * Integer parameters, so swapping two of them compiles without error.
     */
    public MerchantAyceLimitRuleEntity(String id, String configId, Integer ruleType, Integer mode, Integer scope, String scopeId, Long limitValue, Long createTime, Long updateTime, Integer isDelete) {
        this.id = id;
        this.configId = configId;
        this.ruleType = ruleType;
        this.mode = mode;
        this.scope = scope;
        this.scopeId = scopeId;
        this.limitValue = limitValue;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.isDelete = isDelete;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getConfigId() { return configId; }
    public void setConfigId(String configId) { this.configId = configId; }
    public Integer getRuleType() { return ruleType; }
    public void setRuleType(Integer ruleType) { this.ruleType = ruleType; }
    public Integer getMode() { return mode; }
    public void setMode(Integer mode) { this.mode = mode; }
    public Integer getScope() { return scope; }
    public void setScope(Integer scope) { this.scope = scope; }
    public String getScopeId() { return scopeId; }
    public void setScopeId(String scopeId) { this.scopeId = scopeId; }
    public Long getLimitValue() { return limitValue; }
    public void setLimitValue(Long limitValue) { this.limitValue = limitValue; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
    public Integer getIsDelete() { return isDelete; }
    public void setIsDelete(Integer isDelete) { this.isDelete = isDelete; }

    /**
     * Mirror of writeToParcel. The isDelete = 0 line is overwritten by the last read, so a null
     * that was written comes back as null.
     */
    protected MerchantAyceLimitRuleEntity(Parcel in) {
        isDelete = 0;
        id = in.readString();
        configId = in.readString();
        ruleType = (Integer) in.readValue(Integer.class.getClassLoader());
        mode = (Integer) in.readValue(Integer.class.getClassLoader());
        scope = (Integer) in.readValue(Integer.class.getClassLoader());
        // scopeId is written with writeString, so it must be read with readString rather than
        // readValue; changing one of the two calls means changing the other.
        scopeId = in.readString();
        // limitValue is a Long, unlike the config's Integer limit values, so this cast must stay
        // Long to match the boxed type writeValue recorded.
        limitValue = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        isDelete = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<MerchantAyceLimitRuleEntity> CREATOR = new Creator<MerchantAyceLimitRuleEntity>() {
        @Override
        public MerchantAyceLimitRuleEntity createFromParcel(Parcel in) {
            return new MerchantAyceLimitRuleEntity(in);
        }

        @Override
        public MerchantAyceLimitRuleEntity[] newArray(int size) {
            return new MerchantAyceLimitRuleEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(configId);
        dest.writeValue(ruleType);
        dest.writeValue(mode);
        dest.writeValue(scope);
        dest.writeString(scopeId);
        dest.writeValue(limitValue);
        dest.writeValue(createTime);
        dest.writeValue(updateTime);
        dest.writeValue(isDelete);
    }
}

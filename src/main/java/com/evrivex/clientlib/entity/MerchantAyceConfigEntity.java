/*
 * Holds one merchant's all-you-can-eat configuration as a bean with nullable boxed fields, and
 * makes it Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor are a matched pair: the constructor reads exactly the fields writeToParcel writes,
 * in the same order and with matching Parcel calls, so adding, removing or moving a field means
 * changing both. The nested rule and cart-tier lists are flattened through their own element
 * types' Parcelable code, so a config and its children travel as one parcel. Getters and setters
 * pass the list references themselves, so callers share those lists with the entity.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * AYCE主配置实体
 */
public class MerchantAyceConfigEntity implements Parcelable {

    private String id;
    private String merchantId;
    /**
     * The initial 0 on this and the other flag fields only lasts while nothing overwrites it; the
     * full constructor and the Parcel constructor both replace it, with null if null is passed in
     * or was parcelled.
     */
    private Integer enabled = 0;
    private Integer menuAuthEnabled = 0;
    /**
     * Stored by reference from the constructor or setter; may be null, and a null list comes back
     * as null after a parcel round trip.
     */
    private List<String> menuIds;
    private Integer timeLimitEnabled = 0;
    private Integer timeDurationMinutes;
    private Integer timeRemindMinutes;
    /**
     * This field, mealTimeLimitEnabled and orderItemLimitEnabled are not taken by the full
     * constructor, so they can only be filled by their setters or from a parcel.
     */
    private Integer mealTimeDurationSeconds;
    private Integer mealTimeLimitEnabled;
    private Integer orderLimitEnabled = 0;
    private Integer orderItemLimitEnabled = 0;
    private Integer orderTotalLimitMode;
    private Integer orderTotalLimitValue;
    private Integer cartLimitEnabled = 0;
    private Integer cartLimitMode;
    private Integer cartTotalOnceLimitType;
    private Integer cartTotalOnceLimitValue;
    private Integer cartSubmitIntervalMinutes;
    private Integer cartSubmitTotalTimes;
    private Long createTime;
    private Long updateTime;
    private Integer isDelete = 0;

    /**
     * Child lists; neither is a constructor argument, so both stay null until their setters run or
     * a parcel supplies them.
     */
    private List<MerchantAyceLimitRuleEntity> rules;
    private List<AyceCartLimitTierEntity> cartLimitTiers;

    public MerchantAyceConfigEntity() {
    }

    /**
     * Stores each argument as given, so passing null for a flag such as enabled replaces its
     * initial 0 with null. Fields it does not take keep their initial values:
     * orderItemLimitEnabled stays 0, while mealTimeDurationSeconds, mealTimeLimitEnabled, rules
     * and cartLimitTiers stay null. Most parameters share the Integer type and are positional, so
     * two swapped arguments still compile.
     */
    public MerchantAyceConfigEntity(String id, String merchantId, Integer enabled, Integer menuAuthEnabled, List<String> menuIds, Integer timeLimitEnabled, Integer timeDurationMinutes, Integer timeRemindMinutes, Integer orderLimitEnabled, Integer orderTotalLimitMode, Integer orderTotalLimitValue, Integer cartLimitEnabled, Integer cartLimitMode, Integer cartTotalOnceLimitType, Integer cartTotalOnceLimitValue, Integer cartSubmitIntervalMinutes, Integer cartSubmitTotalTimes, Long createTime, Long updateTime, Integer isDelete) {
        this.id = id;
        this.merchantId = merchantId;
        this.enabled = enabled;
        this.menuAuthEnabled = menuAuthEnabled;
        this.menuIds = menuIds;
        this.timeLimitEnabled = timeLimitEnabled;
        this.timeDurationMinutes = timeDurationMinutes;
        this.timeRemindMinutes = timeRemindMinutes;
        this.orderLimitEnabled = orderLimitEnabled;
        this.orderTotalLimitMode = orderTotalLimitMode;
        this.orderTotalLimitValue = orderTotalLimitValue;
        this.cartLimitEnabled = cartLimitEnabled;
        this.cartLimitMode = cartLimitMode;
        this.cartTotalOnceLimitType = cartTotalOnceLimitType;
        this.cartTotalOnceLimitValue = cartTotalOnceLimitValue;
        this.cartSubmitIntervalMinutes = cartSubmitIntervalMinutes;
        this.cartSubmitTotalTimes = cartSubmitTotalTimes;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.isDelete = isDelete;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public Integer getEnabled() { return enabled; }
    public void setEnabled(Integer enabled) { this.enabled = enabled; }
    public Integer getMenuAuthEnabled() { return menuAuthEnabled; }
    public void setMenuAuthEnabled(Integer menuAuthEnabled) { this.menuAuthEnabled = menuAuthEnabled; }
    /**
     * Returns the stored list itself, not a copy, so changes made through it change this entity.
     */
    public List<String> getMenuIds() { return menuIds; }
    public void setMenuIds(List<String> menuIds) { this.menuIds = menuIds; }
    public Integer getTimeLimitEnabled() { return timeLimitEnabled; }
    public void setTimeLimitEnabled(Integer timeLimitEnabled) { this.timeLimitEnabled = timeLimitEnabled; }
    public Integer getTimeDurationMinutes() { return timeDurationMinutes; }
    public void setTimeDurationMinutes(Integer timeDurationMinutes) { this.timeDurationMinutes = timeDurationMinutes; }
    public Integer getTimeRemindMinutes() { return timeRemindMinutes; }
    public void setTimeRemindMinutes(Integer timeRemindMinutes) { this.timeRemindMinutes = timeRemindMinutes; }
    public Integer getMealTimeDurationSeconds() { return mealTimeDurationSeconds; }
    public void setMealTimeDurationSeconds(Integer mealTimeDurationSeconds) { this.mealTimeDurationSeconds = mealTimeDurationSeconds; }
    public Integer getMealTimeLimitEnabled() { return mealTimeLimitEnabled; }
    public void setMealTimeLimitEnabled(Integer mealTimeLimitEnabled) { this.mealTimeLimitEnabled = mealTimeLimitEnabled; }
    public Integer getOrderLimitEnabled() { return orderLimitEnabled; }
    public void setOrderLimitEnabled(Integer orderLimitEnabled) { this.orderLimitEnabled = orderLimitEnabled; }
    public Integer getOrderItemLimitEnabled() { return orderItemLimitEnabled; }
    public void setOrderItemLimitEnabled(Integer orderItemLimitEnabled) { this.orderItemLimitEnabled = orderItemLimitEnabled; }
    public Integer getOrderTotalLimitMode() { return orderTotalLimitMode; }
    public void setOrderTotalLimitMode(Integer orderTotalLimitMode) { this.orderTotalLimitMode = orderTotalLimitMode; }
    public Integer getOrderTotalLimitValue() { return orderTotalLimitValue; }
    public void setOrderTotalLimitValue(Integer orderTotalLimitValue) { this.orderTotalLimitValue = orderTotalLimitValue; }
    public Integer getCartLimitEnabled() { return cartLimitEnabled; }
    public void setCartLimitEnabled(Integer cartLimitEnabled) { this.cartLimitEnabled = cartLimitEnabled; }
    public Integer getCartLimitMode() { return cartLimitMode; }
    public void setCartLimitMode(Integer cartLimitMode) { this.cartLimitMode = cartLimitMode; }
    public Integer getCartTotalOnceLimitType() { return cartTotalOnceLimitType; }
    public void setCartTotalOnceLimitType(Integer cartTotalOnceLimitType) { this.cartTotalOnceLimitType = cartTotalOnceLimitType; }
    public Integer getCartTotalOnceLimitValue() { return cartTotalOnceLimitValue; }
    public void setCartTotalOnceLimitValue(Integer cartTotalOnceLimitValue) { this.cartTotalOnceLimitValue = cartTotalOnceLimitValue; }
    public Integer getCartSubmitIntervalMinutes() { return cartSubmitIntervalMinutes; }
    public void setCartSubmitIntervalMinutes(Integer cartSubmitIntervalMinutes) { this.cartSubmitIntervalMinutes = cartSubmitIntervalMinutes; }
    public Integer getCartSubmitTotalTimes() { return cartSubmitTotalTimes; }
    public void setCartSubmitTotalTimes(Integer cartSubmitTotalTimes) { this.cartSubmitTotalTimes = cartSubmitTotalTimes; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
    public Integer getIsDelete() { return isDelete; }
    public void setIsDelete(Integer isDelete) { this.isDelete = isDelete; }
    /**
     * Same sharing as getMenuIds: the returned list is the entity's own, as is the one stored by
     * setRules.
     */
    public List<MerchantAyceLimitRuleEntity> getRules() { return rules; }
    public void setRules(List<MerchantAyceLimitRuleEntity> rules) { this.rules = rules; }
    public List<AyceCartLimitTierEntity> getCartLimitTiers() { return cartLimitTiers; }
    public void setCartLimitTiers(List<AyceCartLimitTierEntity> cartLimitTiers) { this.cartLimitTiers = cartLimitTiers; }

    /**
     * Rebuilds an entity from a parcel written by writeToParcel. The seven zero assignments below
     * are all overwritten by later reads, so a field that was null when written comes back null,
     * not 0.
     */
    protected MerchantAyceConfigEntity(Parcel in) {
        enabled = 0;
        menuAuthEnabled = 0;
        timeLimitEnabled = 0;
        orderLimitEnabled = 0;
        orderItemLimitEnabled = 0;
        cartLimitEnabled = 0;
        isDelete = 0;
        // Reads must keep writeToParcel's order exactly. Parcel stores values by position with no
        // field names, so one read out of turn misassigns every later field or fails one of the
        // casts.
        id = in.readString();
        merchantId = in.readString();
        // readValue hands back the boxed object writeValue recorded, null included, which is why
        // every cast targets a boxed type rather than a primitive.
        enabled = (Integer) in.readValue(Integer.class.getClassLoader());
        menuAuthEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        // Yields null when a null list was written, otherwise a new ArrayList of the strings.
        menuIds = in.createStringArrayList();
        timeLimitEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        timeDurationMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        timeRemindMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        mealTimeDurationSeconds = (Integer) in.readValue(Integer.class.getClassLoader());
        mealTimeLimitEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        orderLimitEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        orderItemLimitEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        orderTotalLimitMode = (Integer) in.readValue(Integer.class.getClassLoader());
        orderTotalLimitValue = (Integer) in.readValue(Integer.class.getClassLoader());
        cartLimitEnabled = (Integer) in.readValue(Integer.class.getClassLoader());
        cartLimitMode = (Integer) in.readValue(Integer.class.getClassLoader());
        cartTotalOnceLimitType = (Integer) in.readValue(Integer.class.getClassLoader());
        cartTotalOnceLimitValue = (Integer) in.readValue(Integer.class.getClassLoader());
        cartSubmitIntervalMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        cartSubmitTotalTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        isDelete = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each element is rebuilt by the child type's CREATOR; a list written as null by
        // writeTypedList reads back as null.
        rules = in.createTypedArrayList(MerchantAyceLimitRuleEntity.CREATOR);
        cartLimitTiers = in.createTypedArrayList(AyceCartLimitTierEntity.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<MerchantAyceConfigEntity> CREATOR = new Creator<MerchantAyceConfigEntity>() {
        @Override
        public MerchantAyceConfigEntity createFromParcel(Parcel in) {
            return new MerchantAyceConfigEntity(in);
        }

        @Override
        public MerchantAyceConfigEntity[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null; filling it is
            // left to the caller.
            return new MerchantAyceConfigEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings use writeString, and boxed fields use writeValue, which stores a type tag before
        // the value so null and Long versus Integer both survive; the constructor must use the
        // matching read for each.
        dest.writeString(id);
        dest.writeString(merchantId);
        dest.writeValue(enabled);
        dest.writeValue(menuAuthEnabled);
        dest.writeStringList(menuIds);
        dest.writeValue(timeLimitEnabled);
        dest.writeValue(timeDurationMinutes);
        dest.writeValue(timeRemindMinutes);
        dest.writeValue(mealTimeDurationSeconds);
        dest.writeValue(mealTimeLimitEnabled);
        dest.writeValue(orderLimitEnabled);
        dest.writeValue(orderItemLimitEnabled);
        dest.writeValue(orderTotalLimitMode);
        dest.writeValue(orderTotalLimitValue);
        dest.writeValue(cartLimitEnabled);
        dest.writeValue(cartLimitMode);
        dest.writeValue(cartTotalOnceLimitType);
        dest.writeValue(cartTotalOnceLimitValue);
        dest.writeValue(cartSubmitIntervalMinutes);
        dest.writeValue(cartSubmitTotalTimes);
        dest.writeValue(createTime);
        dest.writeValue(updateTime);
        dest.writeValue(isDelete);
        // flags is not forwarded; writeTypedList writes each element through that element's own
        // writeToParcel, after a count the reader uses to size the list.
        dest.writeTypedList(rules);
        dest.writeTypedList(cartLimitTiers);
    }
}

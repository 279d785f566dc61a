/*
 * Read-only view over a MerchantTender. The getters pass its fields straight through, and the
 * isSystem checks compare its labelKey with fixed tender keys.
 */
package com.calvotro.core;

import com.calvotro.core.api.tenders.MerchantTender;

public class MerchantTenderWrapper {

    /**
     * Every getter reads through this reference, so wrapping null makes each of them throw
     * NullPointerException.
     */
    private MerchantTender mMerchantTender;

    public MerchantTenderWrapper(MerchantTender merchantTender) {
        this.mMerchantTender = merchantTender;
    }


    public String getId(){
        return mMerchantTender.id;
    }

    public boolean getEditable(){
        return mMerchantTender.editable;
    }

    public String getLabel(){
        return mMerchantTender.label;
    }

    public String getLabelKey(){
        return mMerchantTender.labelKey;
    }

    public boolean getOpensCashDrawer(){
        return mMerchantTender.opensCashDrawer;
    }

    public boolean getEnabled(){
        return mMerchantTender.enabled;
    }

    public String getInstruction() { return mMerchantTender.instruction; }

    public MerchantTender getMerchantTender() { return mMerchantTender; }

    public boolean isSystemCreditCard(){
        return isLabelKey("com.calvotro.tender.credit_card");
    }

    public boolean isSystemExternalCredit(){
        return isLabelKey("com.calvotro.tender.external_payment");
    }

    public boolean isSystemCash(){
        return isLabelKey("com.calvotro.tender.cash");
    }


    public boolean isSystemCheck(){
        return isLabelKey("com.calvotro.tender.check");
    }

    public boolean isSystemLevelUp(){
        return isLabelKey("com.calvotro.tender.level_up");
    }

    /**
     * Calls equals on the argument, so a tender whose labelKey is null yields false; the argument
     * itself must not be null.
     */
    public boolean isLabelKey(String labelKey){
        return labelKey.equals(mMerchantTender.labelKey);
    }
    /**
     * Same check as the isSystem methods, but against the Argentina discount key.
     */
    public boolean isArgDiscountCard() {
        return isLabelKey("com.calvotro.tender.argentina.discount");
    }
}

/*
 * Default payment rules, chosen by the factory for mode 0, for unmatched modes and when no mode is
 * set. They enable DCC acknowledgment and setting-driven DCC and require a minimum postal code
 * length. They also block swipe fallback on refunds.
 */
package com.calvotro.core.regionalization;

import com.calvotro.core.TxType;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.Map;

public class UsRegionalPaymentRules extends DefaultRegionalPaymentRules {
    /**
     * Only length is checked by isValidZipCode, so "ABCDE" passes and "1234" fails.
     */
    final int minZipCodeLength = 5;

    UsRegionalPaymentRules(TerminalParams configuredParams) {
        super(configuredParams);
    }

    @Override
    public boolean isForceManualCloseOutEnabled(){
        return true;
    }

    @Override
    public boolean isDccAllowedOnlyForPayment() {
        return true;
    }

    @Override
    public boolean isMerchantOnly(boolean permissionMerchantOnly) {
        return false;
    }

    @Override
    public boolean isSwipeFallBackAllowed(Map<String,Object>paymentCtx) {
        boolean ret = true;

        // A null context or one without a "transactionType" entry allows fallback; only
        // TxType.REFUND blocks it, and a non-TxType value under that key throws
        // ClassCastException.
        if (paymentCtx != null) {
            TxType ttype = (TxType) paymentCtx.get("transactionType");
            if (TxType.REFUND == ttype) {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean isDccAckRequired() {
        return true;
    }

    @Override
    public boolean isGBFCheckAllowed(){
        return true;
    }

    @Override
    public boolean isValidZipCode(String str) {
        return !(str == null || str.length() < minZipCodeLength);
    }

    @Override
    public boolean isAllowCustomerPrintDeclinedReceipts(){
        return true;
    }

    @Override
    public boolean isDccSettingDriven() {
        return true;
    }

    @Override
    public boolean isDisplayPrivacyPolicyBeforeCollectPersonalData() {
        return true;
    }
}

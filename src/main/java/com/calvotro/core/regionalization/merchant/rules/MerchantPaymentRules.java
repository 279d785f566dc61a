package com.calvotro.core.regionalization.merchant.rules;

import java.util.HashMap;

/**
 * Rule flags a payment provider exposes; each query reports whether a feature is enabled or
 * supported, and getAllPaymentRules returns the raw rule map keyed by name.
 */
public interface MerchantPaymentRules {
    /**
     * Gets all payment rules for a provider
     */
    public HashMap<String, String> getAllPaymentRules();

    /**
     * Is the external Reference Id enabled?
     */
    public boolean isExternalReferenceIdEnabled();

    /**
     * Does the payment provider support the External Reference id?
     */
    public boolean isExternalReferenceIdSupported();

    /**
     * Does the payment provider support authenticated card verification transactions?
     */
    public boolean isAuthAppCardVerificationSupported();

    /**
     * Does the payment provider support authenticated token transactions?
     */
    public boolean isAuthAppTokenRequestedSupported();
}

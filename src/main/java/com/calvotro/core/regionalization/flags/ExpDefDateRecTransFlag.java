/*
 * Holds three mutable booleans for expiration-date verification, deferred date and receipt
 * transmission, filled by RegionalizationUtil from one digit of a flag string.
 */
package com.calvotro.core.regionalization.flags;

public class ExpDefDateRecTransFlag {
    private boolean mExpirationDateVerification;
    private boolean mDeferredDateRequested;
    private boolean mReceiptTransmission;

    /**
     * Parameters follow bit 1, bit 2, bit 4 of that digit, unlike CvvLastFourFlag whose first
     * argument is bit 4, so positional callers must keep this order.
     */
    public ExpDefDateRecTransFlag(boolean expirationDateVerification, boolean deferredDateRequested, boolean receiptTransmission){
        mExpirationDateVerification = expirationDateVerification;
        mDeferredDateRequested = deferredDateRequested;
        mReceiptTransmission = receiptTransmission;
    }

    public boolean isExpirationDateVerification() {
        return mExpirationDateVerification;
    }

    public void setExpirationDateVerification(boolean expirationDateVerification) {
        mExpirationDateVerification = expirationDateVerification;
    }

    public boolean isDeferredDateRequested() {
        return mDeferredDateRequested;
    }

    public void setDeferredDateRequested(boolean deferredDateRequested) {
        mDeferredDateRequested = deferredDateRequested;
    }

    public boolean isReceiptTransmission() {
        return mReceiptTransmission;
    }

    /**
     * Sets the value returned by isReceiptTransmission.
     */
    public void setmReceiptTransmission(boolean receiptTransmission) {
        mReceiptTransmission = receiptTransmission;
    }
}

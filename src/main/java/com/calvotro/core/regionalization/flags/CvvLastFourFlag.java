/*
 * Holds three mutable booleans for the CVC and last-four-digit requests that RegionalizationUtil
 * decodes from one digit of a flag string.
 */
package com.calvotro.core.regionalization.flags;

public class CvvLastFourFlag {
    private boolean mCvcMagneticRequested;
    private boolean mCvcKeyRequested;
    private boolean mLastFourDigitsRequested;

    /**
     * Argument order must match the bit mapping in RegionalizationUtil, which passes the three
     * values positionally: bit 4, then bit 1, then bit 2.
     */
    public CvvLastFourFlag(boolean cvcMagneticRequested, boolean cvcKeyRequested, boolean lastFourDigitsRequested){
        mCvcMagneticRequested = cvcMagneticRequested;
        mCvcKeyRequested = cvcKeyRequested;
        mLastFourDigitsRequested = lastFourDigitsRequested;
    }

    public boolean isCvcMagneticRequested() {
        return mCvcMagneticRequested;
    }

    public void setCvcMagneticRequested(boolean cvcMagneticRequested) {
        mCvcMagneticRequested = cvcMagneticRequested;
    }

    public boolean isCvcKeyRequested() {
        return mCvcKeyRequested;
    }

    /**
     * Sets the value returned by isCvcKeyRequested.
     */
    public void setmvcKeyRequested(boolean cvcKeyRequested) {
        mCvcKeyRequested = cvcKeyRequested;
    }

    public boolean isLastFourDigitsRequested() {
        return mLastFourDigitsRequested;
    }

    public void setLastFourDigitsRequested(boolean lastFourDigitsRequested) {
        mLastFourDigitsRequested = lastFourDigitsRequested;
    }

}

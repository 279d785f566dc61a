/*
 * Mutable record that links a card abbreviation to an int low range, an int high range and an
 * mCardLong value. The constructor sets them all, and setters can change each one.
 */
package com.calvotro.core.regionalization.model;

public class RangeConfigModel {

    private String mCardAbrev;
    private int mLowRange;
    private int mHighRange;
    private int mCardLong;

    /**
     * Stores the bounds as given without checking that lowRange is at most highRange, so callers
     * must not assume that order. As ints, each bound is capped at 2147483647.
     */
    public RangeConfigModel(String cardAbrev, int lowRange, int highRange, int cardLong) {
        this.mCardAbrev = cardAbrev;
        this.mLowRange = lowRange;
        this.mHighRange = highRange;
        this.mCardLong = cardLong;
    }

    public String getCardAbrev() {
        return mCardAbrev;
    }

    public void setCardAbrev(String cardAbrev) {
        mCardAbrev = cardAbrev;
    }

    public int getLowRange() {
        return mLowRange;
    }

    public void setLowRange(int lowRange) {
        mLowRange = lowRange;
    }

    public int getHighRange() {
        return mHighRange;
    }

    public void setHighRange(int highRange) {
        mHighRange = highRange;
    }

    public int getCardLong() {
        return mCardLong;
    }

    public void setCardLong(int cardLong) {
        mCardLong = cardLong;
    }
}

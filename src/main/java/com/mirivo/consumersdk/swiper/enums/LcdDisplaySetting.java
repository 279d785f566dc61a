/*
 * Integer codes for where LCD output goes. BOTH (12) is READER (4) combined with EXTERNAL (8) as
 * bits.
 */
package com.mirivo.consumersdk.swiper.enums;

public enum LcdDisplaySetting {
    NO_LCD(0),
    READER(4),
    EXTERNAL(8),
    BOTH(12);

    private final int mValue;

    LcdDisplaySetting(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

}

package com.mirivo.consumersdk.swiper.enums;

public enum LcdDisplayMode {
    MENU(1),
    PROMPT(2),
    MESSAGE(3),
    LANGUAGE_SELECT(8),
    CLEAR_SCREEN(16),
    /**
     * -99 is chosen so that it cannot collide with any reader mode value.
     */
    UNKNOWN(-99);   //Does not match any other mode

    private final int mValue;

    LcdDisplayMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * @param value the integer value of the mode to look up
     * @return the mode that has the integer value given or
     * {@link #UNKNOWN} when no mode with the given value
     * is found.
     */
    public static LcdDisplayMode valueOf(int value) {
        // This overloads the enum's built-in valueOf(String) by taking an int, and returns UNKNOWN
        // rather than throwing on a miss.
        for (LcdDisplayMode mode : LcdDisplayMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}

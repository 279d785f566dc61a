package com.mirivo.consumersdk.swiper.core.terminals.idtech;

/**
 * Defines the values necessary to send the configuration command data to the IDTech reader
 * to configure the lcd display settings of the reader.
 */
public enum BmsLcdDisplaySettingType {
    /**
     * 0x00 (1-byte)
     */
    BMS_LCD_DISPLAY_SETTING_NO_LCD(0x00, "00"),
    /**
     * 0x04 (1-byte)
     */
    BMS_LCD_DISPLAY_SETTING_READER(0x04, "04"),
    /**
     * 0x08 (1-byte)
     */
    BMS_LCD_DISPLAY_SETTING_EXTERN(0x08, "08"),
    /**
     * 0x0C (1-byte)
     */
    BMS_LCD_DISPLAY_SETTING_BOTH(0x0C, "0C");

    /**
     * The hex string must stay in step with the int value, since callers can read either form; for
     * example, 0x0C pairs with "0C".
     */
    int mValue;
    String mValue_Hex;

    BmsLcdDisplaySettingType(int value, String value_hex) {
        mValue = value;
        mValue_Hex = value_hex;
    }

    int getValue() {
        return mValue;
    }

    public String getHexString() {
        return mValue_Hex;
    }

}

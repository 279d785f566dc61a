package com.calvotro.core.api.orders;

public enum ExtraType {

    OVERRIDE_INFO("override_info"),

    EXTERNAL_REF_ID("external_ref_id"),

    ORDER_CURRENCY("order_currency");

    /**
     * Lower-case name used for storage, separate from the constant name.
     */
    protected final String dbEnumName;

    ExtraType(String dbEnumName) {
        this.dbEnumName = dbEnumName;
    }

    public String getDbEnumName() {
        return dbEnumName;
    }

    /**
     * Returns the ExtraType whose db enum name matches the given value, ignoring case;
     * otherwise falls back to valueOf.
     */
    public static ExtraType fromString(String value) throws IllegalArgumentException {
        // Matches the lower-case db name ignoring case, so "ORDER_CURRENCY" and "order_currency"
        // both resolve.
        if (value != null) {
            for (ExtraType fee : values()) {
                if (value.equalsIgnoreCase(fee.dbEnumName)) {
                    return fee;
                }
            }
        }

        // Fallback accepts an exact constant name only; a null value makes valueOf throw
        // NullPointerException, and an unknown name throws IllegalArgumentException.
        return ExtraType.valueOf(value);
    }
}

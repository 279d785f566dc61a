/*
 * Maps tag numbers to named constants, each holding its tag as uppercase hex, a Category and a
 * text flag. Raw tags go through bytesToHexString into findByTagHex, which upper-cases them,
 * strips leading zero pairs and scans every constant; getValue goes back the other way through
 * hexStringToByteArray. Two arrays group the tags used for ICC and MSR containers, and ConfigType
 * holds the config-type value. The hex helpers are public and work on any data, not only on tags.
 */
package com.calvotro.core.external.tlv.emv;

import java.util.Locale;

/**
 * EMV tags by name: standard tags with their EMV numbers, the SDK's own config tags (CUSTOM) in the
 * private DFxx/FFxx range. Lookups ignore the zero padding of the fixed-width config layout.
 */
public enum Type {
    /**
     * Tag numbers are written in uppercase with no zero padding. findByTagHex compares against
     * them exactly after normalizing its input, so a lowercase or padded string here could never
     * be found. The two-argument form leaves the text flag false.
     */
    ADDITIONAL_TERMINAL_CAPABILITIES("9F40", Category.EMV),
    AMOUNT_AUTHORISED_BINARY("81", Category.EMV),
    AMOUNT_AUTHORISED_NUMERIC("9F02", Category.EMV),
    AMOUNT_OTHER_BINARY("9F04", Category.EMV),
    AMOUNT_OTHER_NUMERIC("9F03", Category.EMV),
    APPLICATION_CRYPTOGRAM("9F26", Category.EMV),
    APPLICATION_EFFECTIVE_DATE("5F25", Category.EMV),
    APPLICATION_EXPIRATION_DATE("5F24", Category.EMV),
    APPLICATION_IDENTIFIER_AID_CARD("4F", Category.EMV),
    APPLICATION_IDENTIFIER_AID_TERMINAL("9F06", Category.EMV),
    APPLICATION_INTERCHANGE_PROFILE("82", Category.EMV),
    /**
     * A third argument of true marks values whose bytes hold readable text, as isDataText reports;
     * labels, names and some card fields carry this flag.
     */
    APPLICATION_LABEL("50", Category.EMV, true),
    APPLICATION_PREFERRED_NAME("9F12", Category.EMV, true),
    APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN("5A", Category.EMV),
    APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER("5F34", Category.EMV),
    APPLICATION_TRANSACTION_COUNTER_ATC("9F36", Category.EMV),
    APPLICATION_USAGE_CONTROL("9F07", Category.EMV),
    APPLICATION_VERSION_NUMBER("9F09", Category.EMV),
    AUTHORISATION_RESPONSE_CODE("8A", Category.EMV),
    AVAILABLE_OFFLINE_SPENDING_AMOUNT("9F5D", Category.EMV),
    CARDHOLDER_NAME("5F20", Category.EMV, true),
    CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS("9F34", Category.EMV),
    CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX_2("9F22", Category.EMV),
    CRYPTOGRAM_INFORMATION_DATA("9F27", Category.EMV),
    DEDICATED_FILE_DF_NAME("84", Category.EMV),
    DYNAMIC_DATA_AUTHENTICATION_DATA_OBJECT_LIST_DDOL("9F49", Category.EMV),
    INTERFACE_DEVICE_IFD_SERIAL_NUMBER("9F1E", Category.EMV),
    ISSUER_ACTION_CODE_DEFAULT("9F0D", Category.EMV),
    ISSUER_ACTION_CODE_DENIAL("9F0E", Category.EMV),
    ISSUER_ACTION_CODE_ONLINE("9F0F", Category.EMV),
    ISSUER_APPLICATION_DATA("9F10", Category.EMV),
    ISSUER_CODE_TABLE_INDEX("9F11", Category.EMV),
    ISSUER_COUNTRY_CODE("5F28", Category.EMV),
    ISSUER_AUTHENTICATION_DATA("91", Category.EMV),
    ISSUER_SCRIPT_RESULTS("9F5B", Category.EMV),
    ISSUER_SCRIPT_TEMPLATE_1("71", Category.EMV),
    ISSUER_SCRIPT_TEMPLATE_2("72", Category.EMV),
    MERCHANT_CATEGORY_CODE("9F15", Category.EMV),
    MERCHANT_CUSTOM_DATA("9F7C", Category.EMV),
    MERCHANT_IDENTIFIER("9F16", Category.EMV, true),
    MERCHANT_NAME_AND_LOCATION("9F4E", Category.EMV, true),
    POINTOFSERVICE_POS_ENTRY_MODE("9F39", Category.EMV),
    PUNATC_T2("9F66", Category.EMV),
    TERMINAL_CAPABILITIES("9F33", Category.EMV),
    TERMINAL_COUNTRY_CODE("9F1A", Category.EMV),
    TERMINAL_FLOOR_LIMIT("9F1B", Category.EMV),
    TERMINAL_IDENTIFICATION("9F1C", Category.EMV, true),
    TERMINAL_TYPE("9F35", Category.EMV),
    TERMINAL_VERIFICATION_RESULTS("95", Category.EMV),
    THIRD_PARTY_DATA("9F6E", Category.EMV),
    TRACK_2_EQUIVALENT_DATA("57", Category.EMV),
    TRANSACTION_CATEGORY_CODE("9F53", Category.EMV),
    TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST_TDOL("97", Category.EMV),
    TRANSACTION_CURRENCY_CODE("5F2A", Category.EMV),
    TRANSACTION_CURRENCY_EXPONENT("5F36", Category.EMV),
    TRANSACTION_DATE("9A", Category.EMV),
    TRANSACTION_PERSONAL_IDENTIFICATION_NUMBER_PIN_DATA("99", Category.EMV),
    TRANSACTION_SEQUENCE_COUNTER("9F41", Category.EMV),
    TRANSACTION_STATUS_INFORMATION("9B", Category.EMV),
    TRANSACTION_TIME("9F21", Category.EMV),
    TRANSACTION_TYPE("9C", Category.EMV),
    UNPREDICTABLE_NUMBER("9F37", Category.EMV),
    /**
     * E0 to F2 are one-byte tags under the EMV category; each two-character hex string makes
     * getValue return a single byte.
     */
    NEXO_E0("E0", Category.EMV),
    NEXO_E1("E1", Category.EMV),
    NEXO_E2("E2", Category.EMV),
    NEXO_E3("E3", Category.EMV),
    NEXO_E4("E4", Category.EMV),
    NEXO_E5("E5", Category.EMV),
    NEXO_E6("E6", Category.EMV),
    NEXO_E7("E7", Category.EMV),
    NEXO_E8("E8", Category.EMV),
    NEXO_E9("E9", Category.EMV),
    NEXO_EA("EA", Category.EMV),
    NEXO_EB("EB", Category.EMV),
    NEXO_EC("EC", Category.EMV),
    NEXO_ED("ED", Category.EMV),
    NEXO_EE("EE", Category.EMV),
    NEXO_EF("EF", Category.EMV),
    NEXO_F0("F0", Category.EMV),
    NEXO_F1("F1", Category.EMV),
    NEXO_F2("F2", Category.EMV),
    /**
     * The CUSTOM constants use two-byte DF tags, then FF tags. Only the category field separates
     * them from the EMV ones, and lookups treat both kinds alike.
     */
    AIDS_LIST("DF10", Category.CUSTOM),
    AIDS_CONFIG("DF12", Category.CUSTOM),
    AIDS_LENGTH("DF13", Category.CUSTOM),
    AIDS_FILTER("DF14", Category.CUSTOM),
    AIDS_TXTYPE_FILTER("DF15", Category.CUSTOM),
    AIDS_EXCLUDE_FILTER("DF16", Category.CUSTOM),
    AIDS_PARTIAL("DF17", Category.CUSTOM),
    AIDS_OPTIONAL("DF18", Category.CUSTOM),
    AIDS_CASHBACK_CVM_MASK("DF19", Category.CUSTOM),
    CONFIG_TYPE("DF1A", Category.CUSTOM),
    TERMINAL_TAG_DB("DF1B", Category.CUSTOM),
    TERMINAL_ID("DF1C", Category.CUSTOM),
    TERMINAL_CAPABILITIES_OVERRIDE("DF1D", Category.CUSTOM),
    TERMINAL_ENTRY_CAPABILITY("DF1E", Category.CUSTOM),
    TERMINAL_ACTION_CODE_DEFAULT("DF1F", Category.CUSTOM),
    TERMINAL_ACTION_CODE_DENIAL("DF20", Category.CUSTOM),
    TERMINAL_ACTION_CODE_ONLINE("DF22", Category.CUSTOM),
    APPLICATION_CVM_MASK("DF23", Category.CUSTOM),
    CA_KEY_COUNT("DF24", Category.CUSTOM),
    CA_KEY_RID("DF25", Category.CUSTOM),
    CA_KEY_INDEX("DF26", Category.CUSTOM),
    CA_KEY_MODULUS("DF27", Category.CUSTOM),
    CA_KEY_EXPONENT("DF28", Category.CUSTOM),
    CA_KEY_HASH("DF29", Category.CUSTOM),
    CA_KEY_HASH_ALG("DF2A", Category.CUSTOM),
    CA_KEY_SIGN_ALG("DF2B", Category.CUSTOM),
    CA_KEY_SERIAL("DF2C", Category.CUSTOM),
    CA_KEY_DISABLED("DF2D", Category.CUSTOM),
    ALLOW_ICC_DISABLE("DF2E", Category.CUSTOM),
    BDK_ID_META("DF2F", Category.CUSTOM),
    BDK_ID_PIN("DF30", Category.CUSTOM),
    BDK_ID_SRED("DF32", Category.CUSTOM),
    BLOCK_PAYMENTS_PAYMENT_CARD_CONFIG_UNAVAILABLE("DF33", Category.CUSTOM),
    CASHBACK_ALLOWED("DF34", Category.CUSTOM),
    CONTACTLESS_CVM("DF35", Category.CUSTOM),
    DCC_ALLOWED_ICC("DF36", Category.CUSTOM),
    DCC_ALLOWED_MS("DF37", Category.CUSTOM),
    DENY_COMPROMISED_TX("DF38", Category.CUSTOM),
    DISALLOW_LIMP_MODE("DF39", Category.CUSTOM),
    ENFORCE_CASHBACK_AIDS("DF3A", Category.CUSTOM),
    FORCED_ACCEPTANCE_INDICATOR("DF3B", Category.CUSTOM),
    INCLUDE_TRACK1_AND_TRACK2_SRED("DF3C", Category.CUSTOM),
    INTERAC_APPLICATION_SELECTION("DF3D", Category.CUSTOM),
    ISSUER_SCRIPTS("DF3E", Category.CUSTOM),
    LANGUAGE_SELECTION_ENABLED("DF3F", Category.CUSTOM),
    MASKED_TRACK_2("DF40", Category.CUSTOM),
    MSR_CASHBACK_ALLOWED("DF42", Category.CUSTOM),
    MSR_DEBIT_ENABLED("DF43", Category.CUSTOM),
    MSR_SERVICE_CODE_ENABLED("DF44", Category.CUSTOM),
    OFFLINE_PAYMENTS_AVAILABLE("DF45", Category.CUSTOM),
    ONLINE_PIN_FORMAT("DF46", Category.CUSTOM),
    PAN_MASK("DF47", Category.CUSTOM),
    PIN_BYPASS_ALLOWED("DF48", Category.CUSTOM),
    PIN_BYPASS_NO_PROMPT("DF49", Category.CUSTOM),
    PLAIN_TRACK_1("DF4A", Category.CUSTOM, true),
    PLAIN_TRACK_2("DF4C", Category.CUSTOM),
    QUICK_CHIP_TX("DF4D", Category.CUSTOM),
    RANDOM_TX_MAX_TARGET_PERCENTAGE("DF4E", Category.CUSTOM),
    RANDOM_TX_TARGET_PERCENTAGE("DF4F", Category.CUSTOM),
    RANDOM_TX_THRESHOLD("DF50", Category.CUSTOM),
    REJECT_TRANSACTION_ON_TRACK2_ERROR("DF52", Category.CUSTOM),
    RKI_PROTOCOL_VERSION("DF53", Category.CUSTOM),
    RND_PINPAD_ENABLED("DF54", Category.CUSTOM),
    SRED_CONTAINERS_FORMAT("DF55", Category.CUSTOM),
    SRED_ENC_FORMAT("DF56", Category.CUSTOM),
    SRED_ENC_TYPE("DF57", Category.CUSTOM),
    SRED_DATA_TRACK1("DF58", Category.CUSTOM),
    SRED_DATA_KSN_1("DF59", Category.CUSTOM),
    SRED_DATA_TRACK2("DF5A", Category.CUSTOM),
    SRED_DATA_KSN_2("DF5B", Category.CUSTOM),
    SRED_MANUAL_DATA("DF5C", Category.CUSTOM),
    SRED_MANUAL_KSN("DF5D", Category.CUSTOM),
    SRED_PIN_BLOCK("DF5E", Category.CUSTOM),
    SRED_PIN_BLOCK_KSN("DF5F", Category.CUSTOM),
    TAA_DECLINE_ON_COMMS_FAIL("DF64", Category.CUSTOM),
    TX_META_MAC_ENABLE("DF65", Category.CUSTOM),
    TX_OPERATION_MODE("DF66", Category.CUSTOM),
    TX_TYPE_OVERRIDE("DF67", Category.CUSTOM),
    AMADIS_DRL_BITMAP_ENTRY_POINT("DF68", Category.CUSTOM),
    AMADIS_DRL_READER_CTLS_FLOOR_LIMIT("DF69", Category.CUSTOM),
    AMADIS_DRL_READER_CTLS_TX_LIMIT("DF6A", Category.CUSTOM),
    AMADIS_DRL_READER_CVM_LIMIT("DF6B", Category.CUSTOM),
    AMADIS_DRL_VISA_PROGRAM_ID("DF6C", Category.CUSTOM),
    AMADIS_DRL_ZERO_AMOUNT_ALLOWED_FLAG("DF6D", Category.CUSTOM),
    /**
     * These constants sit out of numeric order. findByTagHex checks every constant, so their
     * placement does not change lookups, though it does set their ordinals and the order values()
     * returns.
     */
    MASKED_TRACK_1("DF41", Category.CUSTOM),
    SRED_PAN("DF60", Category.CUSTOM),
    MANUAL_CARD_PAN_ENC("DF61", Category.CUSTOM),
    MANUAL_CARD_CVV("DF62", Category.CUSTOM, true),
    MANUAL_CARD_EXP("DF63", Category.CUSTOM, true),
    MANUAL_CARD_PAN_FIRST6("DF6E", Category.CUSTOM, true),
    MANUAL_CARD_PAN_LAST4("DF6F", Category.CUSTOM, true),
    TA_KEY_ID("DF70", Category.CUSTOM, true),
    /**
     * The two container tags start with FF and are the only CUSTOM tags outside the DF range.
     */
    CA_KEY_CONTAINER("FF01", Category.CUSTOM),
    CA_KEY_REVOCATION_CONTAINER("FF02", Category.CUSTOM);

    public enum Category { EMV, CUSTOM }

    /**
     * CONTACTLESS is a single byte of 1. getValue hands out a clone, so the array held by the
     * constant cannot be changed through it.
     */
    public enum ConfigType {
        CONTACTLESS(new byte[] {0x01});

        private final byte[] value;

        ConfigType(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value.clone();
        }
    }

    /**
     * Twenty-four tags grouped for the ICC container, kept in the listed order and all
     * Category.EMV; POS entry mode and transaction time appear only in the MSR list.
     */
    public static final Type[] iccContainerTags = {
        APPLICATION_IDENTIFIER_AID_CARD, APPLICATION_INTERCHANGE_PROFILE, DEDICATED_FILE_DF_NAME,
        TERMINAL_VERIFICATION_RESULTS, TRANSACTION_DATE, TRANSACTION_TYPE, TRANSACTION_CURRENCY_CODE,
        AMOUNT_AUTHORISED_NUMERIC, AMOUNT_OTHER_NUMERIC, APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER,
        APPLICATION_VERSION_NUMBER, ISSUER_APPLICATION_DATA, TERMINAL_COUNTRY_CODE, INTERFACE_DEVICE_IFD_SERIAL_NUMBER,
        APPLICATION_CRYPTOGRAM, CRYPTOGRAM_INFORMATION_DATA, TERMINAL_CAPABILITIES,
        CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS, TERMINAL_TYPE, APPLICATION_TRANSACTION_COUNTER_ATC,
        UNPREDICTABLE_NUMBER, TRANSACTION_SEQUENCE_COUNTER, TRANSACTION_CATEGORY_CODE, ISSUER_SCRIPT_RESULTS
    };

    /**
     * Eight tags for the MSR container; six of them also appear in the ICC list.
     */
    public static final Type[] msrContainerTags = {
        TERMINAL_CAPABILITIES, TERMINAL_TYPE, TERMINAL_COUNTRY_CODE, POINTOFSERVICE_POS_ENTRY_MODE,
        TRANSACTION_DATE, TRANSACTION_TIME, TRANSACTION_TYPE, TRANSACTION_CURRENCY_CODE
    };

    public final Category category;
    /**
     * getHexValue returns this string as stored, while getValue parses it again on every call.
     */
    private final String hex;
    private final boolean text;

    Type(String hex, Category category) {
        this(hex, category, false);
    }

    Type(String hex, Category category, boolean text) {
        this.hex = hex;
        this.category = category;
        this.text = text;
    }

    /**
     * Each call returns a new array that the caller may change freely; "9F02" gives the bytes 0x9F
     * and 0x02, and "57" gives a single byte.
     */
    public byte[] getValue() {
        return hexStringToByteArray(hex);
    }

    public String getHexValue() {
        return hex;
    }

    public boolean isDataText() {
        return text;
    }

    /**
     * Null gives null. Other bytes become uppercase hex first: {0x00, 0xDF, 0x10} turns into
     * "00DF10", loses its leading "00" and matches AIDS_LIST.
     */
    public static Type findByTag(byte[] tag) {
        return tag == null ? null : findByTagHex(bytesToHexString(tag));
    }

    public static Type findByTagHex(String tagHex) {
        if (tagHex == null) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing the same under every device locale and lets input
        // such as "9f02" match.
        String hex = tagHex.toUpperCase(Locale.ROOT);
        // Zero bytes are stripped from the front, two characters at a time, so "00009F02" becomes
        // "9F02". Zeros elsewhere stay, so "9F00" is not shortened.
        while (hex.startsWith("00")) {
            hex = hex.substring(2);
        }
        // values() copies the constant array on every call. The first match wins, and since no two
        // constants share a hex string, the result does not depend on order.
        for (Type t : values()) {
            if (t.hex.equals(hex)) {
                return t;
            }
        }
        // Unknown tags give null, so callers must check the result.
        return null;
    }

    /**
     * Takes the characters in pairs, upper or lower case alike, and throws
     * IllegalArgumentException on an odd length or any non-hex character rather than returning
     * partial data.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd-length hex string: " + s);
        }
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not a hex string: " + s);
            }
            // For "DF", hi is 13 and lo is 15, so (13 << 4) | 15 is 223, which is stored as the
            // signed byte -33.
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    /**
     * Output is uppercase with two digits per byte, the form the constants use, so it can go
     * straight to findByTagHex; a null array throws NullPointerException, which findByTag avoids
     * by checking first.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF gives an int from 0 to 255, so each byte prints as exactly two
            // digits, for example -33 as DF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

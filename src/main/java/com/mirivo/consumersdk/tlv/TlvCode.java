/*
 * Holds string constants: TLV tag identifiers written as hex strings, two PAN entry mode values,
 * TLV type labels, and two lists of tags to ignore. The contactless list is built from the EMV
 * list plus extra tags, so any tag added to EMV_IGNORE_TAGS is also ignored for contactless data.
 */
package com.mirivo.consumersdk.tlv;

import java.util.Arrays;
import java.util.stream.Stream;

public class TlvCode {
    public static final String DEVICE_SERIAL_NUMBER = "9F1E";
    public static final String TRACK1_TAG = "5A";
    public static final String TRACK2_TAG = "57";
    public static final String ICC_RESPONSE_CODE_TAG = "DFEE25";
    public static final String PAN_ENTRY_MODE_TAG = "9F39";
    public static final String KSN_TAG = "DFEE12";
    /**
     * The KSN has two tag constants, and EMV_IGNORE_TAGS lists both of them.
     */
    public static final String KSN_ALTERNATE_TAG = "FFEE12";
    public static final String CARDHOLDER_NAME_TAG = "5F20";
    public static final String MSR_DATA_TAG = "DFEE23";
    public static final String DF76_TAG = "DF76";
    public static final String OUTCOME_PARAMETER_SET_TAG = "DF8129";
    public static final String ERROR_INDICATION_TAG = "DF8115";
    public static final String CASHBACK_READER_RISK_TAG = "FFEE13";
    public static final String DRL_RECORD1_TAG = "FFEE14";
    public static final String LAST_ONLINE_ATC_TAG = "9F13";
    public static final String LOG_ENTRY_TAG = "9F4D";
    public static final String LOG_FORMAT_TAG = "9F4F";
    public static final String DISCRETIONARY_DATA_TAG = "FF8106";
    public static final String DATA_RECORD_TAG = "FF8105";
    public static final String DATA_RECORD_MASKED_PAN_TAG = "9F6BA1";  
    /**
     * These two constants are values named for PAN entry modes, not tag identifiers.
     */
    public static final String PAN_ENTRY_MODE_VALUE_MSR_READ_FROM_TRACK2 = "90";
    public static final String PAN_ENTRY_MODE_VALUE_MSR_FALLBACK = "80";
    public static final String VIVOPAY_TLV_GROUP_TAG = "FFEE01";

    /**
     * Plain labels compared as strings, so callers must match these exact spellings.
     */
    public static final String TLV_TYPE_MASKED = "masked";
    public static final String TLV_TYPE_ENCRYPTED = "encrypted";
    public static final String TLV_TYPE_TAGS = "tags";

    public static final String EMPTY = "";

    /**
     * Kept as a public array so other code can read it directly, and used as the base of
     * CTLS_IGNORE_TAGS.
     */
    public static final String[] EMV_IGNORE_TAGS = {
            ICC_RESPONSE_CODE_TAG,
            KSN_TAG, KSN_ALTERNATE_TAG, DISCRETIONARY_DATA_TAG, DATA_RECORD_TAG, LAST_ONLINE_ATC_TAG, LOG_ENTRY_TAG, LOG_FORMAT_TAG, VIVOPAY_TLV_GROUP_TAG
    };

    /**
     * Built once when the class loads with Stream.concat. It keeps the EMV entries first, then the
     * seven contactless-only tags, which include both track tags.
     */
    public static final String[] CTLS_IGNORE_TAGS = Stream.concat(
            Arrays.stream(EMV_IGNORE_TAGS),
                    Arrays.stream(new String[] {
                            DF76_TAG,
                            OUTCOME_PARAMETER_SET_TAG,
                            ERROR_INDICATION_TAG,
                            TRACK1_TAG,
                            TRACK2_TAG,
                            CASHBACK_READER_RISK_TAG,
                            DRL_RECORD1_TAG
            })).toArray(String[]::new);    
}

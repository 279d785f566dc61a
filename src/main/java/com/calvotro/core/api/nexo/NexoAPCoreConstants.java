/*
 * Collects string keys and status words for nexo transaction data, plus single-bit byte masks for
 * a cancellation-allowed flag byte. The string keys name entries such as original transaction
 * date, time and reference, display and print messages, failure reason lists and interchange data.
 * Short and long forms of approved, declined and failure are kept side by side.
 */
package com.calvotro.core.api.nexo;

public class NexoAPCoreConstants {

    public static final String NEXO_ORIGINAL_TX_DATE = "originalTxDate";

    public static final String NEXO_ORIGINAL_TX_TIME = "originalTxTime";

    public static final String NEXO_ORIGINAL_TX_REF = "originalTxRef";

    public static final String NEXO_DISP_AND_PRINT_MESSAGE = "dispPrintMsg";

    public static final String NEXO_DISP_AND_PRINT_MESSAGE_AID_PARAM = "AID-Param";

    public static final String NEXO_PAYMENT_CASE_NUMBER = "nexoPaymentCaseNumber";

    public static final String NEXO_PROHIBIT_FORCED_ACCEPTANCE = "prohibitForcedAcceptance";

    public static final String NEXO_FAILURE_REASON_LIST_KEY = "failureReasonList";

    public static final String NEXO_ADDITIONAL_TRANSACTION_DATA = "additionalTransactionData";

    public static final String NEXO_INTERCHANGE_DATA = "interchangeData";

    public static final String NEXO_ONLINE_REASON_SCA = "OnLineRsn=IFPR";

    public static final String APPR = "APPR";

    public static final String APPROVED = "APPROVED";

    public static final String DECL = "DECL";

    public static final String DECLINED = "DECLINED";

    public static final String FAIL = "FAIL";

    public static final String FAILURE = "FAILURE";


    /**
     * Each mask is one bit, from 0x80 down to 0x08, so test a flag byte with (flags & MASK) != 0;
     * the cast makes 0x80 equal to -128 as a byte, which still tests correctly after int
     * promotion.
     */
    public static final byte MASK_PAYMENT_CANCELLATION_ALLOWED = (byte)0x80;
    public static final byte MASK_CREDIT_CANCELLATION_ALLOWED = (byte)0x40;
    public static final byte MASK_PREAUTH_CANCELLATION_ALLOWED = (byte)0x20;
    public static final byte MASK_PAYMENT_CAPTURE_CANCELLATION_ALLOWED = (byte)0x10;
    public static final byte MASK_CASH_ADVANCE_CANCELLATION_ALLOWED = (byte)0x08;
}

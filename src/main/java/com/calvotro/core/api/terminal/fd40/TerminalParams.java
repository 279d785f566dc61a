/*
 * Holds a terminal's configuration as a map from Param to string and turns it into a binary tag
 * packet and a coded text listing. toEmvParams calls toTagCollection, which first strips blocked
 * AIDs from the map itself, then gathers EMV tags, custom flag tags and per-AID contact and
 * contactless arrays into three lists. toEmvPacket then writes those lists behind a six-byte
 * length header. generateMergedParams separately renders every param that has a code in the static
 * keys table as one code-plus-value line. Values are mostly decimal or hex strings, multi-field
 * values are joined with the caret separator, and per-AID settings are found by building Param
 * names from a prefix and a 1-based index.
 */
package com.calvotro.core.api.terminal.fd40;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.GenericTag;
import com.calvotro.core.external.tlv.emv.GenericTagCollection;
import com.calvotro.core.external.tlv.emv.Tag;
import com.calvotro.core.external.tlv.emv.TagCollection;
import com.calvotro.core.external.tlv.emv.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializable, so the values map is written with the object; the static keys table and constants
 * are not part of the serialized state.
 */
public class TerminalParams implements Serializable {
    public static final String AID_PREFIX = "AID_";
    /**
     * Always used as the regex "\\^" when splitting, because a bare caret in String.split is an
     * anchor and would not split anything.
     */
    public static final String AID_SEPARATOR = "^";
    public static final String AID_DISABLE_CASHBACK_PREFIX = "AID_DISABLE_CASHBACK_";

    /**
     * Bounds the contact AID loop to AID_1..AID_20 and sizes the contact exclude array, so it must
     * not exceed the number of AID_n and AID_EMV_EXCLUDE_n constants in Param.
     */
    public static final int MAX_AID_CONFIGS = 20;
    public static final int MAX_AID_CONTACTLESS_CONFIGS = 20;

    /**
     * Written after every code-plus-value entry by generateMergedParams, including the last one.
     */
    public static final String FD40_PAR_SEPARATOR = "\r\n";

    public static final String ENC_TYPE_SRED_TRANSARMOR = "01";
    public static final String ENC_TYPE_SRED_DUKPT = "00";
    public static final String ENC_FORMAT_NEXO = "01";

    public static final int SRED_CONTAINERS_FORMAT_NEXO = 1;

    /**
     * Privacy policies a merchant can be configured with
     */
    public enum PrivacyPolicy {
        EU_GDPR_RCPT_NO_PERSONAL_DATA,
        EU_GDPR_DIG_RCPT,
        EU_GDPR_STRICT,
        EU_GDPR_FLEX,
        US_HIPAA, //    Health insurance portability and accountability act.
        US_CCPA, //    California consumer privacy act.
    }

    /**
     * Terminal configuration parameters
     */
    public enum Param {
        MIN_SALE_AMOUNT, // Min amount allowed for a sale, in cents
        MAX_SALE_AMOUNT, // Max amount allowed for a sale, in cents
        MIN_REFUND_AMOUNT, // Min amount allowed for a refund, in cents
        MAX_REFUND_AMOUNT, // Max amount allowed for a refund, in cents
        MAX_CASHBACK_AMOUNT, // Max cashback allowed, in cents
        MAX_TIP_AMOUNT, // Max tip allowed, in cents
        MERCH_CAT_CODE, // Merchant category code
        ACQUIRER_ID,
        CURRENCY_CODE, // Currency code
        MERCHANT_LANGUAGE, // Merchant preferred language
        TERMINAL_COUNTRY, // Terminal country
        FALLBACK_ALLOWED, // An attempt must be made to process the contact chip before falling back to
        // mag-stripe for non-fallback cards
        PIN_BYPASS_ALLOWED, // PIN bypass is allowed
        PIN_BYPASS_NO_PROMPT, // PIN bypass is allowed without prompt
        TRANSARMOR_KEY, // AES-256 TA encryption key for SRED-AES
        EMV_ACQUIRER_DATA, // EMV acquirer data in specific format
        MERCHANT_ID, // Merchant ID
        MERCHANT_NAME, // Merchant name
        POSTAL_CODE, // Merchant ZIP/Postal code
        ENABLE_CONTACTLESS,
        SUPPORTED_AIDS,
        MAX_CONTACTLESS_AMOUNT,
        MSD_CVM_LIMITS,
        DRL_1, // Default ctls application MOBILE
        DRL_2, // Default ctls application PAYMENT CARD
        DRL_3, // Default ctls application TRANSIT
        DRL_4, // Default ctls application OTHER
        SALE_ALLOWED,
        REFUND_ALLOWED,
        ADMIN_PIN, // 4 digit pin for administration (consumer setup portal) access
        ADMIN_PUK, //  admin pin puk
        SERVICE_PUK, //  service pin puk
        GDS_DLDID, // GDS download ID
        DAYLIGHT_CONFIG, // Daylight saving config (yes/no & fwd/bwd rule)
        SERVICE_PIN, // 5 digit pin for service (back-end portal only) access
        CASHBACK_ALLOWED,
        DEBIT_ALLOWED,
        DECLINE_ON_COMMS_FAILURE,
        SIMULATE_DECLINE_ON_COMMS_FAIL, // Simulate decline on communication failure
        CVM_MASK,
        EMV_FALLBACK_DISABLE_ICC, // 0 or 1, defaults to 0.  Set this to 1 to disable EMV fallback on signature for any cards that do not have known magstripe Track data.
        EMV_FALLBACK_MSR_LIMIT, // Set this to a positive integer value to limit the number of times a specific EMV card can fallback to a magstripe transaction within an hour block.
        MSR_BLOCKED_SERVICECODES,

        FORCE_COMMON_AID, // if set to 1, the payment is only processed if there is a matching common AID on card and terminal (defaults to 0)
        /**
         * AID_1..AID_20 and the per-AID families below are reached by name through
         * Param.valueOf(prefix + index); renaming a constant, or asking for an index past 20,
         * makes valueOf throw IllegalArgumentException.
         */
        AID_1,
        AID_2,
        AID_3,
        AID_4,
        AID_5,
        AID_6,
        AID_7,
        AID_8,
        AID_9,
        AID_10,
        AID_11,
        AID_12,
        AID_13,
        AID_14,
        AID_15,
        AID_16,
        AID_17,
        AID_18,
        AID_19,
        AID_20,

        AID_TAG_1,
        AID_TAG_2,
        AID_TAG_3,
        AID_TAG_4,
        AID_TAG_5,
        AID_TAG_6,
        AID_TAG_7,
        AID_TAG_8,
        AID_TAG_9,
        AID_TAG_10,

        /**
         * AID_CL_n and the other contactless families keyed by the same n are indexed by the AID's
         * pair position in SUPPORTED_AIDS, counted from 1 and including blanked pairs, not by the
         * AID's slot in the emitted arrays.
         */
        AID_CL_1,
        AID_CL_2,
        AID_CL_3,
        AID_CL_4,
        AID_CL_5,
        AID_CL_6,
        AID_CL_7,
        AID_CL_8,
        AID_CL_9,
        AID_CL_10,
        AID_CL_11,
        AID_CL_12,
        AID_CL_13,
        AID_CL_14,
        AID_CL_15,
        AID_CL_16,
        AID_CL_17,
        AID_CL_18,
        AID_CL_19,
        AID_CL_20,

        AID_OPTIONAL_1,
        AID_OPTIONAL_2,
        AID_OPTIONAL_3,
        AID_OPTIONAL_4,
        AID_OPTIONAL_5,
        AID_OPTIONAL_6,
        AID_OPTIONAL_7,
        AID_OPTIONAL_8,
        AID_OPTIONAL_9,
        AID_OPTIONAL_10,
        AID_OPTIONAL_11,
        AID_OPTIONAL_12,
        AID_OPTIONAL_13,
        AID_OPTIONAL_14,
        AID_OPTIONAL_15,
        AID_OPTIONAL_16,
        AID_OPTIONAL_17,
        AID_OPTIONAL_18,
        AID_OPTIONAL_19,
        AID_OPTIONAL_20,

        AID_TAG_FILTER_1,
        AID_TAG_FILTER_2,
        AID_TAG_FILTER_3,
        AID_TAG_FILTER_4,
        AID_TAG_FILTER_5,
        AID_TAG_FILTER_6,
        AID_TAG_FILTER_7,
        AID_TAG_FILTER_8,
        AID_TAG_FILTER_9,
        AID_TAG_FILTER_10,

        AID_TAG_FILTER_11,
        AID_TAG_FILTER_12,
        AID_TAG_FILTER_13,
        AID_TAG_FILTER_14,
        AID_TAG_FILTER_15,
        AID_TAG_FILTER_16,
        AID_TAG_FILTER_17,
        AID_TAG_FILTER_18,
        AID_TAG_FILTER_19,
        AID_TAG_FILTER_20,

        AID_CL_FILTER_1,
        AID_CL_FILTER_2,
        AID_CL_FILTER_3,
        AID_CL_FILTER_4,
        AID_CL_FILTER_5,
        AID_CL_FILTER_6,
        AID_CL_FILTER_7,
        AID_CL_FILTER_8,
        AID_CL_FILTER_9,
        AID_CL_FILTER_10,

        AID_CL_FILTER_11,
        AID_CL_FILTER_12,
        AID_CL_FILTER_13,
        AID_CL_FILTER_14,
        AID_CL_FILTER_15,
        AID_CL_FILTER_16,
        AID_CL_FILTER_17,
        AID_CL_FILTER_18,
        AID_CL_FILTER_19,
        AID_CL_FILTER_20,

        AID_EXCLUDE_1,
        AID_EXCLUDE_2,
        AID_EXCLUDE_3,
        AID_EXCLUDE_4,
        AID_EXCLUDE_5,
        AID_EXCLUDE_6,
        AID_EXCLUDE_7,
        AID_EXCLUDE_8,
        AID_EXCLUDE_9,
        AID_EXCLUDE_10,

        AID_EXCLUDE_11,
        AID_EXCLUDE_12,
        AID_EXCLUDE_13,
        AID_EXCLUDE_14,
        AID_EXCLUDE_15,
        AID_EXCLUDE_16,
        AID_EXCLUDE_17,
        AID_EXCLUDE_18,
        AID_EXCLUDE_19,
        AID_EXCLUDE_20,

        AID_EMV_EXCLUDE_1,
        AID_EMV_EXCLUDE_2,
        AID_EMV_EXCLUDE_3,
        AID_EMV_EXCLUDE_4,
        AID_EMV_EXCLUDE_5,
        AID_EMV_EXCLUDE_6,
        AID_EMV_EXCLUDE_7,
        AID_EMV_EXCLUDE_8,
        AID_EMV_EXCLUDE_9,
        AID_EMV_EXCLUDE_10,

        AID_EMV_EXCLUDE_11,
        AID_EMV_EXCLUDE_12,
        AID_EMV_EXCLUDE_13,
        AID_EMV_EXCLUDE_14,
        AID_EMV_EXCLUDE_15,
        AID_EMV_EXCLUDE_16,
        AID_EMV_EXCLUDE_17,
        AID_EMV_EXCLUDE_18,
        AID_EMV_EXCLUDE_19,
        AID_EMV_EXCLUDE_20,

        AID_PARTIAL_1,
        AID_PARTIAL_2,
        AID_PARTIAL_3,
        AID_PARTIAL_4,
        AID_PARTIAL_5,
        AID_PARTIAL_6,
        AID_PARTIAL_7,
        AID_PARTIAL_8,
        AID_PARTIAL_9,
        AID_PARTIAL_10,

        AID_PARTIAL_11,
        AID_PARTIAL_12,
        AID_PARTIAL_13,
        AID_PARTIAL_14,
        AID_PARTIAL_15,
        AID_PARTIAL_16,
        AID_PARTIAL_17,
        AID_PARTIAL_18,
        AID_PARTIAL_19,
        AID_PARTIAL_20,

        AID_CVM_MASK_1,
        AID_CVM_MASK_2,
        AID_CVM_MASK_3,
        AID_CVM_MASK_4,
        AID_CVM_MASK_5,
        AID_CVM_MASK_6,
        AID_CVM_MASK_7,
        AID_CVM_MASK_8,
        AID_CVM_MASK_9,
        AID_CVM_MASK_10,

        AID_CVM_MASK_11,
        AID_CVM_MASK_12,
        AID_CVM_MASK_13,
        AID_CVM_MASK_14,
        AID_CVM_MASK_15,
        AID_CVM_MASK_16,
        AID_CVM_MASK_17,
        AID_CVM_MASK_18,
        AID_CVM_MASK_19,
        AID_CVM_MASK_20,

        AID_TAG_PARTIAL_1,
        AID_TAG_PARTIAL_2,
        AID_TAG_PARTIAL_3,
        AID_TAG_PARTIAL_4,
        AID_TAG_PARTIAL_5,
        AID_TAG_PARTIAL_6,
        AID_TAG_PARTIAL_7,
        AID_TAG_PARTIAL_8,
        AID_TAG_PARTIAL_9,
        AID_TAG_PARTIAL_10,

        AID_TAG_PARTIAL_11,
        AID_TAG_PARTIAL_12,
        AID_TAG_PARTIAL_13,
        AID_TAG_PARTIAL_14,
        AID_TAG_PARTIAL_15,
        AID_TAG_PARTIAL_16,
        AID_TAG_PARTIAL_17,
        AID_TAG_PARTIAL_18,
        AID_TAG_PARTIAL_19,
        AID_TAG_PARTIAL_20,

        AID_CASHBACK_CVM_MASK_1,
        AID_CASHBACK_CVM_MASK_2,
        AID_CASHBACK_CVM_MASK_3,
        AID_CASHBACK_CVM_MASK_4,
        AID_CASHBACK_CVM_MASK_5,
        AID_CASHBACK_CVM_MASK_6,
        AID_CASHBACK_CVM_MASK_7,
        AID_CASHBACK_CVM_MASK_8,
        AID_CASHBACK_CVM_MASK_9,
        AID_CASHBACK_CVM_MASK_10,

        AID_CASHBACK_CVM_MASK_11,
        AID_CASHBACK_CVM_MASK_12,
        AID_CASHBACK_CVM_MASK_13,
        AID_CASHBACK_CVM_MASK_14,
        AID_CASHBACK_CVM_MASK_15,
        AID_CASHBACK_CVM_MASK_16,
        AID_CASHBACK_CVM_MASK_17,
        AID_CASHBACK_CVM_MASK_18,
        AID_CASHBACK_CVM_MASK_19,
        AID_CASHBACK_CVM_MASK_20,

        /**
         * Built from AID_DISABLE_CASHBACK_PREFIX plus the contact AID index; a value of "1" emits
         * CASHBACK_ALLOWED as 0x00 for that AID, anything else emits 0x01.
         */
        AID_DISABLE_CASHBACK_1,
        AID_DISABLE_CASHBACK_2,
        AID_DISABLE_CASHBACK_3,
        AID_DISABLE_CASHBACK_4,
        AID_DISABLE_CASHBACK_5,
        AID_DISABLE_CASHBACK_6,
        AID_DISABLE_CASHBACK_7,
        AID_DISABLE_CASHBACK_8,
        AID_DISABLE_CASHBACK_9,
        AID_DISABLE_CASHBACK_10,

        AID_DISABLE_CASHBACK_11,
        AID_DISABLE_CASHBACK_12,
        AID_DISABLE_CASHBACK_13,
        AID_DISABLE_CASHBACK_14,
        AID_DISABLE_CASHBACK_15,
        AID_DISABLE_CASHBACK_16,
        AID_DISABLE_CASHBACK_17,
        AID_DISABLE_CASHBACK_18,
        AID_DISABLE_CASHBACK_19,
        AID_DISABLE_CASHBACK_20,

        AID_ADDITIONAL_1,
        AID_ADDITIONAL_2,
        AID_ADDITIONAL_3,
        AID_ADDITIONAL_4,
        AID_ADDITIONAL_5,
        AID_ADDITIONAL_6,
        AID_ADDITIONAL_7,
        AID_ADDITIONAL_8,
        AID_ADDITIONAL_9,
        AID_ADDITIONAL_10,

        AID_ADDITIONAL_11,
        AID_ADDITIONAL_12,
        AID_ADDITIONAL_13,
        AID_ADDITIONAL_14,
        AID_ADDITIONAL_15,
        AID_ADDITIONAL_16,
        AID_ADDITIONAL_17,
        AID_ADDITIONAL_18,
        AID_ADDITIONAL_19,
        AID_ADDITIONAL_20,


        /**
         * Read as one string and searched with indexOf for each contact AID, so an AID matches if
         * it appears anywhere in it.
         */
        ALLOW_PIN_BYPASS_OVERRIDE_AIDS,

        ENC_TYPE_SRED,     // SRED encryption type
        ENC_FORMAT_SRED,   // SRED encryption format (Nexo or String)

        BDKID_SRED,        // KTB id with BDK for SRED
        BDKID_PIN,         // KTB id with BDK for PIN
        MAC_TX_META_DATA,
        BDK_ID_TX_META, // KTB id with BDK for MAC
        FORCE_RKI,

        MSR_CASHBACK_ALLOWED,   // Cashback allowed flag for MSR
        MERCHANT_PAYMENT_OPERATION_MODE, // Defines which payment operation mode is configured for the merchant.
        TRANSACTION_OPERATION_MODE, // Defines which operation mode will be included in the transactionOperationMode tag of the tx request
        TERMINAL_ID, // Logical terminal ID
        CVV_SKIP_DISABLED,      // Boolean whether use the CVV skip feature for MSR transactions or not.
        RND_PINPAD_ENABLED,
        DENY_COMPROMISED_TX,
        USE_AUTH_SERVER,
        AUTH_SERVER_PRIMARY,
        AUTH_SERVER_SECONDARY,
        USE_AUTH_AS_COS_FALLBACK,

        TERMINAL_CAPABILITIES_OVERRIDE,
        FORCED_ACCEPTANCE_ENABLED, // boolean disable/enable forced acceptance
        FORCED_ACCEPTANCE_FILTER_ARC, // filter transactions for specific ARC range.
        TAG_DEFAULTS, // flag that controls what default values will be injected into certain fields
        TERMINAL_CONFIG_REGION, // server region to control (East, Central, West)
        TX_TYPE_OVERRIDE, // String (byte) value to override the generic 9c (transaction type) values of Emv payments

        GIFT_CARD_BIN_WHITELIST, // BIN list for gift card
        GIFT_CARD_BIN_WHITELIST_SIG, // Signature of the gift card BIN list

        ALLOW_EXTERNAL_PED,
        DISALLOW_LIMP_MODE,

        // offline payments
        OFFLINE_PAYMENTS_AVAILABLE,
        OFFLINE_PAYMENTS_DEFAULT_LIMIT,
        OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD,
        OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE,
        OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT,
        OFFLINE_PAYMENTS_TOTAL_TRANSACTION_COUNT,
        OFFLINE_PAYMENTS_MAX_LIMIT,
        OFFLINE_PAYMENTS_MAX_TOTAL_PAYMENTS_LIMIT,
        OFFLINE_PAYMENTS_SF_MODE_ALLOWED,
        OFFLINE_PAYMENTS_SF_TRY_ONLINE, //allow a certain percentage of offline payment requests to be sent online
        OFFLINE_PAYMENTS_ENTITLEMENT_CHECK_ENABLED,
        RKI_PROTOCOL_VERSION,
        ONLINE_PIN_FORMAT,

        SPA_CONNECT_TIMEOUT, // long value
        SPA_READ_TIMEOUT, // long value


        SPA_ADDITIONAL_LOGOS, // JSON config string for add'l logo catalogs
        DCC_ALLOWED_ICC,         //Default DCC value for ICC Cards
        DCC_ALLOWED_MS,          //Default DCC value for MAGSTRIPE Cards
        DCC_ALLOWED_CL,          //Default DCC value for CONTACTLESS Cards

        DEBIT_KEY_CODE,
        CONTACTLESS_PROCESS_APP_CANDIDATES_ENABLED,
        SPA_PROFILING,
        LANGUAGE_SELECTION_ENABLED,
        VISA_CAID_PIN_MASK_ENABLED,
        ALLOW_ICC_DISABLE,
        DISABLE_MANUAL_CARD_ENTRY,
        TIP1_PERCENTAGE,
        TIP2_PERCENTAGE,
        TIP3_PERCENTAGE,
        SPA_OPTIMIZE_SECURE_TOUCH,
        TRANSACTION_MAC,
        SWIPE_CVV_ENTRY_ENABLED,
        SWIPE_LAST_FOUR_ENTRY_ENABLED,
        PRINTED_MERCHANT_RECEIPT_LOGO_ENABLED,    //Param to show merchant logo on printed rcpt
        CERTIFICATION_MESSAGING,
        FISCAL_INVOICE_NUMBER_ENTRY_ENABLED,
        ENFORCE_CASHBACK_AIDS,
        APPLICATION_PREFERENCE_OVERRIDE,
        INSTALLMENTS_ENTRY_ENABLED,

        MSR_SERVICE_CODE_ENABLED,
        ACCOUNT_SELECTION_FOR_MAESTRO_ENABLED,
        DISABLE_CARD_LOGOS, // Flag to disable the logo on the prompt for MSR Cards
        ALWAYS_REQUIRE_SIGNATURE,
        BLOCK_PAYMENTS_PAYMENT_CARD_CONFIG_UNAVAILABLE,

        GREETING_MESSAGE_ON_PRINTED_RECEIPT,
        CLIENT_STAN_RANGE,
        STAN_RANGE_LOWER,
        STAN_RANGE_UPPER,

        REQUIRED_NATIONAL_DOCUMENT_ID_ENABLED,
        OFFLINE_DISABLED_CARD_TYPES,
        CARD_PRESENT_REFUND_CARD_TYPES,
        ENFORCE_ONLINE_CARD_TYPES,
        VOIDING_TIMEFRAME_MS,
        NO_MSR_FALLBACK_CARD_TYPES,
        LIMIT_CARD_TYPE_ENTRY_TYPES,

        INTERAC_APPLICATION_SELECTION,
        ENABLE_PAYMENT_CARD_CONFIG,
        ALLOW_PIN_DISABLE,
        MSR_INCLUDE_TRACK1_AND_TRACK2_SRED,
        MANUAL_ENTRY_FALLBACK_ENABLED,


        IS_COMBINED_CONFIG_ENABLED,
        TERMINAL_TAG_DB,
        MSR_REJECT_TRANSACTION_ON_TRACK2_ERROR,

        PREAUTH_SUPPORTS_CVM,
        PAYMENT_PLATFORM_REPORT_ENABLED,
        INVOICE_ID_REGEX,
        PAYMENT_APP_NAME,

        MGMT_PLAN_DOWNLOAD_TIME,
        MGMT_PLAN_DOWNLOAD_WINDOW,
        MTM_UUID,
        VOID_OF_REFUNDS_ENABLED,

        INCREMENTAL_PREAUTH,
        CAPTURE_PREAUTH_ONLY_SMALLER_OR_EQUAL_TO_ORIGINAL_AMOUNT,
        NEXO_REQUEST_CONTAINERS_ENABLED,
        PRIVACY_POLICY,

        NEXO_CONFIG,
        MGMT_PLAN,
        DEBIT_REFUNDS_ENABLED,
        EXTERNAL_AUTH_SERVICE_WHITELIST,
        /**
         * Caret-separated AIDs compared by exact string equality against the contact AID field and
         * the even-position entries of SUPPORTED_AIDS.
         */
        AID_BLOCK_LIST,

        QUICK_CHIP_DEFAULT_AMOUNT,
        MAX_PURCHASE_LIMIT,
        DISALLOW_ALL_CARD_TRANSACTIONS,
        SEND_TERMINAL_ID_TO_GATEWAY,

        STANDARDS_COMPLIANCE_DATA,
        TERMINAL_RKI_REGION,
        //Key params for txn security code
        TSC_CURRENT,
        TSC_INCREMENT,
        TSC_LOWER_BOUND,
        TSC_UPPER_BOUND,
        TRANSACTION_RISK_MONITORING_ENABLED,
        /**
         * Searched with indexOf, so an AID that is a substring of a listed entry also gets the
         * quick chip tag, for both contact and contactless configs.
         */
        QUICK_CHIP_AIDS,
        QUICK_PAY_IDLE_TIMEOUT,
        MAX_TIP_PERCENTAGE,
        TRY_PRINT_AIDS_AS_EXACTLY_DEFINED,
        ALLOW_PIN_BYPASS_FOR_MSR_CARD_LIST,
        DISABLE_SWIPE_FOR_CARDTYPE_ACCOUNTTYPE,

        AID_TERMINAL_CAPABILITY_MASK,
        GENERATE_CANADA_REVERSAL_REF_NUM,
        CONTACTLESS_SCA_ENABLED,
        TERMINAL_CONFIG_PROFILE,
        INTERAC_CARD_REMOVAL_SYS_ERR_ENABLED,
        INTERAC_TRANSPORT_ERROR_VOID_ENABLED,
        IPG_SEL_AC_TYPE_USING_GBF_DCI,
        CURRENT_UTN_TRANSACTION_NUMBER,
        TERMINAL_PREFIX,
        USE_UNIQUE_TRANSACTION_NUMBER,
        NEXO_TELECASH_SIGNATURE_DISCLAIMER,
        ALLOW_UPI_COBRAND,

        BER_TLV_TAG_WHITELIST,
        BER_TLV_TAG_WHITELIST_SIG,
        RESPECT_MERCHANT_ENTITLEMENTS_FOR_SWIPE_AND_MANUAL,
        RESPECT_MERCHANT_ENTITLEMENTS_FOR_US_FDCRCIP_CONTACT_AND_CONTACTLESS,
        GBF_SYNC_ENABLED,
        CREDIT_SURCHARGING_ENABLED,
        CARD_BRANDING,
        NEXO_END_OF_DAY_SETUP_FOR_CERT,
        TMS_BUSY_SECONDS_MAX,
        CURRENT_RECONCILIATION_ID,
        OPEN_RECONCILIATION_ID,
        SYNC_VOIDED_OFFLINE_PAYMENTS,
        GBF_BYPASS_AIDS,
        GBF_PROCESSING_DISABLED,
        DISABLE_CARD_PAYMENTS_NOT_IN_GBF,
        USE_INTERNAL_IPG_ERROR_CODE_MAPPING,
        SB_DETAILED_DEBUG_ENABLED,
        PREFER_AID_FOR_DEBIT_AIDS,
        CANCEL_TRANSACTION_WHEN_SINGLE_TRACK_WITH_EBT_DEBIT,
        GB_LOOKUP_SERVER_FALLBACK,
        QUEUE_PAYMENT_TO_COS_ON_AUTH_PAY_SUCCESS,
        SPA_PROFILING_TAGS,
        USE_AUTH_SERVER_FOR_CASH,
        ZVT_LOGS_ENABLED,
        PAYMENT_VISUAL_REDESIGN,
        AMADIS_KERNEL_ENABLED,
        DECLINE_MAESTRO_MANUAL_ENTRY,
        TERMINAL_GROUP_DATA_ENABLED,

        CASHBACK_NOT_ALLOWED_AIDS,
        USE_AUTH_SERVER_FOR_EXTERNAL_TENDERS,
        OFFLINE_CONTACTLESS_DISABLED_AIDS,

        TENDER_SELECTION_ALGORITHM,
        GBF_BIN_ENABLED,
        CONTACT_TAGS_OVERRIDE,
        CASHADVANCE_NOT_ALLOWED_AIDS,
        RUPAY_BIN_SYNC_ENABLED,
        SEND_PAYMENT_ATTRIBUTES_TO_COS_FOR_CREATE_PAYMENT,
        PRIVACY_PROTECTION_LINK,
        ALPHA_PIN_PAD_ENABLED,
        NUM_PAD_LAYOUT_INJECTION_ENABLED,
        MAX_PAYMENT_THRESHOLD,
        ARG_BIN_SYNC_ENABLED,
        GBF_MULTI_BUCKET_ENABLED,
        ALL_GIFT_CARD_BINS,
        DUPLICATE_PAYMENT_CHECK_TIMEFRAME,
        SYNCHRONOUS_VOID_ENABLED
    }

    /**
     * Each mode carries a fixed long value in opModeValue.
     */
    public enum MerchantPaymentOperationMode {
        OP_MODE_ACCOR(1L),
        OP_MODE_EMS(2L);

        public final long opModeValue;

        MerchantPaymentOperationMode(long opModeValue) {
            this.opModeValue = opModeValue;
        }
    }

    /**
     * The only per-instance state; setParam, removeParam and applyAidBlockList change it, and
     * toTagCollection changes it too through the block list.
     */
    public final HashMap<Param, String> values;
    public static final int CONTACTLESS_TAG_LENGTH = 4;

    /**
     * Maps only the params that generateMergedParams can emit to their four-character codes;
     * params missing from this table never appear in that text output.
     */
    public static final Map<Param, String> keys;
    static {
        // LinkedHashMap keeps insertion order, which is the order generateMergedParams writes, so
        // TIP1_PERCENTAGE ("0181") is written before DRL_1 ("0131") and codes are not sorted.
        Map<Param, String> paramsMap = new LinkedHashMap<Param, String>();
        paramsMap.put(Param.MIN_SALE_AMOUNT, "0001");
        paramsMap.put(Param.MAX_SALE_AMOUNT, "0002");
        paramsMap.put(Param.MIN_REFUND_AMOUNT, "0003");
        paramsMap.put(Param.MAX_REFUND_AMOUNT, "0004");
        paramsMap.put(Param.MAX_CASHBACK_AMOUNT, "0008");
        paramsMap.put(Param.MAX_TIP_AMOUNT, "0010");
        paramsMap.put(Param.SALE_ALLOWED, "0017");
        paramsMap.put(Param.REFUND_ALLOWED, "0018");
        paramsMap.put(Param.CURRENCY_CODE, "0035");
        paramsMap.put(Param.MERCHANT_NAME, "0049");
        paramsMap.put(Param.POSTAL_CODE, "0053");
        paramsMap.put(Param.ADMIN_PIN, "0054");
        paramsMap.put(Param.ADMIN_PUK, "0055");
        paramsMap.put(Param.MERCHANT_LANGUAGE, "0056");
        paramsMap.put(Param.FALLBACK_ALLOWED, "0059");
        paramsMap.put(Param.PIN_BYPASS_ALLOWED, "0060");
        paramsMap.put(Param.TERMINAL_COUNTRY, "0062");
        paramsMap.put(Param.CASHBACK_ALLOWED, "0068");
        paramsMap.put(Param.MERCH_CAT_CODE, "0100");
        paramsMap.put(Param.SERVICE_PIN, "0101");
        paramsMap.put(Param.SERVICE_PUK, "0102");
        paramsMap.put(Param.SUPPORTED_AIDS, "0150");
        paramsMap.put(Param.MAX_CONTACTLESS_AMOUNT, "0110");
        paramsMap.put(Param.MSD_CVM_LIMITS, "0111");
        paramsMap.put(Param.ENABLE_CONTACTLESS, "0112");
        paramsMap.put(Param.AID_TAG_1, "0121");
        paramsMap.put(Param.AID_TAG_2, "0122");
        paramsMap.put(Param.AID_TAG_3, "0123");
        paramsMap.put(Param.AID_TAG_4, "0124");
        paramsMap.put(Param.AID_TAG_5, "0125");
        paramsMap.put(Param.AID_TAG_6, "0126");
        paramsMap.put(Param.AID_TAG_7, "0127");
        paramsMap.put(Param.AID_TAG_8, "0128");
        paramsMap.put(Param.AID_TAG_9, "0129");
        paramsMap.put(Param.AID_TAG_10, "0130");
        paramsMap.put(Param.TIP1_PERCENTAGE, "0181");
        paramsMap.put(Param.TIP2_PERCENTAGE, "0182");
        paramsMap.put(Param.TIP3_PERCENTAGE, "0183");
        paramsMap.put(Param.DRL_1, "0131");
        paramsMap.put(Param.DRL_2, "0132");
        paramsMap.put(Param.DRL_3, "0133");
        paramsMap.put(Param.DRL_4, "0134");
        paramsMap.put(Param.GDS_DLDID, "0207");
        paramsMap.put(Param.DAYLIGHT_CONFIG, "0208");

        paramsMap.put(Param.EMV_ACQUIRER_DATA, "E000");
        paramsMap.put(Param.AID_1, "E001");
        paramsMap.put(Param.AID_2, "E002");
        paramsMap.put(Param.AID_3, "E003");
        paramsMap.put(Param.AID_4, "E004");
        paramsMap.put(Param.AID_5, "E005");
        paramsMap.put(Param.AID_6, "E006");
        paramsMap.put(Param.AID_7, "E007");
        paramsMap.put(Param.AID_8, "E008");
        paramsMap.put(Param.AID_9, "E009");
        paramsMap.put(Param.AID_10, "E010");
        paramsMap.put(Param.AID_11, "E011");
        paramsMap.put(Param.AID_12, "E012");
        paramsMap.put(Param.AID_13, "E013");
        paramsMap.put(Param.AID_14, "E014");
        paramsMap.put(Param.AID_15, "E015");
        paramsMap.put(Param.AID_16, "E016");
        paramsMap.put(Param.AID_17, "E017");
        paramsMap.put(Param.AID_18, "E018");
        paramsMap.put(Param.AID_19, "E019");
        paramsMap.put(Param.AID_20, "E020");

        paramsMap.put(Param.MERCHANT_ID, "F001");
        paramsMap.put(Param.ACQUIRER_ID, "F002");

        // Wrapped read-only so the shared static table cannot be changed through keys.
        keys = Collections.unmodifiableMap(paramsMap);
    }

    public TerminalParams() {
        // Starts empty, so isEmpty is true and every conversion emits only the tags that need no
        // params.
        this.values = new HashMap<Param, String>();
    }

    public TerminalParams(TerminalParams source) {
        // The cloned HashMap is a separate map, so setParam or removeParam on the copy does not
        // change the source; only the immutable String values are shared.
        this.values = (HashMap<Param, String>)source.values.clone();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * The tag collection is built here and then split back into its EMV, custom and contactless
     * lists for packing, so any call also applies the AID block list to this object's values.
     */
    public byte[] toEmvParams(boolean customsOnly, boolean emvTagsOnly, boolean showAidConfig, boolean includeContactless) {
        TagCollection tagCollection = toTagCollection(customsOnly, emvTagsOnly, showAidConfig, includeContactless);
        return toEmvPacket(tagCollection.getTagsEmv(), tagCollection.getTagsCustom(), tagCollection.getTagsContactless());
    }

    /**
     * The four flags select independent groups: EMV tags, custom flag tags, contact AID arrays and
     * contactless AID arrays; currency and country tags come out when either emvTagsOnly or
     * includeContactless is set.
     */
    public TagCollection toTagCollection(boolean customsOnly, boolean emvTagsOnly, boolean showAidConfig, boolean includeContactless) {

        LinkedList<Tag> emvTags = new LinkedList<Tag>();
        LinkedList<Tag> customTags = new LinkedList<Tag>();
        LinkedList<Tag> contactlessTags = new LinkedList<Tag>();

        // The block list is applied before anything is read, because it deletes contact AID_n
        // params and blanks entries in SUPPORTED_AIDS in values itself; a second call finds
        // nothing more to remove.
        if(showAidConfig) {
            applyAidBlockList(true);
        }
        if(includeContactless){
            applyAidBlockList(false);
        }

        // EMV values
        if(emvTagsOnly || includeContactless) {
            // The decimal code is packed as four BCD digits, e.g. "978" gives bytes 0x09 0x78; a
            // non-numeric value throws NumberFormatException out of this method.
            if(values.containsKey (Param.CURRENCY_CODE)) {
                emvTags.add(new Tag(Type.TRANSACTION_CURRENCY_CODE, intToBcd(Integer.parseInt(getParam (Param.CURRENCY_CODE)))));
            }

            if(values.containsKey (Param.TERMINAL_COUNTRY)) {
                emvTags.add(new Tag(Type.TERMINAL_COUNTRY_CODE, intToBcd(Integer.parseInt(getParam(Param.TERMINAL_COUNTRY)))));
            }
        }

        if(emvTagsOnly) {
            if (values.containsKey(Param.EMV_ACQUIRER_DATA)) {
                String[] emvData = values.get(Param.EMV_ACQUIRER_DATA).split("\\"+AID_SEPARATOR);

                // Exactly seven caret fields are required; String.split drops trailing empty
                // fields, so a value ending in a blank field yields six and is ignored entirely.
                if (emvData != null && emvData.length == 7) {
                    Integer randomTxThreshold = null;
                    Integer randomTxTargetPercentage = null;
                    Integer randomTxMaxTargetPercentage = null;

                    // The three decimal fields are parsed in order and parsing stops at the first
                    // failure, so a bad first field leaves all three null and none of the three
                    // random-transaction tags is added; each parsed value is written as four
                    // big-endian bytes, e.g. 5000 as 00 00 13 88.
                    try {
                        randomTxThreshold = Integer.parseInt(emvData[0]);
                        randomTxTargetPercentage = Integer.parseInt(emvData[1]);
                        randomTxMaxTargetPercentage = Integer.parseInt(emvData[2]);

                    } catch (NumberFormatException nfe) {

                    }

                    if (randomTxThreshold != null) {
                        emvTags.add(new Tag(Type.RANDOM_TX_THRESHOLD,  ByteUtils.intToByteArray4(randomTxThreshold, ByteUtils.Endian.BIG)));
                    }
                    if (randomTxTargetPercentage != null) {
                        emvTags.add(new Tag(Type.RANDOM_TX_TARGET_PERCENTAGE, ByteUtils.intToByteArray4(randomTxTargetPercentage, ByteUtils.Endian.BIG)));
                    }
                    if (randomTxMaxTargetPercentage != null) {
                        emvTags.add(new Tag(Type.RANDOM_TX_MAX_TARGET_PERCENTAGE, ByteUtils.intToByteArray4(randomTxMaxTargetPercentage, ByteUtils.Endian.BIG)));
                    }

                    //TERMINAL_TYPE
                    emvTags.add(new Tag(Type.TERMINAL_TYPE, Type.hexStringToByteArray(emvData[3])));
                    // Fields 3 to 6 are hex strings converted as-is into the terminal type,
                    // merchant category code, terminal capabilities and additional capabilities
                    // tags.
                    emvTags.add(new Tag(Type.MERCHANT_CATEGORY_CODE, Type.hexStringToByteArray(emvData[4])));
                    emvTags.add(new Tag(Type.TERMINAL_CAPABILITIES, Type.hexStringToByteArray(emvData[5])));
                    emvTags.add(new Tag(Type.ADDITIONAL_TERMINAL_CAPABILITIES, Type.hexStringToByteArray(emvData[6])));
                }
            }

            // DECLINE_ON_COMMS_FAILURE and CVM_MASK are taken as hex strings, unlike the boolean
            // params, which are decimal.
            if(values.containsKey (Param.DECLINE_ON_COMMS_FAILURE)) {
                emvTags.add(new Tag(Type.TAA_DECLINE_ON_COMMS_FAIL, Type.hexStringToByteArray(getParam(Param.DECLINE_ON_COMMS_FAILURE))));
            }
            if(values.containsKey(Param.CVM_MASK)){
                emvTags.add(new Tag(Type.APPLICATION_CVM_MASK, Type.hexStringToByteArray(getParam(Param.CVM_MASK))));
            }
        }

        // The custom flag tags come from addCustomConfigTags and land in customTags ahead of any
        // contact AID arrays.
        if(customsOnly) {
            // Custom
            addCustomConfigTags(customTags);
        }

        // Contact AIDs
        if (showAidConfig) {
            // Exclude filters are stored by the AID's slot among accepted AIDs (count), not by its
            // AID_n index, so that they line up with the emitted AID list.
            Tag[] aidExcludes = new Tag[MAX_AID_CONFIGS];
            int aidExcludeFound = 0;

            LinkedList<Tag> aidsListTags = new LinkedList<Tag>();
            LinkedList<Tag> aidsConfigTags = new LinkedList<Tag>();
            LinkedList<Tag> aidsPartialTags = new LinkedList<Tag>();
            int count = 0;
            // Gaps are allowed: an AID_n that is absent or does not have exactly eight fields is
            // skipped, and later AIDs move up one slot.
            for(int i = 1; i <= MAX_AID_CONFIGS; i++) {
                Param key = Param.valueOf(AID_PREFIX + i); // AID list index starts from 1
                if(values.containsKey(key)) {
                    String[] aidInfo = values.get(key).split("\\"+AID_SEPARATOR);
                    // The eight fields are the AID, a decimal floor limit, DDOL, TDOL, the
                    // default, denial and online action codes, and the application version, all
                    // hex except the floor limit.
                    if (aidInfo != null && aidInfo.length == 8) {
                        aidsListTags.add(new Tag(Type.AIDS_LIST, Type.hexStringToByteArray(aidInfo[0])));

                        ByteArrayOutputStream configData = new ByteArrayOutputStream();
                        try {
                            // A floor limit that is not a decimal integer is written as 0 rather
                            // than dropping the AID.
                            int floorlimitFromEMVInt = 0;
                            try {
                                floorlimitFromEMVInt = Integer.parseInt(aidInfo[1]);
                            } catch (NumberFormatException nfe) {

                            }

                            // Build the contact specific AIDS_CONFIG array

                            configData.write(new Tag(Type.APPLICATION_IDENTIFIER_AID_TERMINAL, Type.hexStringToByteArray(aidInfo[0])).toModifiedTLV());
                            configData.write(new Tag(Type.TERMINAL_FLOOR_LIMIT, ByteUtils.intToByteArray4(floorlimitFromEMVInt)).toModifiedTLV());
                            configData.write(new Tag(Type.DYNAMIC_DATA_AUTHENTICATION_DATA_OBJECT_LIST_DDOL, Type.hexStringToByteArray(aidInfo[2])).toModifiedTLV());
                            configData.write(new Tag(Type.TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST_TDOL, Type.hexStringToByteArray(aidInfo[3])).toModifiedTLV());
                            configData.write(new Tag(Type.TERMINAL_ACTION_CODE_DEFAULT, Type.hexStringToByteArray(aidInfo[4])).toModifiedTLV());
                            configData.write(new Tag(Type.TERMINAL_ACTION_CODE_DENIAL, Type.hexStringToByteArray(aidInfo[5])).toModifiedTLV());
                            configData.write(new Tag(Type.TERMINAL_ACTION_CODE_ONLINE, Type.hexStringToByteArray(aidInfo[6])).toModifiedTLV());

                            String version = aidInfo[7];
                            // The last character of the version field is cut off before hex
                            // conversion, e.g. "008C0" is written as bytes 00 8C; an empty version
                            // field makes substring throw.
                            configData.write(new Tag(Type.APPLICATION_VERSION_NUMBER, Type.hexStringToByteArray(version.substring(0, version.length() - 1))).toModifiedTLV());


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The optional per-AID CVM masks, the PIN bypass override and the cashback
                        // switch are appended after the eight base tags, inside the same config
                        // blob.
                        Param maskKey = Param.valueOf("AID_CVM_MASK_" + i);
                        if(maskKey!= null && values.containsKey(maskKey)) {
                            try {
                                Type applicationCvmMaskType = Type.APPLICATION_CVM_MASK;
                                byte[] maskValue = ByteUtils.fromHexString(values.get(maskKey));
                                Tag maskTag = new Tag(applicationCvmMaskType, maskValue);
                                configData.write(maskTag.toModifiedTLV());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        Param cashbackMaskKey = Param.valueOf("AID_CASHBACK_CVM_MASK_" + i);
                        if (cashbackMaskKey != null && values.containsKey(cashbackMaskKey)) {
                            try {
                                Type cashbackApplicationCvmMaskType = Type.AIDS_CASHBACK_CVM_MASK;
                                byte[] cashbackMaskValue = ByteUtils.fromHexString(values.get(cashbackMaskKey));
                                Tag cashbackMaskTag = new Tag(cashbackApplicationCvmMaskType, cashbackMaskValue);
                                configData.write(cashbackMaskTag.toModifiedTLV());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Per-AID PIN bypass override
                        processApplicationSpecificPinBypassAllowed(aidInfo[0], configData);

                        // The value is inverted: "1" means disable, so CASHBACK_ALLOWED is written
                        // as 0x00; "0", any other number or non-numeric text all write 0x01.
                        Param disableCashbackKey = Param.valueOf(AID_DISABLE_CASHBACK_PREFIX + i);
                        if (disableCashbackKey != null && values.containsKey(disableCashbackKey)) {
                            try {
                                int disableCashbackValueDefault = 0;
                                try {
                                    disableCashbackValueDefault = Integer.parseInt(values.get(disableCashbackKey));
                                } catch (NumberFormatException nfe) {
                                }
                                Type disableCashbackType = Type.CASHBACK_ALLOWED;
                                byte[] disableCashbackValueBytes = new byte[]{(byte) ((disableCashbackValueDefault == 1) ? 0x00 : 0x01)};
                                Tag disableCashbackTag = new Tag(disableCashbackType, disableCashbackValueBytes);
                                configData.write(disableCashbackTag.toModifiedTLV());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        Param additionalAIDKey = Param.valueOf("AID_ADDITIONAL_" + i);

                        if(additionalAIDKey != null && values.containsKey(additionalAIDKey)) {
                            try {
                                byte[] aidData = Type.hexStringToByteArray(values.get(additionalAIDKey));
                                // Extra tags are parsed from hex and re-appended, EMV tags first
                                // then custom tags; a failure partway is caught and only printed,
                                // so tags written before it stay in the config.
                                TagCollection collection = TagCollection.fromBufferModifiedTLV(aidData, 2);
                                for (Tag t : collection.getTagsEmv()) {
                                    configData.write(t.toModifiedTLV());
                                }
                                for (Tag t : collection.getTagsCustom()) {
                                    configData.write(t.toModifiedTLV());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Enable quick chip for this AID if it is listed
                        if(values.containsKey(Param.QUICK_CHIP_AIDS)) {
                            String qcChipAids = values.get(Param.QUICK_CHIP_AIDS);
                            if (qcChipAids != null && qcChipAids.indexOf(aidInfo[0]) > -1) {
                                try {
                                    Tag quickChip = new Tag(Type.QUICK_CHIP_TX, new byte[] { 1 });
                                    configData.write(quickChip.toModifiedTLV());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } 
                        }

                        // One AIDS_CONFIG tag per accepted AID, in the same order as the AIDS_LIST
                        // tags.
                        Type configValueType = Type.AIDS_CONFIG;
                        byte[] configValue = configData.toByteArray();
                        Tag configValueTag = new Tag(configValueType, configValue);
                        aidsConfigTags.add(configValueTag);

                        Param keyAidPartial = Param.valueOf("AID_PARTIAL_" + i);
                        // Partial matching is on unless AID_PARTIAL_n is exactly the number 0;
                        // absent or non-numeric values both give 1.
                        int valueAidPartial = 1;
                        if(keyAidPartial != null && values.containsKey(keyAidPartial)){
                            // allow using the AID partial - is enabled by default
                            Integer allowAidPartial = null;
                            try {
                                allowAidPartial = Integer.parseInt(values.get(keyAidPartial));
                            } catch (NumberFormatException nfe) {

                            }
                            if(allowAidPartial != null && allowAidPartial == 0){
                                // disable partial
                                valueAidPartial = 0;
                            } else {
                                valueAidPartial = 1;
                            }
                        }
                        Type typeAidPartial = Type.AIDS_PARTIAL;
                        byte[] valueAidsPartialBytes = new byte[]{(byte)valueAidPartial};
                        Tag tagPartial = new Tag(typeAidPartial, valueAidsPartialBytes);
                        aidsPartialTags.add(tagPartial);

                        // Optional exclude filter, stored at the position of this AID
                        Param excludePad = Param.valueOf("AID_EMV_EXCLUDE_" + i);
                        // Hex with an odd number of digits is ignored, so that AID gets an empty
                        // placeholder if any other AID has an exclude filter.
                        if( excludePad != null && values.containsKey(excludePad) ) {
                            String excludeStr = values.get(excludePad);
                            if (excludeStr.length() % 2 == 0) {
                                Type excludeType = Type.AIDS_EXCLUDE_FILTER;
                                byte[] excludeData = ByteUtils.fromHexString(excludeStr);
                                aidExcludes[count] = new Tag(excludeType, false, excludeData);
                                aidExcludeFound = 1;
                            }
                        }

                        // count only grows for AIDs with exactly eight fields, and the list,
                        // config, partial and exclude entries all use it as their shared slot
                        // index.
                        count++;
                    }
                }
            }
            // With no accepted AIDs nothing is emitted for the contact section, not even
            // AIDS_LENGTH.
            if (count > 0) {
                // The AID count is a single byte, then all AIDS_LIST tags, all AIDS_CONFIG tags
                // and all AIDS_PARTIAL tags follow as parallel groups in that order.
                customTags.add(new Tag(Type.AIDS_LENGTH, new byte[] { (byte) count }));

                for (Tag aid : aidsListTags) {
                    customTags.add(aid);
                }

                for (Tag a : aidsConfigTags) {
                    customTags.add(a);
                }
                for (Tag a : aidsPartialTags) {
                    customTags.add(a);
                }
                // When any AID has an exclude filter, one filter is emitted per AID, empty where
                // none was set, so position i matches AID i; these go to the EMV list, not the
                // custom list.
                if( aidExcludeFound > 0 ) {
                    for(int i = 0; i < count; i++) {
                        if (aidExcludes[i] != null) {
                            emvTags.add(aidExcludes[i]);
                        } else {
                            Type excludeType = Type.AIDS_EXCLUDE_FILTER;
                            byte[] excludeData = new byte[0];
                            emvTags.add(new Tag(excludeType, false, excludeData));
                        }
                    }
                }
            }
        }

        if(includeContactless) {
            // The CONFIG_TYPE tag is added whenever contactless is requested, even if
            // SUPPORTED_AIDS is missing.
            customTags.add(new Tag(Type.CONFIG_TYPE, Type.ConfigType.CONTACTLESS.getValue()));

            if(values.containsKey(Param.SUPPORTED_AIDS)) {
                // SUPPORTED_AIDS is read as pairs: even positions hold AIDs, and odd positions are
                // skipped here.
                String[] aids = getParam(Param.SUPPORTED_AIDS).split("\\"+AID_SEPARATOR);
                if (aids.length > 0) {
                    // Only non-blank AIDs are counted, so the arrays below are sized to the AIDs
                    // that survive the block list.
                    int count = getAidCount(aids); // For all tags
                    // Every contactless tag here is built with the boolean Tag argument set to
                    // true, while the contact exclude filters use false.
                    contactlessTags.add(new Tag(Type.AIDS_LENGTH, true, new byte[] {(byte)count}));

                    Tag[] aidList = new Tag[count];
                    Tag[] aidConfigList = new Tag[count];
                    Tag[] aidPartialList = new Tag[count];
                    Tag[] aidTxTypeFilter = new Tag[count];
                    Tag[] aidFilterList = new Tag[count];
                    Tag[] optionalTagList = new Tag[count];
                    Tag[] aidExcludes = new Tag[count];

                    int optionalTagCount = 0;
                    int aidPartialCount = 0;
                    boolean excludesPresent = false;

                    // i walks the pairs by two, while ii counts every pair, blank or not, and
                    // optionalTagCount counts only the kept AIDs.
                    for (int i = 0, ii = 0, total = aids.length; i < total; i+=2, ii++) {
                        // Skip empty (e.g. blocked) AIDs
                        if (aids[i].trim().length() == 0) {
                            continue;
                        }
                        // Because ii advances for skipped pairs too, per-AID params keep their
                        // original numbering: with "A^x^B^y^C^z" and B blocked, C still reads
                        // AID_CL_3 but fills array slot 1.
                        int clTagIndex = ii + 1; // AIDs start from index 1

                        // AID list specifies the contactless AID in a supported AIDs list for contactless readers.
                        Type listType = Type.AIDS_LIST;
                        byte[] data = Type.hexStringToByteArray(aids[i]);
                        // Every per-AID array is filled at optionalTagCount, so slot k in each
                        // array belongs to the same kept AID.
                        aidList[optionalTagCount] = new Tag(listType, true, data);

                        // Filled below from AID_CL_n when present
                        Type configValueType = Type.AIDS_CONFIG;
                        // The config starts empty and stays empty when AID_CL_n is absent, which
                        // still gives a config tag in that slot.
                        aidConfigList[optionalTagCount] = new Tag(configValueType, true, new byte[0]);

                        // -1 means no quick chip tag was inserted, which makes insertMask leave
                        // the optional and filter strings unchanged.
                        int txQuickTxIndex = -1;
                        Param keyAIDs = Param.valueOf("AID_CL_" + clTagIndex);
                        if(keyAIDs != null && values.containsKey(keyAIDs)) {
                            byte[] aidsData = Type.hexStringToByteArray(values.get(keyAIDs));

                            // If the AIDs enable quick chip the value is added for the particular contactless interface AID
                            // and the AID configuration array is rebuilt and set back
                            if (values.containsKey(Param.QUICK_CHIP_AIDS)) {
                                String qcChipAids = values.get(Param.QUICK_CHIP_AIDS);
                                if (qcChipAids != null && qcChipAids.indexOf(aids[i]) > -1) {
                                    // The config is re-parsed, the quick chip tag is added and the
                                    // blob is re-serialized, and the new tag's position is kept so
                                    // the per-tag optional and filter lists can get an entry at
                                    // the same place.
                                    GenericTagCollection tc = GenericTagCollection.fromModifiedTlv(aidsData, 4);
                                    // Adds quick chip value and generates the next set of tagcollection
                                    tc.addTag(new GenericTag(Type.QUICK_CHIP_TX.getValue(), new byte[] { 1 }));
                                    aidsData = tc.toModifiedTLV ( 4 );
                                    txQuickTxIndex = tc.getFirstTagPostion(Type.QUICK_CHIP_TX.getValue());
                                }   // If Quick Chip is not included, we are not doing anything to the AID's data
                            }
                            // Only the config from AID_CL_n replaces the empty default; with quick
                            // chip it is the rebuilt blob.
                            aidConfigList[optionalTagCount].setData(aidsData);
                        }
                        Type typeOptionalTag = Type.AIDS_OPTIONAL;
                        // The optional list defaults to empty data, which validateOptional accepts
                        // only if the matching config also has no tags.
                        optionalTagList[optionalTagCount] = new Tag(typeOptionalTag, true, new byte[0]);
                        Param keyOptional = Param.valueOf("AID_OPTIONAL_" + clTagIndex);
                        if(keyOptional != null && values.containsKey(keyOptional)){
                            String value = values.get(keyOptional);
                            if (value != null) {
                                // Keep the optional list aligned with the quick chip tag added to the config
                                value = insertMask(value, txQuickTxIndex, "0000");
                            }
                            byte[] tagValue = Type.hexStringToByteArray(value);
                            optionalTagList[optionalTagCount].setData(tagValue);
                        }
                        // Partial matching defaults to on and is turned off only when
                        // AID_TAG_PARTIAL_n is exactly the number 0.
                        aidPartialList[optionalTagCount] = new Tag(Type.AIDS_PARTIAL, true, new byte[]{(byte)1});
                        Param keyPartial = Param.valueOf("AID_TAG_PARTIAL_" + clTagIndex);
                        if(keyPartial != null && values.containsKey(keyPartial)) {
                            // allow using the AID partial - is enabled by default
                            Integer allowTagPartial = null;
                            try {
                                allowTagPartial = Integer.parseInt(values.get(keyPartial));
                            } catch (NumberFormatException nfe) {

                            }
                            int partial = 1;
                            if(allowTagPartial != null && allowTagPartial == 0){
                                // disable partial
                                partial = 0;
                            }
                            byte[] partialValue = new byte[]{(byte)partial};
                            Type typePartial = Type.AIDS_PARTIAL;
                            aidPartialList[optionalTagCount] = new Tag(typePartial, true, partialValue);
                        }


                        Param keyTagValue = Param.valueOf("AID_TAG_FILTER_" + clTagIndex);
                        // AID_TAG_FILTER_n is used only when it is exactly two hex characters,
                        // giving one byte; any other length leaves the filter byte 0.
                        byte filterValue = 0;
                        if(keyTagValue != null && values.containsKey(keyTagValue)) {
                            String value = values.get(keyTagValue);
                            if (value.length() == 2) {
                                byte[] data8Byte = ByteUtils.fromHexString(value);
                                filterValue = data8Byte[0];
                            }
                        }
                        aidTxTypeFilter[optionalTagCount] = new Tag(Type.AIDS_TXTYPE_FILTER, true, new byte[]{filterValue});
                        byte[] tagValue = new byte[0];
                        // The filter defaults to empty data; a non-empty AID_CL_FILTER_n gets the
                        // same quick chip padding as the optional list before hex conversion.
                        aidFilterList[optionalTagCount] = new Tag(Type.AIDS_FILTER, true, tagValue );
                        Param keySetTagValue = Param.valueOf("AID_CL_FILTER_" + clTagIndex);
                        if(keySetTagValue != null && values.containsKey(keySetTagValue)) {
                            String value = values.get(keySetTagValue);
                            if (value.length() > 0) {
                                // Keep the filter aligned with the quick chip tag added to the config
                                value = insertMask(value, txQuickTxIndex, "0000");
                                tagValue = ByteUtils.fromHexString(value);
                                aidFilterList[optionalTagCount].setData(tagValue);
                            }
                        }

                        Param excludePad = Param.valueOf("AID_EXCLUDE_" + clTagIndex);


                        // Only even-length hex is used, and the filter goes into the kept AID's
                        // slot so the placeholder loop below can keep positions aligned.
                        if (excludePad != null && values.containsKey(excludePad)) {
                            String excludeStr = values.get(excludePad);
                            if (excludeStr.length() % 2 == 0) {
                                Type excludeType = Type.AIDS_EXCLUDE_FILTER;
                                byte[] excludeData = ByteUtils.fromHexString(excludeStr);

                                aidExcludes[optionalTagCount] = new Tag(excludeType, true, excludeData);

                                excludesPresent = true;
                            }
                        }
                        optionalTagCount++;
                    }

                    // The arrays are emitted group by group (all lists, then configs, partials,
                    // type filters and filters) rather than per AID, each group in slot order.
                    for (int i = 0; i < count; i++) {
                        contactlessTags.add(aidList[i]);
                    }
                    for (int i = 0; i < count; i++) {
                        contactlessTags.add(aidConfigList[i]);
                    }
                    for (int i = 0; i < count; i++) {
                        contactlessTags.add(aidPartialList[i]);
                    }
                    for (int i = 0; i < count; i++) {
                        contactlessTags.add(aidTxTypeFilter[i]);
                    }

                    for (int i = 0; i < count; i++) {
                        contactlessTags.add(aidFilterList[i]);
                    }
                    // Add optional tags only if they match the configured tags
                    if (validateOptional(aidConfigList, optionalTagList)) {
                        // Optional tags go out for all AIDs or for none: one mismatched AID makes
                        // validateOptional fail and drops the whole group.
                        for (int i = 0; i < count; i++) {
                            contactlessTags.add(optionalTagList[i]);
                        }
                    }
                    // As in the contact section, one exclude filter per AID is emitted with empty
                    // placeholders, but only when at least one AID has a filter.
                    if( excludesPresent ) {
                        for(int i = 0; i < count; i++) {
                            if (aidExcludes[i] != null) {
                                contactlessTags.add(aidExcludes[i]);
                            } else {
                                Type excludeType = Type.AIDS_EXCLUDE_FILTER;
                                byte[] excludeData = new byte[0];
                                contactlessTags.add(new Tag(excludeType, true, excludeData));
                            }
                        }
                    }
                }
            }
        }

        // The collection is filled EMV, custom, contactless; toEmvParams later writes contactless
        // before custom.
        TagCollection tagCollection = new TagCollection();
        tagCollection.addAll(emvTags);
        tagCollection.addAll(customTags);
        tagCollection.addAll(contactlessTags);

        return tagCollection;
    }
    
    /**
     * Inserts maskVal at position dIndex counted in four-character entries, e.g.
     * insertMask("11112222", 1, "0000") gives "111100002222" and insertMask("1111", 1, "0000")
     * gives "11110000".
     */
    public static String insertMask(String maskStr, int dIndex, String maskVal){
        // A negative index, a null string or an index past the end returns the input unchanged,
        // e.g. index 3 on an eight-character string.
        if(dIndex >=0 && maskStr != null && maskStr.length() >= dIndex*4){
            StringBuilder sb = new StringBuilder();
            sb.append(maskStr.substring(0, dIndex*4));
            sb.append(maskVal);
            if(maskStr.length() > dIndex*4){
                sb.append(maskStr.substring(dIndex*4));
            }
            maskStr = sb.toString();
        }
        return maskStr;
    }

    /**
     * Adds a PIN_BYPASS_ALLOWED tag set to 1 to this AID's config only when the global param is
     * not exactly 1 (absent counts as not 1) and the AID appears as a substring in
     * ALLOW_PIN_BYPASS_OVERRIDE_AIDS.
     */
    public void processApplicationSpecificPinBypassAllowed(String aid, ByteArrayOutputStream aidsConfigData){
        // When PIN bypass is globally disabled, allow it for the listed AIDs
        if(!isParamTrue ( Param.PIN_BYPASS_ALLOWED )){
            String bypassStr = values.get ( Param.ALLOW_PIN_BYPASS_OVERRIDE_AIDS );
            if ( bypassStr != null && bypassStr.indexOf(aid) > -1){
                try {
                    Tag quickChip = new Tag ( Type.PIN_BYPASS_ALLOWED, new byte[] { 1 });
                    aidsConfigData.write(quickChip.toModifiedTLV());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // This modifies local configuration
    public void applyAidBlockList(boolean emvBlockingOnly) {
        // The flag selects one side only: true removes matching contact AID_n params, false blanks
        // matching AIDs in SUPPORTED_AIDS; without AID_BLOCK_LIST nothing changes.
        if(values.containsKey(Param.AID_BLOCK_LIST)) {
            String[] blockedArray = values.get(Param.AID_BLOCK_LIST).split("\\" + AID_SEPARATOR);
            Set<String> blockedAIDs = new HashSet<String>(Arrays.asList(blockedArray));
            if(emvBlockingOnly) {
                removeContactAids(blockedAIDs);
            } else {
                removeContactlessAids(blockedAIDs);
            }
        }
    }

    /**
     * Blocked AIDs are blanked rather than removed, so the pair structure and every later AID's
     * index stay the same for the AID_CL_n style lookups.
     */
    public void removeContactlessAids(Set<String> blackList) {
        String supported = getParam(Param.SUPPORTED_AIDS);
        if (supported == null) {
            return;
        }
        String[] clList = supported.split("\\"+AID_SEPARATOR);

        // Only even positions are compared, so a blocked value that appears at an odd position is
        // not touched.
        for (int i = 0; i < clList.length; i+=2) {
            if(blackList.contains(clList[i])) {
                clList[i] = "";
            }
        }

        StringBuilder builder = new StringBuilder();
        // Rejoining keeps blank fields between carets, e.g. "A^x^B^y" with A blocked becomes
        // "^x^B^y"; trailing empty fields already dropped by split are not restored.
        for (int i = 0; i < clList.length; ++i) {
            builder.append(clList[i]);
            if (i + 1 != clList.length) {
                builder.append("^");
            }
        }

        String supportedAids = builder.toString();
        setParam(Param.SUPPORTED_AIDS, supportedAids);
    }

    public void removeContactAids(Set<String> blackList) {
        for(int i = 1; i <= MAX_AID_CONFIGS; i++) {
            Param key = Param.valueOf(AID_PREFIX + i); // AID list index starts from 1
            if (values.containsKey(key)) {
                String[] aidInfo = values.get(key).split("\\" + AID_SEPARATOR);
                // Only the AID_n entry is removed; its other per-AID params stay in the map but
                // are no longer read, because toTagCollection only reads them when AID_n is
                // present.
                if (aidInfo.length > 0 && blackList.contains(aidInfo[0])) {
                    // Remove contact aid from the configuration
                    removeParam(key);
                }
            }
        }
    }
    
    /**
     * While adding new params to params/views add tags to be directly consumed by FD40 on this method
     */
    public void addCustomConfigTags(LinkedList<Tag> tags) {

        // Tags are appended in this fixed order, and each helper adds nothing when its param is
        // absent.
        addBooleanTagFromParam(tags, Param.DEBIT_ALLOWED, Type.MSR_DEBIT_ENABLED);
        addBooleanTagFromParam(tags, Param.CASHBACK_ALLOWED, Type.CASHBACK_ALLOWED);
        addBooleanTagFromParam(tags, Param.MSR_CASHBACK_ALLOWED, Type.MSR_CASHBACK_ALLOWED);

        // These params are hex strings converted as-is, so odd-length or non-hex values go
        // straight to Type.hexStringToByteArray.
        if(values.containsKey(Param.ENC_TYPE_SRED)) {
            tags.add(new Tag(Type.SRED_ENC_TYPE, Type.hexStringToByteArray(getParam(Param.ENC_TYPE_SRED))));
        }
        if(values.containsKey(Param.ENC_FORMAT_SRED)) {
            tags.add(new Tag(Type.SRED_ENC_FORMAT, Type.hexStringToByteArray(getParam(Param.ENC_FORMAT_SRED))));
        }

        //Key params for SRED and PIN
        if(values.containsKey(Param.BDKID_SRED)) {
            tags.add(new Tag(Type.BDK_ID_SRED, Type.hexStringToByteArray(getParam(Param.BDKID_SRED))));
        }

        if(values.containsKey(Param.BDKID_PIN)) {
            tags.add(new Tag(Type.BDK_ID_PIN, Type.hexStringToByteArray(getParam(Param.BDKID_PIN))));
        }

        //TX type
        if(values.containsKey(Param.TX_TYPE_OVERRIDE)) {
            tags.add(new Tag(Type.TX_TYPE_OVERRIDE, Type.hexStringToByteArray(getParam(Param.TX_TYPE_OVERRIDE))));
        }

        addBooleanTagFromParam(tags, Param.PIN_BYPASS_ALLOWED, Type.PIN_BYPASS_ALLOWED);
        addBooleanTagFromParam(tags, Param.PIN_BYPASS_NO_PROMPT, Type.PIN_BYPASS_NO_PROMPT);
        addBooleanTagFromParam(tags, Param.MAC_TX_META_DATA, Type.TX_META_MAC_ENABLE);
        if (values.containsKey(Param.BDK_ID_TX_META)) {
            tags.add(new Tag(Type.BDK_ID_META, Type.hexStringToByteArray(getParam(Param.BDK_ID_TX_META))));
        }
        if (values.containsKey(Param.TRANSACTION_OPERATION_MODE)) {
            tags.add(new Tag(Type.TX_OPERATION_MODE, Type.hexStringToByteArray(getParam(Param.TRANSACTION_OPERATION_MODE))));
        }
        if(values.containsKey(Param.TERMINAL_ID)){
            // The terminal ID is sent as its text bytes in the platform default charset, not
            // hex-decoded.
            tags.add(new Tag(Type.TERMINAL_ID, getParam(Param.TERMINAL_ID).getBytes()));
        }

        if(values.containsKey(Param.TERMINAL_CAPABILITIES_OVERRIDE)) {
            tags.add(new Tag(Type.TERMINAL_CAPABILITIES_OVERRIDE, Type.hexStringToByteArray(getParam(Param.TERMINAL_CAPABILITIES_OVERRIDE))));
        }


        addBooleanTagFromParam(tags, Param.RND_PINPAD_ENABLED, Type.RND_PINPAD_ENABLED);

        addBooleanTagFromParam(tags, Param.DENY_COMPROMISED_TX, Type.DENY_COMPROMISED_TX);

        addBooleanTagFromParam(tags, Param.DISALLOW_LIMP_MODE, Type.DISALLOW_LIMP_MODE);


        // Offline Payments
        addBooleanTagFromParam(tags, Param.OFFLINE_PAYMENTS_AVAILABLE, Type.OFFLINE_PAYMENTS_AVAILABLE);

        // DCC Flag
        addBooleanTagFromParam(tags, Param.DCC_ALLOWED_ICC, Type.DCC_ALLOWED_ICC);
        addBooleanTagFromParam(tags, Param.DCC_ALLOWED_MS, Type.DCC_ALLOWED_MS);

        addBooleanTagFromParam(tags, Param.LANGUAGE_SELECTION_ENABLED, Type.LANGUAGE_SELECTION_ENABLED);

        addBooleanTagFromParam(tags, Param.ALLOW_ICC_DISABLE, Type.ALLOW_ICC_DISABLE);
        // Only the low byte of the integer is kept, e.g. "300" (0x12C) is written as 0x2C.
        addIntegerTagFromParam(tags, Param.RKI_PROTOCOL_VERSION, Type.RKI_PROTOCOL_VERSION);

        // Comma-separated hex where each comma becomes a 0xFF byte, e.g. "A1,B2" gives A1 FF B2.
        addHexStringTagFromParam(tags, Param.ENFORCE_CASHBACK_AIDS, Type.ENFORCE_CASHBACK_AIDS);
        addIntegerTagFromParam(tags, Param.ONLINE_PIN_FORMAT, Type.ONLINE_PIN_FORMAT);

        addBooleanTagFromParam(tags, Param.MSR_SERVICE_CODE_ENABLED, Type.MSR_SERVICE_CODE_ENABLED);
        addBooleanTagFromParam(tags, Param.BLOCK_PAYMENTS_PAYMENT_CARD_CONFIG_UNAVAILABLE, Type.BLOCK_PAYMENTS_PAYMENT_CARD_CONFIG_UNAVAILABLE);

        addBooleanTagFromParam(tags, Param.INTERAC_APPLICATION_SELECTION, Type.INTERAC_APPLICATION_SELECTION);
        addBooleanTagFromParam(tags, Param.MSR_INCLUDE_TRACK1_AND_TRACK2_SRED, Type.INCLUDE_TRACK1_AND_TRACK2_SRED);
        addBooleanTagFromParam(tags, Param.MSR_REJECT_TRANSACTION_ON_TRACK2_ERROR, Type.REJECT_TRANSACTION_ON_TRACK2_ERROR);
        // This tag has no param value of its own; it is added with the fixed value 1 only when
        // NEXO_REQUEST_CONTAINERS_ENABLED is exactly 1.
        if (isParamTrue(Param.NEXO_REQUEST_CONTAINERS_ENABLED)){
            addByteTag(tags, Type.SRED_CONTAINERS_FORMAT, SRED_CONTAINERS_FORMAT_NEXO);
        }
    }

    // Not counts empty aid values
    private int getAidCount(String [] aids){
        // Counts only the non-blank even-position entries, which must agree with how many AIDs the
        // contactless loop keeps, since the arrays are sized from it.
        int cn = 0;
        for (int i = 0; i < aids.length; i+=2) {
            if(aids[i].trim().length() > 0) {
                cn++;
            }
        }
        return cn;
    }

    // Checks that each optional tag list has one entry per configured contactless tag
    public boolean validateOptional(Tag[] config, Tag[] optional) {
        // Requires the two arrays to be the same length and each optional entry to hold two bytes
        // per tag in the matching config, e.g. a config with three tags needs six bytes of
        // optional data.
        boolean ret = false;
        if (config.length == optional.length) {
            for (int i = 0; i < config.length; i++) {
                byte[] aid = config[i].getData();
                // Each config is put behind a six-byte header laid out like the one toEmvPacket
                // writes: total length, EMV length 0, then contactless length equal to the data,
                // so the config's tags are counted as the contactless section.
                byte[] data = new byte[aid.length + 6];
                ByteBuffer bb = ByteBuffer.wrap(data);
                bb.putShort((short) aid.length);
                bb.putShort((short) 0);
                bb.putShort((short) aid.length);
                bb.put(aid);
                TagCollection col = new TagCollection(bb.array());

                byte[] opt = optional[i].getData();
                // The first mismatch returns false for the whole array, and an empty config with
                // an empty optional entry counts as a match (0 equals 0).
                if (opt.length / 2 != col.getTagsContactless().size()) {
                    return ret;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Any present param gives a one-byte tag: exactly 1 gives 0x01, any other number or
     * non-numeric text gives 0x00; an absent param gives no tag.
     */
    public void addBooleanTagFromParam(LinkedList<Tag> tags, Param param, Type type) {
        if(values.containsKey(param)) {
            byte[] tagData = new byte[1]; // boolean - 1 byte
            try {
                int val = Integer.parseInt(getParam(param));
                if (val == 1) {
                    tagData[0] = (byte) 0x01;
                } else {
                    tagData[0] = (byte)0x00;
                }

            } catch (NumberFormatException nfe) {
                tagData[0] = (byte)0x00; // default to false
            }
            tags.add(new Tag(type, tagData));
        }
    }

    /**
     * Unlike the boolean helper, a non-numeric value adds no tag at all.
     */
    private void addIntegerTagFromParam(LinkedList<Tag> tags, Param param, Type type) {
        if(values.containsKey(param)) {
            Integer value = null;
            try {
                value = Integer.valueOf(getParam(param));
            } catch (NumberFormatException nfe) {

            }
            if (value != null) {
                tags.add(new Tag(type, new byte[]{ (byte) (value & 0xFF) }));
            }
        }
    }

    /**
     * Masks the int to its low byte before delegating, e.g. 1 becomes 0x01.
     */
    private void addByteTag(LinkedList<Tag> tags, Type type, int value){
        addByteTag(tags, type, (byte)(value & 0xFF));
    }

    private void addByteTag(LinkedList<Tag> tags, Type type, byte value){
        tags.add(new Tag(type, new byte[]{ value }));
    }

    /**
     * Turns a delimited hex string into bytes by replacing each delimiter with the filler's hex
     * form and decoding the result; whitespace-only input gives an empty array.
     */
    public static byte[] delimitedHexStringToByteArray(String s, String delimiter, byte filler) {
        byte[] result;

        s = s.trim();

        if ((s == null) || (s.length() == 0)) {
            result = new byte[0];
        } else {
            // String.replace matches the delimiter literally, so characters such as a caret or dot
            // need no escaping here.
            String hexStr = s.replace(delimiter, ByteUtils.byte2Hex(filler));

            result = ByteUtils.fromHexString(hexStr);
        }

        return result;
    }

    private void addHexStringTagFromParam(LinkedList<Tag> tags, Param param, Type type) {
        addDelimitedStringTagFromParam(tags, param, type, true, ",", ((byte) 0xFF));
    }

    /**
     * With stringIsHex false the text is sent as US-ASCII bytes and the delimiter and filler are
     * not used; addHexStringTagFromParam always passes true.
     */
    private void addDelimitedStringTagFromParam(LinkedList<Tag> tags, Param param, Type type, boolean stringIsHex, String delimiter, byte filler) {
        if (values.containsKey(param)) {
            String hexString = getParam(param);

            if (hexString != null) {
                byte[] bytes;

                if (stringIsHex) {
                    bytes = delimitedHexStringToByteArray(hexString, delimiter, filler);
                } else {
                    bytes = hexString.getBytes(StandardCharsets.US_ASCII);
                }

                tags.add(new Tag(type, bytes));
            }
        }
    }

    /**
     * The header holds three big-endian 16-bit lengths, then EMV, contactless and custom tags
     * follow in that order, each in modified TLV form.
     */
    public static byte[] toEmvPacket(List<Tag> emvTags,
                                     List<Tag> customTags,
                                     List<Tag> contactlessTags) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int offset = 0;
        int contactlessLength = 0;
        int totalLength = 0;
        try {
            // Six zero bytes keep room for the header, which is filled in once the section sizes
            // are known.
            bos.write(new byte[]{0, 0, 0, 0, 0, 0}); // reserve for length
            for (Tag tag : emvTags) {
                bos.write(tag.toModifiedTLV());
            }
            // offset is the size of the EMV section, which is also where the contactless section
            // starts after the header.
            offset = bos.size() - 6; // Minus header size

            for (Tag tag : contactlessTags) {
                bos.write(tag.toModifiedTLV());
            }
            // e.g. 10 bytes of EMV tags, 20 contactless and 5 custom give total 35, offset 10 and
            // contactless 20, so the header is 00 23 00 0A 00 14.
            contactlessLength = bos.size() - offset - 6;

            for (Tag tag : customTags) {
                bos.write(tag.toModifiedTLV());
            }

            totalLength = bos.size() - 6;
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] emvParams = bos.toByteArray();
        // Each length keeps only 16 bits, so sections past 65535 bytes would not fit the header.
        emvParams[0] = (byte)((totalLength >> 8) & 0xFF);
        emvParams[1] = (byte)(totalLength & 0xFF);
        emvParams[2] = (byte)((offset >> 8) & 0xFF);
        emvParams[3] = (byte)(offset & 0xFF);
        emvParams[4] = (byte)((contactlessLength >> 8) & 0xFF);
        emvParams[5] = (byte)(contactlessLength & 0xFF);
        return emvParams;
    }

    /**
     * Returns two bytes of four BCD digits for 0..9999 and null for anything outside that range.
     */
    public static byte[] intToBcd(int value) {
        if (value > 9999 || value < 0 ) {
            return null;
        }
        int res[] = new int[4];
        int idx = 0;
        int base = 1000;
        // Peels off the thousands, hundreds, tens and units digits in turn, e.g. 978 gives 0, 9,
        // 7, 8.
        while (base >= 1) {
            int res_val = value / base;
            res[idx] = res_val;
            value -= res_val * base;
            ++idx;
            base /= 10;
        }

        byte[] ret = new byte[2];
        // Two digits per byte with the higher digit in the high nibble, so 978 becomes 0x09 0x78.
        ret[0] = (byte)((res[0] << 4) | res[1]);
        ret[1] = (byte)((res[2] << 4) | res[3]);

        return ret;
    }

    /**
     * Walks the keys table in insertion order and skips params that are not set, so the output
     * depends on which params are present and never on values' own order.
     */
    public String generateMergedParams() {
        StringBuffer sb = new StringBuffer();

        for (Param param : keys.keySet()) {
            if (!values.containsKey(param)) {
                continue;
            }
            String code = keys.get(param);
            if (code == null) {
                continue;
            }
            String value = values.get(param);
            if (value == null || value.isEmpty()) {
                value = "";
            }

            // Each entry is the code directly followed by the value and CRLF, e.g. MIN_SALE_AMOUNT
            // "100" gives "0001100\r\n"; a null or empty value still writes the code.
            sb.append(code).append(value).append(FD40_PAR_SEPARATOR);
        }

        return sb.toString();
    }

    public String getParam(Param param) {
        return values.get(param);
    }

    public boolean hasParam(Param param) {
        return values.containsKey(param);
    }

    /**
     * True only when the value parses as the decimal integer 1, so "01" counts as true and "true"
     * or "0x1" count as false.
     */
    public boolean isParamTrue(Param param) {
        boolean value = false;
        if (hasParam(param)) {
            String string = getParam(param);
            if (string != null) {
                Integer hex = 0;
                try {
                    hex = Integer.parseInt(string);
                    value = (hex == 1);
                } catch (NumberFormatException nfe) {

                }
            }
        }

        return value;
    }

    /**
     * Returns null for an absent param or a value that is not a decimal long, so callers must
     * check for null before unboxing.
     */
    public Long getLongParam(Param param) {
        Long hex = null;

        if (hasParam(param)) {
            String string = getParam(param);
            if (string != null) {
                try {
                    hex = Long.parseLong(string);
                } catch (NumberFormatException nfe) {

                }
            }
        }

        return hex;
    }

    /**
     * Same rules as getLongParam but for int, so a value beyond the int range also gives null.
     */
    public Integer getIntegerParam(Param param) {
        Integer hex = null;

        if (hasParam(param)) {
            String string = getParam(param);
            if (string != null) {
                try {
                    hex = Integer.parseInt(string);
                } catch (NumberFormatException nfe) {

                }
            }
        }

        return hex;
    }

    /**
     * Overwrites any earlier value; the new value is used by the next conversion call.
     */
    public void setParam(Param param, String value) {
        values.put(param, value);
    }

    /**
     * Removing a param makes its tag-building helpers skip it, since they all check containsKey
     * first.
     */
    public void removeParam(Param param) {
        values.remove(param);
    }
}

package com.calvotro.core.external.tlv.emv;

import java.util.Arrays;

/**
 * Each constant pairs a tag byte sequence with its TagFormat. Several constants share the same
 * bytes (for example DF01 appears many times), so the bytes alone do not identify a constant;
 * which one applies depends on the enclosing template, and that context lives outside this enum.
 */
public enum NexoTags {
    NEXO_BF01_TEMPLATE("BF01", TagFormat.TEMPLATE), //Nexo template for TDO start and end tags

    NEXO_DF01_TEMPLATE_1("DF01", TagFormat.TLV), //different information based on tag type
    NEXO_DF02_TEMPLATE_1("DF02", TagFormat.TLV),
    NEXO_DF03_TEMPLATE_1("DF03", TagFormat.TLV),
    NEXO_DF04_TEMPLATE_1("DF04", TagFormat.TLV),
    NEXO_DF05_TEMPLATE_1("DF05", TagFormat.TLV),
    NEXO_DF06_TEMPLATE_1("DF06", TagFormat.TLV),
    NEXO_DF08_TEMPLATE_1("DF08", TagFormat.TLV),
    NEXO_DF09_TEMPLATE_1("DF09", TagFormat.TLV),
    NEXO_DF0B_TEMPLATE_1("DF0B", TagFormat.TLV),
    NEXO_DF1A_DEFAULT_DDOL("DF1A", TagFormat.TLV), // Default Dynamic Data Authentication Data Object List
    NEXO_DF1E_TAC_DEFAULT("DF1E", TagFormat.TLV), // Terminal Action Codes Default
    NEXO_DF1F_TAC_DENIAL("DF1F", TagFormat.TLV), // Terminal Action Codes Denial
    NEXO_DF20_TAC_ONLINE("DF20", TagFormat.TLV), // Terminal Action Codes Online
    NEXO_DF19_APP_PROFILE_NBR("DF19", TagFormat.TLV), //application profile numbers
    NEXO_DF40_TERM_APP_VERSION_LIST_CONTACT("DF40", TagFormat.TLV), // Terminal Application Version Number/Payment system Specific (contact)
    NEXO_DF49_TERM_APP_VERSION_LIST_CONTACTLESS("DF49", TagFormat.TLV), // Terminal Application Version Number/Payment system Specific (contactless)
    NEXO_DF35_TERMINAL_CURRENCY_CODE("DF35", TagFormat.TLV),
    NEXO_DF36_TERMINAL_CURRENCY_EXPONENT("DF36", TagFormat.TLV),
    NEXO_DF12_CARDHOLDER_DEFAULT_LANGUAGE("DF12", TagFormat.TLV), //Data Element 42
    NEXO_DF50_COMMAND_KEY_BYPASS_PIN_LABEL("DF50", TagFormat.TLV), // tag 6
    NEXO_DF14_COMMAND_KEY_CLEAR_LABEL("DF14", TagFormat.TLV), // tag 6
    NEXO_DF15_COMMAND_KEY_ENTER_LABEL("DF15", TagFormat.TLV), // tag 6
    NEXO_DF16_COMMAND_KEY_SCROLL_LABEL("DF16", TagFormat.TLV), // tag 6
    NEXO_DF13_CONFIGURED_SERVICES("DF13", TagFormat.TLV), //tag 6, gets the list of configured services
    NEXO_DF17_DEFAULT_CARD_SERVICE("DF17", TagFormat.TLV),
    NEXO_DF18_MAX_NUMBER_OF_CHIP_TRIES("DF18", TagFormat.TLV),
    NEXO_DF1C_MAX_TARGET_PERCENTAGE_RND_SEL("DF1C", TagFormat.TLV),
    NEXO_DF1D_TARGET_PERCENTAGE_RND_SEL("DF1D", TagFormat.TLV),
    NEXO_DF21_THRESHOLD_VALUE_RND_SEL("DF21", TagFormat.TLV), // Threshold Value for Random Selection Purpose
    NEXO_DF2A_CASHBACK_MAX_AMOUNT("DF2A", TagFormat.TLV), // Proprietary CashBack - Maximum Amount
    NEXO_DF34_TERMINAL_SETTINGS_TS("DF34", TagFormat.TLV), // Terminal Settings (TS)
    NEXO_DF33_TERMINAL_SUPPORTED_LANGUAGES_LIST("DF33", TagFormat.TLV), // Terminal Supported Languages List
    NEXO_DF47_TERMINAL_TRANSACTION_CURRENCY_CODE_ALPHA3("DF47", TagFormat.TLV), // Terminal Transaction Currency Code Alpha 3
    NEXO_DF1B_ACQUIRER_NUMBER("DF1B", TagFormat.TLV), //tag 9, gets the ID of the acquirer
    NEXO_DF26_ADDITIONAL_RESTRICTIONS_OF_FORCED_ACCEPTANCE("DF26", TagFormat.TLV), // Terminal parameter
    NEXO_DF41_APPLICATION_LABEL_DEFAULT("DF41", TagFormat.TLV), // Default Application Label (Certis)
    NEXO_DF27_APPLICATION_PROFILE_SETTINGS_APS("DF27", TagFormat.TLV), // Application Profile Settings (APS) (Certis)
    NEXO_DF28_APPLICATION_PROFILE_SETTINGS_FOR_CANCELLATION_APSC("DF28", TagFormat.TLV), // Application Profile Settings for Cancellation (APSC) (Certis)
    NEXO_DF29_CASH_ADVANCE_MAXIMUM_AMOUNT("DF29", TagFormat.TLV), // Cash advance maximum amount (Certis)
    NEXO_DF42_CVM_MAGNETIC_STRIPE("DF42", TagFormat.TLV), // CVM magnetic stripe (Certis)
    NEXO_DF43_CVM_MANUAL_ENTRY("DF43", TagFormat.TLV), // CVM manual entry (Certis)
    NEXO_DF4B_DEFAULT_HOLD_TIME("DF4B", TagFormat.TLV), // Default Hold Time (Certis)
    NEXO_DF22_DEFERRED_PAYMENT_DEFAULT_AMOUNT("DF22", TagFormat.TLV), // Deferred Payment default amount (Certis)
    NEXO_DF23_DEFERRED_PAYMENT_MAXIMUM_AMOUNT("DF23", TagFormat.TLV), // Deferred Payment maximum amount (Certis)
    NEXO_DF25_DEFERRED_PAYMENT_TRANSACTION_DURATION("DF25", TagFormat.TLV), // Deferred Payment Transaction duration (Certis)
    NEXO_DF44_FALLBACK_PARAMETER_CHIP("DF44", TagFormat.TLV), // Fallback Parameter: chip (Certis)
    NEXO_DF45_FALLBACK_PARAMETER_MAGNETIC_STRIPE("DF45", TagFormat.TLV), // Fallback Parameter: magnetic stripe (Certis)
    NEXO_DF4A_KERNEL_4_SETTINGS("DF4A", TagFormat.TLV), // Kernel 4 Settings (Certis)
    NEXO_DF2B_OVERSPEND_PERCENTAGE("DF2B", TagFormat.TLV), // Overspend Percentage (Certis)
    NEXO_DF2C_PAN_MASK("DF2C", TagFormat.TLV), // PAN Mask (Certis)
    NEXO_DF2D_PAYMENT_MAXIMUM_AMOUNT("DF2D", TagFormat.TLV), // Payment maximum amount (Certis)
    NEXO_DF2E_PAYMENT_MINIMUM_AMOUNT("DF2E", TagFormat.TLV), // Payment minimum amount (Certis)
    NEXO_DF2F_PRE_AUTHORISATION_DEFAULT_NUMBER_OF_DAYS("DF2F", TagFormat.TLV), // PreAuthorisation Default Number of Days (Certis)
    NEXO_DF30_RECEIPT_DATA_OBJECT_LIST("DF30", TagFormat.TLV), // Receipt Data Object List (Certis)
    NEXO_DF24_REFERENCE_APPLICATION_PROFILE_NUMBER("DF24", TagFormat.TLV), // Reference Application Profile Number (Certis)
    NEXO_DF31_REFUND_MAXIMUM_AMOUNT("DF31", TagFormat.TLV), // Refund Maximum Amount (Certis)
    NEXO_DF32_SCHEME_IDENTIFIER("DF32", TagFormat.TLV), // Scheme Identifier (Certis)
    NEXO_DF11_ALLOWED_SERVICE_START_EVENTS("DF11", TagFormat.TLV), // tag 6, gets the allowed service start conditions
    NEXO_DF10_SERVICE_SETTINGS("DF10", TagFormat.TLV), // tag 6, get the service settings

    NEXO_C1_CARD_VERIFICATION_DIGITS_CVD("C1", TagFormat.TLV), // tag 9, get the Card Verification Digits
    NEXO_C4_EXPIRATION_DATE("C4", TagFormat.TLV), // tag 9, get the card's expiration date
    NEXO_C7_PAN("C7", TagFormat.TLV), // tag 9, get the PAN of the card
    NEXO_C0_APPLICATION_LABEL_DISPLAYED("C0", TagFormat.TLV), // tag 9, Application Label to be displayed (Certis)
    NEXO_D6_CASHBACK_AMOUNT("D6", TagFormat.TLV), // tag 9, Cashback Amount
    NEXO_C2_CVD_PRESENCE("C2", TagFormat.TLV), // tag 9, CVD Presence (Certis)
    NEXO_C3_DECLINE_DISPLAY_MESSAGE("C3", TagFormat.TLV), // tag 9, Decline Display Message (Certis)
    NEXO_DF38_KERNEL_ID("DF38", TagFormat.TLV), // tag 9, Kernel Identifier (Certis)
    NEXO_DF76_PARAMETER_SET_VERSION("DF76", TagFormat.TLV), // tag 9, Parameter Set Version (Certis)
    NEXO_C5_NOK_REASON("C5", TagFormat.TLV), // tag 9, NOK reason (Certis)
    NEXO_C6_ORIGINAL_SELECTED_SERVICE("C6", TagFormat.TLV), // tag 9, Original Selected Service (Certis)
    NEXO_C8_PRE_AUTHORISATION_NUMBER_OF_DAYS("C8", TagFormat.TLV), // tag 9
    NEXO_C9_PRE_SELECTED_ACQUIRER_NUMBER("C9", TagFormat.TLV), // tag 9 (Certis)
    NEXO_CA_PROCESSING_STATUS("CA", TagFormat.TLV), // tag 9, Processing Status (Certis)
    NEXO_DF37_REFERENCE_DATA("DF37", TagFormat.TLV), // tag 9, Reference Data (Certis)
    NEXO_DF4D_REQUESTED_AMOUNT("DF4D", TagFormat.TLV), // tag 9, Requested Amount (Certis)
    NEXO_CB_SELECTED_APPLICATION_PROFILE_NUMBER("CB", TagFormat.TLV), // tag 9, Selected Application Profile Number (Certis)
    NEXO_CC_SELECTED_BID("CC", TagFormat.TLV), // tag 9, Selected BID (Certis)
    NEXO_CD_SELECTED_LANGUAGE("CD", TagFormat.TLV), // tag 9, Selected Language (Certis)
    NEXO_CE_SELECTED_SERVICE("CE", TagFormat.TLV), // tag 9, Selected Service (Certis)
    NEXO_CF_SUPPLEMENTARY_AMOUNT("CF", TagFormat.TLV), // tag 9, Supplementary Amount (Certis)
    NEXO_D0_TECHNOLOGY_SELECTED("D0", TagFormat.TLV), // tag 9, Technology Selected (Certis)
    NEXO_D1_TRACK_2_DATA("D1", TagFormat.TLV), // tag 9, Track 2 Data (Certis)
    NEXO_D2_TRANSACTION_RESULT("D2", TagFormat.TLV), // tag 9, Transaction result (Certis)
    NEXO_DF46_UNPREDICTABLE_NUMBER_RANGE("DF46", TagFormat.TLV), // tag 9, Unpredictable Number Range (Certis)
    NEXO_DF4C_ONLINE_CAPABILITY_PARTIAL_OR_FULL("DF4C", TagFormat.TLV), // tag 9, Online Capability: Partial or Full (Certis)
    NEXO_DF48_REMOVAL_TIMEOUT("DF48", TagFormat.TLV), // tag 9, Removal Timeout (Certis)
    NEXO_9F7A_VLP_TERMINAL_SUPPORT_INDICATOR("9F7A", TagFormat.TLV), // tag 9, VLP Terminal Support Indicator (Certis)
    NEXO_D5_TRANSACTION_AMOUNT("D5", TagFormat.TLV), // tag 9, Transaction Amount (Certis)
    NEXO_9F29_EXTENDED_SELECTION("9F29", TagFormat.TLV), // tag 9, Extended Selection (Certis)
    NEXO_9F74_VLP_ISSUER_AUTHORISATION_CODE("9F74", TagFormat.TLV), // tag 9, VLP Issuer Authorisation Code (Certis)
    NEXO_D4_ISSUER_SCRIPT_RESULTS_EMV("D4", TagFormat.TLV), // tag 9, Issuer Script Results - similar to EMV tag 9F5B
    NEXO_9F01_ACQUIRER_IDENTIFIER("9F01", TagFormat.TLV), //tag 9
    NEXO_9F0A_APP_SELECTION_REGISTERED_PROPRIETARY_DATA("9F0A", TagFormat.TLV), // tag 9, Application Selection Registered Proprietary Data (Certis)
    NEXO_9F16_MERCHANT_IDENTIFIER("9F16", TagFormat.TLV), // tag 9, Merchant Identifier (Certis)
    NEXO_9F1C_TERMINAL_IDENTIFICATION("9F1C", TagFormat.TLV), // tag 9, Terminal Identification (Certis)
    NEXO_6E_APPLICATION_RELATED_DATA("6E", TagFormat.TLV), // tag 9, Application Related Data (Certis)

    NEXO_E0_PERMANENT_TERM_DATA("E0", TagFormat.NESTED_TLV), // Permanent terminal data
    NEXO_E1_TERM_DATA("E1", TagFormat.NESTED_TLV), // tag 6
    NEXO_E2_APP_PROFILE_SELECTION("E2", TagFormat.NESTED_TLV), // data within E2 tag
    /**
     * This entry shares the DF01 bytes with NEXO_DF01_TEMPLATE_1, which is declared earlier. As a
     * result, findByTag never returns it, and the same holds for every later DF01 entry.
     */
    NEXO_E2_DF01_APP_PROFILE_ID("DF01", TagFormat.NESTED_TLV), // tag 6, gets Application Profile ID value
    NEXO_E2_DF02_APP_PROFILE_NUMBER("DF02", TagFormat.NESTED_TLV), // tag 6, gets Application Profile Number
    NEXO_E2_DF03_SUPPORTED_SERVICE("DF03", TagFormat.NESTED_TLV), // shares tag ID with EC_DF03
    NEXO_E2_DF04_APP_PROFILE_ACQUIRER_NUMBER("DF04", TagFormat.NESTED_TLV), // shares tag ID with E8_DF04
    NEXO_E2_DF05_AID_MATCH_CRITERIA("DF05", TagFormat.NESTED_TLV),
    NEXO_E2_DF06_BANK_IDENTIFIER_CODE("DF06", TagFormat.NESTED_TLV),
    NEXO_E2_DF07_ISSUER_COUNTRY_CODE_ALPHA_2("DF07", TagFormat.NESTED_TLV),
    NEXO_E2_DF08_ISSUER_COUNTRY_CODE_ALPHA_3("DF08", TagFormat.NESTED_TLV), // ISO 3166 (alpha-3) country code
    NEXO_E2_DF09_ISSUER_ID_NUMBER("DF09", TagFormat.NESTED_TLV),
    NEXO_E2_DF0A_ISSUER_ID_NUMBER_MASK("DF0A", TagFormat.NESTED_TLV),
    NEXO_E2_DF0B_IBAN_COMPARISON_MASK("DF0B", TagFormat.NESTED_TLV),
    NEXO_E2_DF0C_IBAN_MASK("DF0C", TagFormat.NESTED_TLV),
    NEXO_E2_DF0D_APP_PROFILE_AMOUNT_LIMIT("DF0D", TagFormat.NESTED_TLV), // Application Profile amount limit, in minor units of app currency
    NEXO_E2_DF0E_CASHBACK_PRESENT("DF0E", TagFormat.NESTED_TLV),
    NEXO_E2_DF0F_TECHNOLOGY_OF_PROFILE("DF0F", TagFormat.NESTED_TLV),
    NEXO_E2_DF10_APP_PROFILE_KERNEL_ID("DF10", TagFormat.NESTED_TLV),
    NEXO_E2_DF11_PRODUCT_TYPE_COMPARISON_VALUE("DF11", TagFormat.NESTED_TLV),
    NEXO_E2_DF12_PRODUCT_TYPE_MASK("DF12", TagFormat.NESTED_TLV),

    NEXO_E3_CAPK_TABLE("E3", TagFormat.NESTED_TLV), // CAPK table
    NEXO_E4_SERVICE_SETTING("E4", TagFormat.NESTED_TLV), // Service setting
    NEXO_E4_DF01_SERVICE_IDENTIFIER("DF01", TagFormat.TLV),
    /**
     * This entry shares the DF10 bytes with NEXO_DF10_SERVICE_SETTINGS, declared earlier, but is
     * marked NESTED_TLV rather than TLV. Code that decides whether to descend into a value must
     * therefore use this constant directly and not one obtained from findByTag.
     */
    NEXO_E4_DF10_SERVICE_SETTING_FIELD("DF10", TagFormat.NESTED_TLV),
    NEXO_E4_DF02_CARDHOLDER_INITIAL_MSG("DF02", TagFormat.TLV), // shares same tag ID as DF02_TEMPLATE_1
    /**
     * As with DF10 above, this shares the DF11 bytes with an earlier TLV constant,
     * NEXO_DF11_ALLOWED_SERVICE_START_EVENTS, but is marked NESTED_TLV.
     */
    NEXO_E4_DF11_ALLOWED_SERVICE_START_EVENTS("DF11", TagFormat.NESTED_TLV),
    /**
     * This shares the DF0F bytes with NEXO_E2_DF0F_TECHNOLOGY_OF_PROFILE, which is declared
     * earlier and marked NESTED_TLV, so the format returned by a byte lookup differs from this
     * one.
     */
    NEXO_E4_DF0F_MINIMUM_SERVICE_START_CONDITIONS("DF0F", TagFormat.TLV),

    NEXO_E5_TERMINAL_AID_LIST("E5", TagFormat.NESTED_TLV), // Terminal AID List
    NEXO_E6_APPLICATON_PROFILE("E6", TagFormat.NESTED_TLV), // Application Profile
    NEXO_E7_TERMINAL_BID_LIST("E7", TagFormat.NESTED_TLV), // Terminal BID List
    NEXO_E8_NON_CHIP_APPLICATION_PROFILE("E8", TagFormat.NESTED_TLV), // Non-Chip Application Profile
    NEXO_E9_EXCEPTION_FILE("E9", TagFormat.NESTED_TLV), // Exception File
    NEXO_EA_LIMIT_SET_LIST("EA", TagFormat.NESTED_TLV), // Limit Set List
    NEXO_EB_DEFAULT_KERNEL_PER_AID("EB", TagFormat.NESTED_TLV), // Default Kernel per AID
    NEXO_EC_COMBINATIONS_LIST_PARAMS("EC", TagFormat.NESTED_TLV), // Combinations List Parameters
    /**
     * Entries scoped to one template, such as this EC group, reuse tag IDs that already appear in
     * other templates. Their format here can differ from the format of the first constant with the
     * same bytes.
     */
    NEXO_EC_DF01_TERMINAL_AID("DF01", TagFormat.TLV),
    NEXO_EC_DF03_SUPPORTED_SERVICES("DF03", TagFormat.TLV),
    NEXO_EC_DF04_CASHBACK_PRESENT_FLAG("DF04", TagFormat.TLV),
    NEXO_EC_DF06_STATUS_CHECK_SUPPORT_FLAG("DF06", TagFormat.TLV),
    NEXO_EC_DF07_ZERO_AMOUNT_ALLOWED_FLAG("DF07", TagFormat.TLV),
    NEXO_EC_DF08_READER_CONTACTLESS_TRANSACTION_LIMIT("DF08", TagFormat.TLV),
    NEXO_EC_DF09_READER_CONTACTLESS_FLOOR_LIMIT("DF09", TagFormat.TLV),
    NEXO_EC_DF0B_READER_CVM_REQUIRED_LIMIT("DF0B", TagFormat.TLV),
    NEXO_ED_ACQR_PARAMETER_TABLE("ED", TagFormat.NESTED_TLV), // Acquirer Parameters Table
    NEXO_EE_AID_PREF_TABLE("EE", TagFormat.NESTED_TLV), // Application Identifier Preference Table
    NEXO_EF_ADD_DATA_ELEMENTS("EF", TagFormat.NESTED_TLV), // Additional Data Elements
    NEXO_F0_PROCESS_TABLE("F0", TagFormat.NESTED_TLV), // Process Table
    NEXO_F1_ONLY_LIST_OF_AID("F1", TagFormat.NESTED_TLV), // Not logically part of Process Table
    NEXO_F2_DCC_EXCLUDED_BIN_LIST("F2", TagFormat.NESTED_TLV), // DCC excluded BIN list

    // Terminal parameters 1
    NEXO_E1_9F40_ADDITIONAL_TERMINAL_CAPABILITIES("9F40", TagFormat.TLV), // Additional Terminal Capabilities (EMV)
    /**
     * The three-byte tags from DF8201 onward are longer than the two-byte DF tags. Because
     * matching is exact, a two-byte DF82 prefix never matches any of them.
     */
    NEXO_E1_DF8201_SEPA_ELV_ACTIVATION("DF8201", TagFormat.TLV), // SEPA ELV activation
    NEXO_E1_DF8202_SEPA_ELV_CHIP_APP_LIST("DF8202", TagFormat.TLV), // SEPA ELV Chip Application List
    NEXO_E1_DF8203_ELV_OFFLINE_CONTACT_LIMIT("DF8203", TagFormat.TLV), // ELV Offline (contact) limit
    NEXO_E1_DF8204_ELV_ONLINE_CONTACT_LIMIT("DF8204", TagFormat.TLV), // ELV Online (contact) limit
    NEXO_E1_DF8205_ELV_BACK_LIMIT("DF8205", TagFormat.TLV), // ELV back limit
    NEXO_E1_DF8206_ELV_EXTENDED_CONFIGURATION("DF8206", TagFormat.TLV), // ELV extended configuration
    NEXO_E1_DF8207_SEPA_ELV_CHIP_APP_LIST_CTLS("DF8207", TagFormat.TLV), // SEPA ELV Chip Application List for contactless
    NEXO_E1_DF8208_ELV_OFFLINE_CTLS_LIMIT("DF8208", TagFormat.TLV), // ELV Offline (contactless) limit
    NEXO_E1_DF8209_ELV_ONLINE_CTLS_LIMIT("DF8209", TagFormat.TLV), // ELV Online (contactless) limit
    NEXO_E1_DF820A_ELV_DEFAULT_APP_LABEL("DF820A", TagFormat.TLV), // ELV default application label

    NEXO_E5_DF01_TERMINAL_AID("DF01", TagFormat.TLV), // Terminal AID
    NEXO_E6_DF8211_EXTENDED_APP_LABEL_ONLINE("DF8211", TagFormat.TLV), // Extended application label online
    NEXO_E6_DF8212_EXTENDED_APP_LEVEL_OFFLINE("DF8212", TagFormat.TLV), // Extended application level offline
    NEXO_E6_DF8213_ADDITIONAL_CHIP_DATA("DF8213", TagFormat.TLV), // Additional Chip Data
    NEXO_E6_DF8214_PRE_NOTIFICATION_TEXT("DF8214", TagFormat.TLV), // Pre notification text
    NEXO_E6_DF8215_SEPA_ELV_MANDATE("DF8215", TagFormat.TLV), // SEPA ELV mandate
    NEXO_E6_DF8216_CREDITOR_ID("DF8216", TagFormat.TLV), // Creditor ID
    NEXO_E6_DF8217_TSD_FALLBACK_RC("DF8217", TagFormat.TLV), // TSD Fallback RC
    NEXO_E6_DF8218_GIROCARD_FALLBACK_RC("DF8218", TagFormat.TLV), // giroCard fallback RC

    NEXO_DF01_BIN_BASED_CARD_PRODUCT_IDENTIFIER("DF01", TagFormat.TLV), // BIN-based card product identifier
    NEXO_E7_DF02_PREFIX("DF02", TagFormat.TLV), // Prefix
    NEXO_E8_DF02_APPLICATION_PROFILE_NUMBER("DF02", TagFormat.TLV), // Application Profile Number
    NEXO_E8_DF03_SUPPORTED_SERVICES("DF03", TagFormat.TLV),
    NEXO_E8_DF04_APPLICATION_PROFILE_ACQUIRER_NUMBER("DF04", TagFormat.TLV), // Application Profile Acquirer Number

    NEXO_E9_DF01_PREFIX("DF01", TagFormat.TLV), // Prefix
    NEXO_E9_DF02_APPLICATION_PAN_SEQUENCE_NUMBER("DF02", TagFormat.TLV), // Application PAN sequence number

    NEXO_EA_DF01_TERMINAL_APPLICATION_PROGRAM_ID("DF01", TagFormat.TLV), // Terminal Application Program ID
    NEXO_EA_DF02_STATUS_CHECK_SUPPORT_FLAG("DF02", TagFormat.TLV), // Status Check Support Flag
    NEXO_EA_DF03_ZERO_AMOUNT_ALLOWED_FLAG("DF03", TagFormat.TLV), // Zero Amount allowed flag
    NEXO_EA_DF04_READER_CONTACTLESS_TRANSACTION_LIMIT("DF04", TagFormat.TLV), // Reader Contactless Transaction Limit
    NEXO_EA_DF05_READER_CONTACTLESS_FLOOR_LIMIT("DF05", TagFormat.TLV), // Reader Contactless Floor Limit
    NEXO_EA_DF06_READER_CVM_REQUIRED_LIMIT("DF06",TagFormat.TLV), // Reader CVM Required Limit

    NEXO_EB_DF01_TERMINAL_AID("DF01", TagFormat.TLV), // Terminal AID
    NEXO_EB_DF02_KERNEL_ID("DF02", TagFormat.TLV), // Kernel ID
    NEXO_EB_DF03_APPLICATION_LABEL("DF03", TagFormat.TLV), // Application Label
    NEXO_EB_DF04_APPLICATION_PREFERRED_NAME("DF04", TagFormat.TLV), // Application Preferred Name
    NEXO_EB_DF05_ISSUER_CODE_TABLE_INDEX("DF05", TagFormat.TLV), // Issuer Code Table Index

    NEXO_ED_DF01_ACQUIRER_NUMBER("DF01", TagFormat.TLV), // Acquirer number
    NEXO_ED_DF02_ACQUIRER_LABEL("DF02", TagFormat.TLV), // Acquirer label
    NEXO_ED_DF03_USED_FOR_PRE_SELECTION("DF03", TagFormat.TLV), // Used for preselection

    NEXO_EE_DF01_PARTIAL_CARD_AID_OF_PREFERRED_CARD_APPLICATION("DF01", TagFormat.TLV), // Partial card AID of preferred card application
    NEXO_EE_DF02_APPLICATION_SELECTION_INDICATOR_FOR_PREFERRED_CARD_APPLICATION("DF02", TagFormat.TLV), // Application Selection Indicator for preferred card application
    /**
     * BF02 is marked TLV, while BF01 at the top of the enum is marked TEMPLATE, even though both
     * share the BF prefix. The format is taken from this table, not inferred from the tag bytes.
     */
    NEXO_EE_BF02_SUBORDINATED_APPLICATIONS("BF02", TagFormat.TLV), // Subordinated applications
    NEXO_EE_DF01_SUBORDINATED_APPLICATION("DF01", TagFormat.TLV), // Subordinated application

    NEXO_F0_DF01_ENTRY_TYPE("DF01", TagFormat.TLV), // BIN, IIN, PAN or AID
    NEXO_F0_DF02_CARD_AID("DF02", TagFormat.TLV), // Card AID
    NEXO_F0_DF03_PRODUCT_TYPE_COMPARISON_VALUE("DF03", TagFormat.TLV), // Product type comparison value
    NEXO_F0_DF04_PRODUCT_TYPE_MASK("DF04", TagFormat.TLV), // Product type mask
    NEXO_F0_DF05_TERMINAL_PRIORITY_INDICATOR("DF05", TagFormat.TLV), // Terminal priority indicator

    NEXO_F1_DF01_TERMINAL_AID("DF01", TagFormat.TLV), // Terminal AID

    /**
     * The lone semicolon ends the constant list. New constants go above it, each followed by a
     * comma.
     */
    ;

    /**
     * These bytes are parsed once, when each constant is constructed, and are never modified
     * afterwards. Because every instance shares one enum object, this array must never be handed
     * out directly.
     */
    private final byte[] tag;
    /**
     * This field is package-visible, so code in the same package can read it without getHexValue.
     */
    final String hexValue;
    final TagFormat format;

    /**
     * Type.hexStringToByteArray runs for every constant when the enum class initialises, so a
     * malformed hex string in any entry breaks loading of the whole enum. Two hex characters make
     * one byte, for example "DF8201" becomes three bytes and "C1" becomes one.
     */
    NexoTags(String hexValue, TagFormat format) {
        this.tag = Type.hexStringToByteArray(hexValue);
        this.hexValue = hexValue;
        this.format = format;
    }

    /**
     * This returns a fresh copy so that callers cannot mutate the shared tag bytes of an enum
     * constant. Writing into the returned array has no effect on later lookups.
     */
    public byte[] getTagBytes() {
        return Arrays.copyOf(this.tag, this.tag.length);
    }

    /**
     * The comparison is exact, element by element, using Arrays.equals. It matches only when the
     * length and every byte are equal, so a prefix or a longer sequence never matches. A null
     * argument simply yields false, since this.tag is never null.
     */
    public boolean matchesTag(byte[] tagBytes) {
        return Arrays.equals(this.tag, tagBytes);
    }

    /**
     * The search is a linear scan in declaration order, and the first constant whose bytes are
     * equal wins. Bytes shared by several constants therefore always resolve to the earliest one.
     * For example, DF01 returns NEXO_DF01_TEMPLATE_1 rather than NEXO_E2_DF01_APP_PROFILE_ID or
     * NEXO_E4_DF01_SERVICE_IDENTIFIER. For the same reason, reordering constants changes which
     * constant a lookup returns. Callers that need a template-specific constant must select it by
     * context, not through this method.
     */
    public static NexoTags findByTag(byte[] tagBytes) {
        for (NexoTags nexoTag : values()) {
            if (nexoTag.matchesTag(tagBytes)) {
                return nexoTag;
            }
        }
        // Unknown tags and null input both return null instead of throwing, so every caller has to
        // check the result before using it.
        return null;
    }

    public String getHexValue() {
        return hexValue;
    }
}

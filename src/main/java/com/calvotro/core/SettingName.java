/*
 * Defines a fixed catalog of named settings, each carrying a default value held as a String and a
 * read-only flag fixed when the constant is created. Callers pick a constant, then read its
 * default with getDefaultValue and its flag with isReadOnly. The enum never parses a value or
 * holds a current one. Defaults use several encodings side by side: "0"/"1", "true"/"false",
 * JSON-style text, decimal numbers, upper-case tokens, the empty string and null. Any code reading
 * a setting must know the encoding of that particular constant.
 */
package com.calvotro.core;

import java.util.concurrent.TimeUnit;

/**
 * Declaration order fixes values() order and each constant's ordinal(), so inserting a constant in
 * the middle shifts the ordinal of every later one. Renaming a constant changes the string that
 * valueOf accepts and name() returns.
 */
public enum SettingName {
  /**
   * Each constant passes its default text first and its read-only flag second to the constructor
   * below. The pair is set once during class initialization, and no code in this enum changes it
   * afterwards.
   */
  SIGNATURE_ON_PRINT_RECEIPT("0", false),
  TIPS_ENABLED("0", false),
  SIGNATURE_THRESHOLD("0", false),
  /**
   * Structured settings like this one default to the text of an empty JSON object rather than to
   * null or the empty string, so a JSON reader gets an empty object instead of a missing value.
   */
  RECEIPT_PROPERTIES("{}", false),
  TIP_RATE_DEFAULT("1500", false),
  ARGENTINA_MERCHANT_TAX_ID("", false),
  MANUAL_CLOSEOUT_PER_DEVICE_SUPPORTED("0", true),
  MANUAL_CLOSEOUT_PER_DEVICE("0", false),
  ON_PAPER_TIP_SIGNATURES("0", false),
  AUTO_LOGOUT("0", false),
  ORDER_TITLE("NONE", false),
  ORDER_TITLE_MAX("99", false),
  RESET_ON_REPORTING_TIME("0", false),
  NOTES_ON_ORDERS("0", false),
  DELETE_ORDERS("1", false),
  CASH_MANAGEMENT_ENABLED("1", false),
  REMOVE_TAX_ENABLED("0", false),
  AUTO_PRINT("0", false),
  HARDWARE_PROFILE("", false),
  GROUP_LINE_ITEMS("1", false),
  ALTERNATE_INVENTORY_NAMES("0", false),
  STAY_IN_CATEGORY("0", false),
  TRACK_STOCK("0", false),
  UPDATE_STOCK("0", false),
  ALLOW_NEGATIVE_STOCK("1", false),
  ALLOW_CLOCK_OUT_WITH_OPEN_ORDERS("0", false),
  LOG_IN_CLOCK_IN_PROMPT("1", false),
  SUMMARY_HOUR("0", false),
  SHIPPING_ADDRESS("{}", false),
  BUSINESS_TYPE_CODE("", false),
  MAX_CASH_BACK("", false),
  /**
   * This default is written "false" where most neighbours use "0", and the two forms are different
   * strings. A parser shared across settings has to accept both forms, or be chosen per constant
   * by checking the form of its default first.
   */
  CLICK_TO_CALL_SUPPORT("false", true),
  BROADCAST_PUSH_ENABLED("1", false),
  TIP_THRESHOLD_TYPE("PERCENT", false),
  TIP_THRESHOLD_LOW("500", false),
  TIP_THRESHOLD_HIGH("2500", false),
  DEFAULT_CURRENCY("USD", false),
  FAST_PAY_ENABLED("0", false),
  TASK_QUEUE_SYNC_THROTTLE_MILLIS("0", true),
  DBA_ATTENTION("", false),
  SEND_PROMO_BUTTON_ENABLED("0", false),
  DESTINATIONS_TO_VERIFY("{'dests': []}", true),
  TOS_BILLING_MODEL("", false),
  DEVICE_OPERATING_MODE("", false),
  ORDERS_COMBINED_SYNC("0", true),
  ACCEPTED_BILLING_TERMS("1", false),
  /**
   * A deprecated constant still appears in values() and still resolves through valueOf. Only
   * source references to it draw a deprecation warning.
   */
  @Deprecated ACTIVITY_AWARE_SYNC_CONFIG("{\"configs\": []}", true),
  /**
   * The default here is a fully qualified class name held as plain text. The compiler does not
   * check that such a class exists, and renaming that class leaves this string unchanged.
   */
  APP_PERMISSIONS_IMPL("com.calvotro.engine.app.AndroidAppPermissions", true),
  LAZY_FETCH_APP_TOKENS("0", true),
  USB_PERMISSIONS_IMPL("com.calvotro.engine.providers.AppsUsbPermissions", true),
  VERIFY_SEMI_INTEGRATED_APPLICATION("0", true),
  REGISTER_APP_ONE_MODIFIER_GROUP_PER_TAB("1", true),
  ALLOW_TRANSITION_TO_GIFT_CARDS_APP("0", true),
  ITEMS_REPORT_BY_PAYMENT_TIME("1", false),
  PAYMENT_NOTE_REQUIRED("0", false),
  NAME_FOR_CUSTOM_ITEM_REQUIRED("0", false),
  DEFAULT_PAYMENT_NOTE("", false),
  PAYMENT_NOTE_INSTRUCTIONS("", false),
  ETHERNET_OVER_USB("false", true),
  BACKFILL_ORDERS_HOURS_FAST("ac", false),
  BACKFILL_ORDERS_HOURS_SLOW("ac", false),
  LARGE_INVENTORY_THRESHOLD("10000", false),
  AUDIT_REMOVED_LINE_ITEMS("0", false),
  DEVICE_ENABLE_BACKFILL("0", true),
  USE_V3_SUMMARIES("0", true),
  REGISTER_AUTH_ENABLED("0", false),
  REGISTER_AUTH_AMOUNT("2500", false),
  FEATURE_FLAG_REGISTER_PREAUTH("0", true),
  BILINGUAL_SECONDARY_LANGUAGE_TAG("", false),
  ALLOW_MARKETING_DEFAULT("0", false),
  TIP_SUGGESTIONS_PRE_TAX("0", false),
  USE_LEGACY_WEB_DASHBOARD("ac", false),
  SALES_ATTRIBUTION_ENABLED("0", true),
  FLAT_TAX("0", true),
  REWARDS_ON_KIOSK_ENABLED("0", true),
  LONG_TERM_REPORTING("0", true),
  ORDER_RECEIPT_PRINTING("0", true),
  BILINGUAL_PRIMARY_LANGUAGE_TAG("", false),
  TAX_RULE_BY_ORDER_TYPE("0", true),
  OFFLINE_PAYMENTS("ac", false),
  OFFLINE_PAYMENTS_ALL("ac", false),
  OFFLINE_PAYMENTS_LIMIT("ac", false),
  OFFLINE_PAYMENTS_PROMPT_THRESHOLD("ac", false),
  OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT("ac", false),
  ENABLE_USB_TETHERING("false", true),
  SEMI_INTEGRATED_ANALYTICS("{}", false),
  // VT settings
  VT_CUSTOMER_NAME_ENABLED("false", false),
  /**
   * Each customer field in this group is split into an enabled constant and a required constant,
   * and both default to "false".
   */
  VT_CUSTOMER_NAME_REQUIRED("false", false),
  VT_CUSTOMER_ADDRESS_ENABLED("false", false),
  VT_CUSTOMER_ADDRESS_REQUIRED("false", false),
  VT_CUSTOMER_PHONE_ENABLED("false", false),
  VT_CUSTOMER_PHONE_REQUIRED("false", false),
  VT_CUSTOMER_EMAIL_ENABLED("false", false),
  VT_CUSTOMER_EMAIL_REQUIRED("false", false),
  VT_BUSINESS_NAME_SETTING_ENABLED("false", false),
  VT_BUSINESS_NAME_REQUIRED("false", false),
  VT_ZERO_DOLLARS_AUTHORIZATION_SETTING_ENABLED("false", false),
  VT_CONVENIENCE_FEE_SETTING_ENABLED("false", false),
  VT_TIP_SETTING_ENABLED("false", false),
  VT_PRE_AUTH_SETTING_ENABLED("false", false),
  VT_SALES_TAX_SETTING_ENABLED("false", false),
  ALLOW_GATEWAY_TIPPING_TOGGLE("1", false),
  NEXO_RETAIL_SETTINGS("{}", false),
  NO_SIGNATURE_PROGRAM_ELIGIBLE("0", false),
  MANUAL_CARD_ENTRY_ENABLED("false", false),
  FIELD_LEVEL_CUSTOMERS_PERMISSIONS_ENABLED("0", true),
  CLOVER_CAPITAL_ENABLED("0", false),
  CLOVER_CAPITAL_DASHBOARD_ENABLED("0", false),
  REMOTE_PAY_SERVER_ENDPOINT("", true),
  REMOTE_PAY_SERVER_V2("false", true),
  ONLINE_ORDERING_ENABLED("0", true),
  TOA_APP_PACKAGE_NAME("is.mavn.clover", true),
  // Closeout email
  SEND_DEFAULT_CLOSEOUT_EMAIL("0", false),
  INSTALLMENTS_ENTRY_ENABLED("0", true),
  SKIP_INSTALLMENTS_ENTRY("0", false),
  ITEM_BY_WEIGHT_QTY_EDIT("0", false),
  @Deprecated ITEM_PRICE_WITHOUT_VAT("0", false),
  ARGENTINA_FISCAL_PRINTER_ENABLED("0", false),
  TAX_TYPE_ENABLED("0", false),
  EXTERNAL_REFERENCE_ID_SUPPORTED("false", true),
  EXTERNAL_REFERENCE_ID_ENABLED("false", false),
  INVOICE_ID_SUPPORTED("false", true),
  INVOICE_ID_LABEL("", false),
  INVOICE_ID_REQUIRED("false", false),
  USE_ORDER_ID_AS_INVOICE("false", false),
  TOKEN_REQUEST_SUPPORTED("false", true),
  CARD_VERIFICATION_SUPPORTED("false", true),
  REPORTING_REDESIGN_ENABLED("0", false),
  POST_OOBE_OP("", false),
  DISABLE_PRINT_TAXES_PAYMENT_RECEIPT("0", false),
  TABLES_2_TIMER_ENABLED("true", false),
  /**
   * This default is computed at class initialization instead of being written out.
   * TimeUnit.MINUTES.toMillis(90L) gives 90 × 60 × 1000 = 5400000, which String.valueOf turns into
   * "5400000".
   */
  TABLES_2_TIMER_VALUE_MILLIS(String.valueOf(TimeUnit.MINUTES.toMillis(90L)), false),
  MERCHANT_PRIVACY_POLICY_URL("", false),
  EMPLOYEE_PERMISSIONS_ENABLED("", false),
  SHOW_TERMINAL_ID_ALLOWED("", false),
  RAPID_DEPOSIT_ENABLED("0", false),
  IS_MERCHANT_PAYEEZY("0", false),
  IS_MERCHANT_FDGG("0", false),
  RAPID_DEPOSIT_SCHEDULING_ENABLED("0", false),
  CONTACTLESS_PAYMENT_ENABLED("1", false),
  CONTACTLESS_PAYMENT_SETTING_SUPPORTED("0", true),
  CLOVER_GO_SUPPORTED("0", true),
  PERSONAL_DATA_ON_RECEIPT_SUPPORTED("0", true),
  SCAN_TO_PAY_SETTING_ENABLED("1", false),
  CARD_ON_FILE_SETTING_ENABLED("0", false),
  WEB_DASHBOARD_REFUND_SUPPORTED("0", true),
  DASHBOARD_PRINT_COSTUMER_RECEIPT_EACH_ORDER("true", true),
  CARD_INSERTED_ACTION_ENABLED("1", false),
  QUICK_PAY_SUPPORTED("0", true),
  QUICK_PAY_SETTING_ENABLED("0", false),
  LABEL_PRINTER_CONFIGURATION("{}", false),
  DEVICE_REBOOT_TIME("", false),
  CFP_TOUCH_POINTS("{}", false),
  KDS_FTUE_ENABLED("0", false),
  TOKENIZATION_SERVER_CONFIG("{  \"url\": \"https://token.payments.example\",}", false),
  PUSHRTT_INTERVAL("3600000", false),
  VAT_ORDER_TAX_REMOVE_FROM_LINE_ITEM("0", true),
  DISCOUNTS_REPORT_2019_ENABLED("0", false),
  // START ecommerce settings
  ECOMM_VALIDATE_POSTAL_CODE_MATCH("true", false),
  ECOMM_VALIDATE_POSTAL_CODE_VERIFIED("false", false),
  ECOMM_VALIDATE_POSTAL_CODE_PROVIDED("false", false),
  ECOMM_VALIDATE_STREET_ADDRESS_MATCH("false", false),
  ECOMM_VALIDATE_CARD_HOLDER_NAME_MATCH("false", false),
  ECOMM_VALIDATE_CARD_HOLDER_NAME_PROVIDED("false", false),
  ECOMM_VALIDATE_CARD_HOLDER_NAME_VERIFIED("false", false),
  ECOMM_VALIDATE_STREET_ADDRESS_VERIFIED("false", false),
  ECOMM_VALIDATE_STREET_ADDRESS_PROVIDED("false", false),
  ECOMM_VALIDATE_ISSUER_AVS_SUPPORT("false", false),
  ECOMM_VALIDATE_AVS_SYSTEM_ERROR("true", false),
  ECOMM_VALIDATE_CVV_MATCH("true", false),
  ECOMM_VALIDATE_CVV_PROVIDED("true", false),
  ECOMM_VALIDATE_CVV_VERIFIED("true", false),
  ECOMM_VALIDATE_ISSUER_CVV_SUPPORT("false", false),
  ECOMM_SPLIT_SHIPMENT("false", false),
  ECOMM_MAXIMUM_SALE_AMOUNT("0", false),
  ECOMM_MINIMUM_SALE_AMOUNT("0", false),
  ECOMM_MAXIMUM_AMOUNT_FOR_SINGLE_REFUND("0", false),
  ECOMM_MAXIMUM_TRANSACTIONS_AMOUNT("0", false),
  ECOMM_MAXIMUM_TRANSACTIONS_COUNT("0", false),
  ECOMM_MAXIMUM_AMOUNT_PER_CARD("0", false),
  ECOMM_MAXIMUM_TRANSACTIONS_COUNT_PER_CARD("0", false),
  ECOMM_MAXIMUM_TRANSACTIONS_COUNT_PER_IP("0", false),
  ECOMM_MAXIMUM_REFUND_AMOUNT("0", false),
  ECOMM_MAXIMUM_REFUND_COUNT("0", false),
  ECOMM_PROHIBIT_DUPLICATE_TRANSACTIONS("0", false),
  ECOMM_PROHIBIT_DUPLICATE_REFUNDS("0", false),
  ECOMM_3DS_TRANSACTION_LIABILITY_CHECK("0", false),
  /**
   * A null default is distinct from an empty one, and getDefaultValue returns null for this
   * constant. Callers that call methods on the result, such as equals or parsing, need a null
   * check for every constant declared this way.
   */
  ECOMM_CHECKOUT_WEBHOOK_URL(null, false),
  ECOMM_CHECKOUT_WEBHOOK_SECRET(null, false),
  ECOMM_EXISTING_DEBT_INDICATOR_FLAG("0", false),
  // END ecommerce settings
  HIDE_TIPS_PAYOUT("0", false),
  SHOW_TIPS_BREAKDOWN("0", false),
  ARGENTINA_FISCAL_TICKET_CUSTOM_CONTENT("{}", false),
  ARGENTINA_MERCHANT_TAX_TYPE("", false),
  ARGENTINA_MERCHANT_INVOICE_TYPE("", false),
  COURSING_DINING_SETTING_ENABLED("0", false),
  ALLOW_PRINT_SECTION_NAMES("1", false),
  TABLES_2_FAST_ACTION_MENU_ENABLED("0", false),
  SCAN_TO_ORDER_FSR_QSR_TOGGLE("0", false),
  COMPACT_RECEIPT_SUPPORTED("0", true),
  COMPACT_RECEIPT("0", false),
  /**
   * The default joins the string forms of four constants of another type with commas, in the order
   * listed, with no spaces and no trailing comma. The resulting text changes if any of those
   * string forms or this order changes, so code that splits it on commas sees the change.
   */
  TABLES_2_FAST_ACTION_MENU_ITEMS(Tables2FastActionItemName.PRINT_INDIVIDUAL_BILLS + ","
      + Tables2FastActionItemName.PRINT_ENTIRE_BILL + "," + Tables2FastActionItemName.MOVE_ORDER + ","
      + Tables2FastActionItemName.ADD_OR_EDIT_DISCOUNTS, false),
  DEFAULT_PRINTING_DEVICE("", false),
  DEVICE_CERTIFICATE(null, false),
  NETINTENT_DEVICE_THRESHOLD("0", false),
  ORDER_MODIFIERS_BY_MODIFIER_GROUP("0", false),
  PURCHASING_CARD_DATA_CAPTURE_ENABLED("0", false),
  REQUIRE_TELLER_ID("0", false),
  HIDE_SOFT_RECEIPTS("0", false),
  OLO_ANNOUNCEMENT_ACTION(null, false),
  SRED_DISABLED("0", false),
  ENTERPRISE_TAMPER_BEHAVIOR("0", false),
  REMOTE_FIRING_PRINTER("", false),
  REMOVED_ITEMS_REPORT_2020("0", false),
  SCAN_TO_ORDER_ANNOUNCEMENT_ACTION(null, false),
  REVENUE_CLASS_ENABLED_2019("0", false),
  ONLINE_ORDER_LABEL_PRINTING_ENABLED("1", false),
  ONLINE_ORDER_EXPO_OR_UNLABELED_ITEMS_PRINTING_ENABLED("1", false),
  ONLINE_ORDER_EXPO_RECEIPT_CHOSEN("1", false),
  TAMPER_EXPERIENCE("V1", false),
  ONLINE_ORDER_FUTURE_ORDER_ENABLED("0", false),
  ONLINE_ORDER_EMAIL_NOTIFICATION("0", false),
  ONLINE_ORDER_PRINT_AHEAD_TIME("0", false),
  @Deprecated REPORTING_REPAYMENTS_ENABLED("1", true),
  ONLINE_ORDER_CUSTOMER_SNAPSHOT_ENABLED("0", false),
  ECOMM_CHECKOUT_CUSTOM_BUSINESS_LOGO(null, false),
  ECOMM_CHECKOUT_CUSTOM_BUSINESS_NAME(null, false),
  /**
   * Colour defaults are a '#' followed by six hex digits, kept as text like every other default.
   * Nothing here checks the format.
   */
  ECOMM_CHECKOUT_CUSTOM_HEADER_COLOR("#228800", false),
  ECOMM_CHECKOUT_CUSTOM_FOOTER_COLOR("#228800", false),
  ECOMM_CHECKOUT_CUSTOM_BACKGROUND_COLOR("#FBFBFB", false),
  ECOMM_CHECKOUT_FAIL_URL(null, false),
  ECOMM_CHECKOUT_SUCCESS_URL(null, false),
  ECOMM_CHECKOUT_CANCEL_URL(null, false),
  ECOMM_CHECKOUT_RECAPTCHA_ENABLED("0", false),
  USE_LEGACY_WEB_INVENTORY("0", false),
  @Deprecated ELIMINATE_PARTIAL_REFUND_ROW_IN_ITEMS_REPORT("1", true),
  ECOMM_CHECKOUT_CUSTOM_FOOTER_TEXT(null, false),
  ORDERS_CACHE_SYNC_ENABLED("0", true),
  PAYPAL_VENMO_PAYER_ID(null, false),
  CARBON_COPY_RECEIPT_SETTING_ENABLED("0", false),
  COLO_AUTHENTICATION_ENABLED("0", false),
  OLO_GRUBHUB_ENABLED("0", false),
  OLO_MULTIPLE_MENU_ENABLED("0", false),
  LINE_ITEMS_INVOICING_ENABLED("0", false),
  INVOICE_ENHANCEMENTS_2023_ENABLED("0", false),
  OLO_OWG_SURCHARGE_FEE_ENABLED("0", false),
  TAXES_USE_OLAP("0", false),
  LEGACY_SALES_SUMMARY_USE_OLAP("0", false),
  GIFT_CARD_SUMMARY_USE_OLAP("0", false),
  ADJUSTMENTS_USE_OLAP("0", false),
  SALES_SUMMARY_GROUPED_USE_OLAP("0", false),
  VT_SOFT_DESCRIPTORS_SETTING_ENABLED("0", false),
  VT_PURCHASE_CARDS_SETTING_ENABLED("0", false),
  ITEMS_SALES_USE_OLAP("0", false),
  OLO_NEW_ORDER_TYPES_REPORT_SUPPORTED("0", true),
  REMOTE_PAY_SUPPORTED_SDK_VERSIONS("{}", false),
  PRINT_ORDER_SNAPSHOT_ENABLED("0", false),
  ORDER_TYPES_USE_OLAP("0", false),
  DOORDASH_DRIVE_ENABLED("0", false),
  USE_RXPUSH_SERVICE("0", false),
  ORDER_DETAILS_USE_OLAP("0", false),
  PAYPAL_VENMO_ENABLED("0", false),
  OLO_IN_STORE_PICKUP_NOTE_ENABLED("0", false),
  LINE_ITEMS_CSV_USE_OLAP("0", false),
  KDS_ENABLED("0", false),
  DCC_ALLOWED("0", false),
  DCC_ENABLED("0", false),
  @Deprecated REMOTE_PAY_MESSAGE_ROUTER_OVERRIDE("0", false),
  FEATURE_PAYMENT_FLEXIBILITY_ENABLED("0", false),
  LOCAL_SERVER_TLS_PSK(null, false),
  REPORTING_PASS_THROUGH_ENABLED("0", false),
  SHOW_COLO_FTU_FEATURE_FLAG("0", false),
  OLO_COLO_ENABLED("1", false),
  OLO_SKU_IQ_ENABLED("0", false),
  OLO_BIG_COMMERCE_ENABLED("0", false),
  OUT_OF_STOCK_MODIFIERS_FEATURE_ENABLED("0", false),
  /**
   * Some defaults are upper-case tokens, such as this one, rather than numbers or flags. The enum
   * stores them as plain text and ties them to no set of allowed values, so their exact spelling
   * matters to any code that compares them.
   */
  GUEST_TRACKING_STRATEGY("AUTO", false),
  AUTO_GRATUITY_MIN_GUEST_COUNT("6", false),
  AUTO_GRATUITY_SETTINGS_ENABLED("0", false),
  AUTO_GRATUITY_FEATURE_ENABLED("0", false),
  REMOTE_PAY_AUTHORIZATION_OVERRIDE("ALL", false),
  SMART_TIPPING_FEATURE("0", false),
  SMART_TIPPING_ENABLED("0", false),
  FLAT_TIP_THRESHOLD("0", false),
  PUSH_CLIENT_SOCKET_FACTORY("APACHE", false),
  WALKME_ON_DEVICE_ENABLED("0", false),
  ATOMIC_ORDER_OUT_OF_STOCK_VALIDATION_ENABLED("0", false),
  ORDER_STATUS_MANAGEMENT_ENABLED("0", false),
  DINING_LANDMARK_FEATURE_ENABLED("0", false),
  PUSH_CLIENT_CORE_SOCKET_FACTORY("0", false),
  FEATURE_AUTO_COURSING_ENABLED("0", false),
  ANOMALY_FEATURE_ENABLED("0", false),
  ANOMALY_REASON_ENABLED("0", false),
  ORDER_FULFILLMENT_OVERDUE_TIME_LIMIT("15", false),
  USB_DISABLE_TETHERING_CONSTRAINTS("0", false),
  AUTO_COURSING_ENABLED("0", false),
  AUTO_COURSING_DEFAULT_NUMBER_OF_COURSES("4", false),
  AUTO_COURSING_TIME_BETWEEN_COURSES("10", false),
  BARCODE_SCANNER_SCAN_DIMENSIONS("ONE_AND_TWO_D", false),
  BARCODE_SCANNER_UPC_A_TRANSMIT_DIGITS("UPC_A_CHECK_AND_PREAMBLE", false),
  ORDER_CHANGE_REASON_SETTING("0", false),
  ORDER_CHANGE_REASON_FEATURE("0", false),
  SERVICE_URI_CLOVERSTATIC(null, false),
  OWG_ENROLL_ON_DEVICE_ENABLED("0", false),
  IMPLIED_UNINSTALL("0", false),
  WEB_REACT_SETUP_ORDERS_REMOTE_APP_ENABLED("0", false),
  DYNAMIC_LABELLING_VOID_OR_REFUND("0", false),
  OLO_NOTIFICATIONS_ON_DEVICE_AS_PLATFORM_FEATURE_ENABLED("0", false),
  CANCEL_PENDING_SYNCS("0", false),
  RECEIPT_SCREEN_TIME_THRESHOLD("60", false),
  RC_VOID_CUTOFF_TIME("", false),
  ECOMM_GIFTCARD_VOID_CUTOFF_TIME("", false),
  IPG_VOID_CUTOFF_TIME("", false),
  IPG_NEXOAP_VOID_CUTOFF_TIME("", false),
  IPG_NEXOAP_USA_VOID_CUTOFF_TIME("", false),
  VALUELINK_VOID_CUTOFF_TIME("", false),
  GATEWAY_VOID_CUTOFF_PROPORTION("", false),
  PIN_PAD_TYPE(null, false),
  LINEITEM_PRICE_OVERRIDE_ENABLED("0", false),
  REMOVE_VERIFY_SIGNATURE("0", false),
  ENABLE_REPORTING_SNOWFLAKE("1", false),
  ORDER_FEE_ENABLED("0", true),
  PAYMENTS_THRESHOLD_FEATURE("0", false),
  /**
   * A read-only constant may also default to null, so the read-only flag and a non-null default do
   * not depend on each other.
   */
  MAX_PAYMENT_THRESHOLD(null, true),
  BATTERY_DEFENDER_CONFIG(null, false),
  DEFAULT_PAYMENT_THRESHOLD(null, false),
  PAYMENT_THRESHOLD_MANAGER_OVERRIDE("0", false),
  VOID_ON_REFUND("0", false),
  SYNCHRONOUS_VOID("0", false),
  /**
   * Numeric limits such as this one are stored as decimal text. Callers convert them, and nothing
   * in this enum enforces a range or sign.
   */
  MAX_INVENTORY_IMPORT_FILE_SIZE("2500000", true),
  BLOCK_UNSUPPORTED_VALUES_IMPORT("0", true),
  MOCK_INVENTORY_SERVICE_ENABLED("0", false),
  INVENTORY_MENU_NRT_ENABLED("0", false),
  LOG_GROUPED_IMPORT_ERRORS("0", true),
  MAX_ITEM_ROWS_IN_INVENTORY_IMPORT("15000", true),
  MAX_CATEGORY_ROWS_IN_INVENTORY_IMPORT("1000", true),
  MAX_UNIQUE_GROUPED_ERRORS("1000", true),
  MAX_ROWS_PER_GROUPED_ERROR("50000", true),
  INVENTORY_EXPORT_OPTIMIZATION_ENABLED("0", true),
  INVENTORY_EXPORT_LARGE_BATCH_SIZE("2500", true),
  INVENTORY_EXPORT_LARGE_BATCH_THRESHOLD("15000", true),
  REQUIRE_ENGLISH_IMPORT_TEMPLATE("0", true),
  DRAFT_ORDERS_ENABLED("0", false),
  SECONDARY_TENDER_OPTION("", false),
  FIRST_OOBE_COMPLETED_2023(null, false),
  SYNC_DAYS("100", false),
  INITIAL_SYNC_DAYS("7", false),
  CELLULAR_BILLING(null, false),
  OLO_BENTO_BOX_KIOSK_ORDER_TYPE_ENABLED("0", false),
  OLO_ITEM_COUNT_VALIDATION_ENABLED("1", false),
  MAX_ALLOWED_ORDER_FEES("50", false),
  ORDER_FEES_LIMIT("3", false),
  LEGACY_SERVICE_CHARGE_ENABLED("1", false),
  ORDER_FEES_SETTING_ENABLED("0", false),
  CLOSEOUT_REPORT_ADDITIONAL_EMAILS("", false),
  SEND_CLOSEOUT_REPORT_TO_ADDITIONAL_EMAILS("0", false),
  AUTO_PRINT_CLOSEOUT_TOTAL_REPORT("0", false),
  ALLOW_CLOSEOUT_PENDING_OFFLINE_TRANSACTIONS("0", false),
  BYPASS_RASI_PHONE_CHECK_CLAIM_FLOW("0", false),
  ECOMM_CHECKOUT_ORDER_NOTE_ENABLED("0", false),
  ECOMM_CHECKOUT_CUSTOM_BUSINESS_LOGO_SIZE("50", false),
  HCO_CUSTOMER_INFO_SETTINGS_ENABLED("{}", false),
  ECOMM_GLOBAL_EPRICING_SETTING("{}", false),
  POS_MENUS_ENABLED("0", false),
  POS_MENUS_FTU("1", false),
  KDS_HANDSET_NAVIGATION_ENABLE("0", false),
  DINING_SERVICE_ENABLE_LANDMARK("0", false),
  OLO_WEB_BENTO_BOX_REDESIGN("0", false),
  USE_DASHBOARD_3("0", false),
  POS_MENUS_COLO_BANNER_VISIT_COUNT("0", false),
  CP_GC_GSG("0", false),
  /**
   * The semicolon after the last constant ends the constant list, and the constructor, fields and
   * methods must follow it. A new constant goes before this semicolon, with a comma after the
   * constant before it.
   */
  REMOTE_PAY_V2_ENABLED("0", false);

  /**
   * Enum constructors are implicitly private, so this runs once per constant, in declaration
   * order, while the enum class initializes. It stores both arguments as given, including null or
   * empty defaults, without checking them.
   */
  SettingName(String defaultValue, boolean readOnly) {
    this.defaultValue = defaultValue;
    this.readOnly = readOnly;
  }

  /**
   * The field is not declared final, but only the constructor assigns it in this enum. Each
   * constant's default therefore stays as it was given for the life of the class.
   */
  private String defaultValue;
  /**
   * Holds the flag passed as the second constructor argument, and as with the default, only the
   * constructor writes it.
   */
  private boolean readOnly;

  /**
   * Returns the stored text unchanged. Depending on the constant, that text may be null, empty,
   * numeric, a flag or structured, so callers parse and null-check it themselves.
   */
  public String getDefaultValue() {
    return this.defaultValue;
  }

  /**
   * Returns the flag given at construction. The enum attaches no behaviour to the flag, so what it
   * controls depends entirely on the code that reads it.
   */
  public boolean isReadOnly() {
    return this.readOnly;
  }
}

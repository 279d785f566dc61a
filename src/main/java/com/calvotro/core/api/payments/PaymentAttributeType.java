package com.calvotro.core.api.payments;

/**
 * Each constant maps to a DB name; renaming a DB name breaks lookup of values already stored.
 */
public enum PaymentAttributeType {
  C_TOKEN("c_token"),
  CARD_ON_FILE_TYPE("card_on_file_type"),
  ACH_ON_FILE_TYPE("ach_on_file_type"),
  SOURCE_TYPE("source_type"),
  VT_PAYMENT_TYPE("vt_payment_type"),
  SOURCE_IP("source_ip"),
  CARD_ON_FILE_CUSTOMER_UUID("card_on_file_customer_uuid"),
  ACH_ON_FILE_CUSTOMER_UUID("ach_on_file_customer_uuid"),
  PAYMENT_PLATFORM("payment_platform"),
  UNIQUE_TRANSACTION_NUMBER("unique_transaction_number"),
  DEVELOPER_APP_UUID("developer_app_uuid"),
  IS_QUICK_CHIP("is_quick_chip"),
  CE_REWARDS("ce_rewards"),
  SOURCE_APP("source_app"),
  TIP_SOURCE("tip_source"),
  HOSTED_CHECKOUT_TYPE("hosted_checkout_type"),
  CHECKOUT_SESSION_UUID("checkout_session_uuid"),
  DEVICE_SERIAL_NUMBER("device_serial_number"),
  FRAUD_ACTION("fraud_action"),
  FRAUD_REASON("fraud_reason"),
  DELETE_ORDER_ON_FAILURE("delete_order_on_failure"),
  PAYMENTS_APP_PACKAGE("payments_app_package"),
  TIP_TYPE("tip_type"),
  SUBSCRIPTION_UUID("subscription_uuid"),
  /**
   * The DB name is "uuid", not a name derived from the constant.
   */
  PAYWIDGET_UUID("uuid"),
  CLOSING_PREAUTH("closing_preauth"),
  PAYMENT_APP_VERSION("payment_app_version"),
  RE_AUTH("re_auth"),
  REAUTH_GATEWAY_TX_ID("reauth_gateway_tx_id"),
  SUB_SOURCE("sub_source"),
  ORDER_NOTE("order_note"),
  /**
   * The DB name "pay_widget_name" does not follow the constant name.
   */
  PAYWIDGET_NAME("pay_widget_name"),
  GATEWAY_PROCESSING_TIME("gateway_processing_time"),
  INCREMENTAL_AUTH_STATUS("incremental_auth_status"),
  INCREMENTAL_AUTH_GATEWAY_TX_ID("incremental_auth_gateway_tx_id"),
  EXISTING_DEBT_INDICATOR("existing_debt_indicator"),
  EXTERNAL_CUSTOMER_REFERENCE("external_customer_reference"),
  //  Identifier of the card reader
  CARD_READER_ID("card_reader_id"),
  //  this attribute indicates if the preauth is created while creating order with payment
  ORDER_PAY_PREAUTH("order_pay_preauth"),

  //Manager override id. User id of the user that is used to authenticate something.
  MANAGER_OVERRIDE_ID("manager_override_id"),
  //Name of the user that is used to authenticate something.
  MANAGER_OVERRIDE_NAME("manager_override_name"),
  //Identifier of the pin pad type
  PIN_PAD_TYPE("pin_pad_type"),
  // Identifier of the reversal of the payment.
  REVERSAL_ID("reversal_id"),
  // Form factor of the device on which payment was made
  DEVICE_FORM_FACTOR("device_form_factor"),
  CREATE_AUTH("create_auth"),
  PAYMENT_TYPE("payment_type");


  // The name that identifies the enum in the DB
  protected final String dbEnumName;

  PaymentAttributeType(String dbEnumName) {
    this.dbEnumName = dbEnumName;
  }

  public String getDbEnumName() {
    return dbEnumName;
  }

  /**
   * Same lookup as ExtraType.fromString: a case-insensitive DB name match first, then a
   * case-sensitive constant name match. Unknown names throw IllegalArgumentException, and null
   * throws NullPointerException.
   */
  public static PaymentAttributeType fromString(String typeString)
      throws IllegalArgumentException {
    if (typeString != null) {
      for (PaymentAttributeType e : PaymentAttributeType.values()) {
        if (typeString.equalsIgnoreCase(e.dbEnumName)) {
          return e;
        }
      }
    }
    return PaymentAttributeType.valueOf(typeString);
  }
}

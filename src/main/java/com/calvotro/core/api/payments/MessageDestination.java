package com.calvotro.core.api.payments;

public enum  MessageDestination {

  /**
   * Display on customer displays
   */
  CUSTOMER_DISPLAY("CDSP"),

  /**
   * Print on customer receipts
   */
  CUSTOMER_RECEIPT("CRCP"),

  /**
   * Print on customer receipts - with aid parameter
   */
  CUSTOMER_RECEIPT_AID_PARAM("CRCP"),

  /**
   * Display on merchant displays
   */
  MERCHANT_DISPLAY("MDSP"),

  /**
   * Print on merchant receipts
   */
  MERCHANT_RECEIPT("MRCP"),

  /**
   * Print on merchant receipts - with aid parameter
   */
  MERCHANT_RECEIPT_AID_PARAM("MRCP"),

  ;
  /**
   * The codes repeat (the AID_PARAM entries share CRCP and MRCP), so a reverse lookup can only
   * find the first entry.
   */
  final String acceptorMessageDestinationCode;

  MessageDestination(String acceptorMessageDestinationCode) {
    this.acceptorMessageDestinationCode = acceptorMessageDestinationCode;
  }

  /**
   * Case-insensitive search in declaration order, so "crcp" gives CUSTOMER_RECEIPT and never
   * CUSTOMER_RECEIPT_AID_PARAM. Null, empty or unknown codes return null.
   */
  public static MessageDestination fromAcceptorMessageDestinationCode(String charCode) {
    if (charCode != null && !charCode.isEmpty()) {
      for (MessageDestination e : MessageDestination.values()) {
        if (e.acceptorMessageDestinationCode.equalsIgnoreCase(charCode)) {
          return e;
        }
      }
    }
    return null;
  }
}

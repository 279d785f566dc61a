/*
 * Mutable record of the identity document and address given for a cash advance; the document kind
 * comes from the nested IdType enum and every other value is a string.
 */
package com.calvotro.core.api.payments;

public class CashAdvanceCustomerIdentification {
  public String customerName;
  public IdType idType;
  public String encryptedSerialNumber;
  public String maskedSerialNumber;
  public String serialNumber;
  public String expirationDate;
  public String issuingCountry;
  public String issuingState;
  public String addressStreet1;
  public String addressStreet2;
  public String addressCity;
  public String addressState;
  public String addressZipCode;
  public String addressCountry;
  /**
   * Boxed, so it stays null when no teller is set.
   */
  public Integer tellerID;

  /**
   * Types of customer identification
   */
  public enum IdType {
    DRIVERS_LICENSE,
    PASSPORT,
    US_MILITARY_ID,
    US_RESIDENT,
    CONSULAR_ID,
    CANADIAN_CITIZEN,
    US_STATE_GOVT_ID,
    OTHER_ID
  }
}

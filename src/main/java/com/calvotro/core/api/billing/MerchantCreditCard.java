/*
 * Holds a merchant's stored card as public fields for the API, with an empty constructor and a
 * copy constructor.
 */
package com.calvotro.core.api.billing;

/**
 * The API representation of a merchant credit card for payment method.
 */
public class MerchantCreditCard {
  public String id;
  public String zip;
  public String maskedNumber;
  public String brand;
  public String expMonth;
  public String expYear;
  public MerchantCreditCardStatus status;
  public String encryptedCvv;
  public String encryptedNumber;
  public String encryptedMonth;
  public String encryptedYear;

  public MerchantCreditCard() {
  }

  /**
   * Copies id, zip, masked number, brand, expiry and status from the given card, while the four
   * encrypted fields stay null on the copy; a null card throws NullPointerException.
   */
  public MerchantCreditCard(MerchantCreditCard card) {
    this.id = card.id;
    this.zip = card.zip;
    this.maskedNumber = card.maskedNumber;
    this.brand = card.brand;
    this.expMonth = card.expMonth;
    this.expYear = card.expYear;
    this.status = card.status;
  }
}

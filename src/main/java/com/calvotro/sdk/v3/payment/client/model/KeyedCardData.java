/*
 * Plain mutable holder, not Parcelable, for the fields of a hand-keyed card: number, cardholder
 * names, card-present flag, street and zip code. Every field starts null, including cardPresent.
 * That field is a boxed Boolean, so an unset flag can be told apart from false.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A card keyed in by hand. */
public class KeyedCardData {

  private String pan;
  private String firstName;
  private String lastName;
  private Boolean cardPresent;
  private String street;
  private String zipCode;

  public String getPan() {
    return pan;
  }

  public void setPan(String pan) {
    this.pan = pan;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public Boolean getCardPresent() {
    return cardPresent;
  }

  public void setCardPresent(Boolean cardPresent) {
    this.cardPresent = cardPresent;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public String getZipCode() {
    return zipCode;
  }

  public void setZipCode(String zipCode) {
    this.zipCode = zipCode;
  }
}

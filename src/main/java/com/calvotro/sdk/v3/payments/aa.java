/*
 * Read-only view of tax and VAT figures, discount, freight and duty amounts, order identifiers,
 * destination and ship-from codes, merchant tax id and product description.
 */
package com.calvotro.sdk.v3.payments;

/** Level 2 purchase card data of a payment. */
public class aa {
  /**
   * Amounts are boxed Long values and vatTaxRate a boxed Integer, so each getter can return null
   * when a value is absent.
   */
  private Long taxAmount;
  private TaxIndicator taxIndicator;
  private Long vatTaxAmount;
  private Integer vatTaxRate;
  private String purchaseIdentifier;
  private String pcOrderNumber;
  private Long discountAmount;
  private Long freightAmount;
  private Long dutyAmount;
  private String destinationPostalCode;
  private String destinationCountryCode;
  private String shipFromPostalCode;
  private String merchantTaxId;
  private String productDescription;

  public Long a() {
    return taxAmount;
  }

  public TaxIndicator b() {
    return taxIndicator;
  }

  public Long e() {
    return vatTaxAmount;
  }

  public Integer f() {
    return vatTaxRate;
  }

  public String g() {
    return purchaseIdentifier;
  }

  public String h() {
    return pcOrderNumber;
  }

  public Long i() {
    return discountAmount;
  }

  public Long j() {
    return freightAmount;
  }

  public Long k() {
    return dutyAmount;
  }

  public String l() {
    return destinationPostalCode;
  }

  /**
   * Letters break field order here: n() reads the destination country code and m() the ship-from
   * postal code.
   */
  public String n() {
    return destinationCountryCode;
  }

  public String m() {
    return shipFromPostalCode;
  }

  public String o() {
    return merchantTaxId;
  }

  public String p() {
    return productDescription;
  }
}

/*
 * Maps eight country constants to two-letter code strings read through getCountryCode, for example
 * UNITED_KINGDOM gives "GB".
 */
package com.calvotro.core.countries;

/**
 * Common set of ISO 3166-1 alpha-2 country codes.
 */
public enum CountryCode {
  ARGENTINA("AR"),
  CANADA("CA"),
  GERMANY("DE"),
  IRELAND("IE"),
  POLAND("PL"),
  UNITED_KINGDOM("GB"),
  UNITED_STATES("US"),
  INDIA("IN");

  private String countryCode;

  CountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public String getCountryCode() { return this.countryCode; }
}

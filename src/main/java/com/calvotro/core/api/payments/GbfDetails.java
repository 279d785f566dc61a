package com.calvotro.core.api.payments;

/**
 * Contains GBF specific credit card information
 */
public class GbfDetails {

  public String detailCardIndicator;
}

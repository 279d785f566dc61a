package com.calvotro.core.api.payments;

import java.util.List;

/**
 * Public mutable fields; tipRequested is a Boolean, so null is possible alongside true and false.
 */
public class CardlessPaymentData {
  public String paymentData;
  public CardlessPaymentDataType paymentType;
  public CardlessPaymentNetwork paymentNetwork;

  /**
   * Whether the app can request a tip
   */
  public Boolean tipRequested;
  /**
   * Optional tip options list.
   */
  public List<Long> tipOptions;
}

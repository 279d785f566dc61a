/*
 * Four named wallet and app networks that a cardless payment can use.
 */
package com.calvotro.core.api.payments;

public enum CardlessPaymentNetwork {
  ALIPAY,
  WECHAT,
  PAYPAL,
  VENMO
}

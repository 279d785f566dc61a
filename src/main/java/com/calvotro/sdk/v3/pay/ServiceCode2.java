/*
 * Four cases for the second service-code digit; pay.b writes them under serviceCode2.
 */
package com.calvotro.sdk.v3.pay;

/** Second digit of a card's service code. */
public enum ServiceCode2 {
  NORMAL, CONTACT_ISSUER_VIA_ONLINE_MEANS, CONTACT_ISSUER_VIA_ONLINE_MEANS_EXCEPT_UNDER_BILATERAL_AGREEMENT, UNDEFINED
}

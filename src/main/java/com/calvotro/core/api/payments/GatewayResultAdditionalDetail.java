/*
 * Key and allowed values for an extra detail on a gateway result, covering PIN retries and
 * fallback to chip and PIN.
 */
package com.calvotro.core.api.payments;

public class GatewayResultAdditionalDetail {

  public static final String GW_RESULT_ADDITIONAL_DETAIL = "gwResultAdditionalDetail";

  public enum Values {
    INCORRECT_PIN,
    CONTACTLESS_SINGLE_TAP_PIN,
    FALL_BACK_TO_CHIP_PIN,
  }
}

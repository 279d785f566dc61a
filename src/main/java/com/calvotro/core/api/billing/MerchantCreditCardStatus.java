/*
 * Declares no constants, so a variable of this type can hold only null.
 */
package com.calvotro.core.api.billing;

public enum MerchantCreditCardStatus {
}

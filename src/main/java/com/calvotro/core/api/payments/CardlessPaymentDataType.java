/*
 * Only one cardless data type exists, so values() has length one.
 */
package com.calvotro.core.api.payments;

public enum CardlessPaymentDataType {
    QR_CODE
}

/*
 * Ten transaction kinds, which values() returns in this order.
 */
package com.calvotro.core;

public enum TxType {
    AUTH,
    PREAUTH,
    PREAUTHCAPTURE,
    VOID,
    REFUND,
    NAKEDREFUND,
    REFUNDVOID,
    RETURN,
    VOIDRETURN,
    CASH_ADVANCE
}

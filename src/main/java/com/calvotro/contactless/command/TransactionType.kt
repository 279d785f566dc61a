/*
 * Pairs each supported transaction kind with its one-byte code, for example refund as 0x20.
 */
package com.calvotro.contactless.command

/** EMV transaction type, sent in tag 9C. */
enum class TransactionType(val code: Byte) {
    TT_SALE(0x00),
    TT_CASH(0x01),
    TT_WITH_CASHBACK(0x09),
    TT_REFUND(0x20)
}

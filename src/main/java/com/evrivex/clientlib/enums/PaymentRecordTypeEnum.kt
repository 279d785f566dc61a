/*
 * Single constant whose integer type a payment record stores.
 */
package com.evrivex.clientlib.enums

// PaymentRecordEntity.type: 0 normal payment
enum class PaymentRecordTypeEnum(val type: Int) {
    PAYMENT(0),
}

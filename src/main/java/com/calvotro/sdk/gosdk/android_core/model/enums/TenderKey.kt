/*
 * Tender kinds, each tied to a fixed identifier string, with a reverse lookup from identifier to
 * constant. getByValue compares the input with each constant's value in turn and falls back to
 * UNKNOWN.
 */
package com.calvotro.sdk.gosdk.android_core.model.enums

/**
 * The value is declared nullable, but every constant here supplies a string.
 */
enum class TenderKey(val value: String?) {
    UNKNOWN(""),
    ALIPAY("com.calvotro.alipay"),
    ARGENTINA_DISCOUNT("com.calvotro.tender.argentina.discount"),
    CASH("com.calvotro.tender.cash"),
    CHECK("com.calvotro.tender.check"),
    CREDIT_CARD("com.calvotro.tender.credit_card"),
    EBT("com.calvotro.ebt"),
    EXTERNAL_GIFT_CARD("com.calvotro.tender.external_gift_card"),
    EXTERNAL_PAYMENT("com.calvotro.tender.external_payment"),
    EXTERNAL_PIN_DEBIT("com.calvotro.tender.external_pin_debit"),
    DEBIT_CARD("com.calvotro.tender.debit_card"),
    GYFT("com.gyft.gyftcard"),
    GIFT_CARD("com.calvotro.giftcard"),
    LEVEL_UP("com.calvotro.tender.level_up"),
    WECHAT("com.calvotro.wechat");

    companion object {
        @JvmStatic
        fun getByValue(value: String?): TenderKey {
            return when (value) {
                ALIPAY.value -> ALIPAY
                ARGENTINA_DISCOUNT.value -> ARGENTINA_DISCOUNT
                CASH.value -> CASH
                CHECK.value -> CHECK
                CREDIT_CARD.value -> CREDIT_CARD
                EBT.value -> EBT
                EXTERNAL_GIFT_CARD.value -> EXTERNAL_GIFT_CARD
                EXTERNAL_PAYMENT.value -> EXTERNAL_PAYMENT
                EXTERNAL_PIN_DEBIT.value -> EXTERNAL_PIN_DEBIT
                DEBIT_CARD.value -> DEBIT_CARD
                GYFT.value -> GYFT
                GIFT_CARD.value -> GIFT_CARD
                LEVEL_UP.value -> LEVEL_UP
                WECHAT.value -> WECHAT
                else -> UNKNOWN
            }
        }
    }
}

/*
 * Pairs a key code, which may be reassigned, with a fixed merchant id.
 */
package com.calvotro.payment.model

data class RKIKeyCodeAndMerchantId(var keyCode: String, val merchantId: String){

        fun getKeyCodeValue(): String {
                return keyCode
        }
}

typealias RkiKeyCodeAndMerchantId = RKIKeyCodeAndMerchantId

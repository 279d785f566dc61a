/*
 * Holds five integer upsell settings for a merchant id, each defaulting to zero.
 */
package com.telletro.frontpad.data.entity

data class UpsellSettings (
    val enable: Int = 0,
    val kioskCheckoutBefore: Int = 0,
    val kioskEnable: Int = 0,
    val kioskOnCheckout: Int = 0,
    val merchantId: Int = 0
)

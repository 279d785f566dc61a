/*
 * Top-level string constants; JvmName makes the Java facade class DomainConstantsKt instead of the
 * default DomainConstantsKtKt.
 */
@file:JvmName("DomainConstantsKt")

package com.calvotro.sdk.gosdk.core.domain.utils

const val ACTIMIZE_PRODUCT_BRAND = "CLOVER_COMPANION"
const val SOURCE_TYPE_CARD_PRESENT_PAYMENT_ATTRIBUTE_VALUE = "card_present"

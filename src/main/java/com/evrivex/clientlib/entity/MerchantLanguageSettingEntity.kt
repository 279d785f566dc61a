/*
 * Mutable id and code pair; defaults on both give it a no-argument constructor.
 */
package com.evrivex.clientlib.entity

data class MerchantLanguageSettingEntity(
    var id: String = "",
    var code: String = "",
)

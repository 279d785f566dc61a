/*
 * Holds a merchant shop's profile in one data class whose fields are all nullable with defaults,
 * so a partial record can be built.
 */
package com.telletro.frontpad.data.entity

import java.io.Serializable

/**
 * Serializable allows Java serialization; the val fields cannot change after construction,
 * mealUpdateTime defaults to 0, and coordinates are kept as strings.
 */
data class MerchantShopBean(
    val id: String? = null,
    var merchantId: String? = null,
    var merchantName: String? = null,
    var logo: String? = null,
    var address: String? = null,
    val saleCode: String? = null,
    val timeZone: String? = null,
    val timeZoneName: String? = null,
    val tax: String? = null,
    var placeId: String? = null,
    var concatMobile: String? = null,
    var businessTime: String? = null,
    var zipCode: String? = null,
    var city: String? = null,
    var state: String? = null,
    val mid: String? = null,
    var longitude: String? = null,
    var latitude: String? = null,
    val mealUpdateTime: Long? = 0,
    val type: String? = null,
    val level: String? = null,
    val status: String? = null
): Serializable

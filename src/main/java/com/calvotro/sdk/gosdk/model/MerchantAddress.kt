/*
 * Holds a merchant's postal address and phone number, each part mutable and null until set.
 */
package com.calvotro.sdk.gosdk.model

data class MerchantAddress(
    var address1: String? = null,
    var address2: String? = null,
    var city: String? = null,
    var country: String? = null,
    var phoneNumber: String? = null,
    var state: String? = null,
    var zip: String? = null
)

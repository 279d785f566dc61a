/*
 * BER-TLV tag numbers looked up in each application's token by AppSelectionFilter.
 */
package com.calvotro.payment.data.response.selection

val tagPriority = 0x73

val tagPreference = 0xDF62

val tagCategory = 0x5F56

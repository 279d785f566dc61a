/*
 * Immutable customer record for an order, in which only cardNumber may be null.
 */
package com.telletro.frontpad.data.entity

data class OrderCustomerInfo(
        val id: String,
        val mobile: String,
        val name: String,
        val cardNumber: String?

)

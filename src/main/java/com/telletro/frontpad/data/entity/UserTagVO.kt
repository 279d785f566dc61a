/*
 * Carries one tag with its color, linking a user id and a merchant id.
 */
package com.telletro.frontpad.data.entity

data class UserTagVO (
    val color: String,
    val id: Int,
    val merchantId: Int,
    val tag: String,
    val userId: Int
)

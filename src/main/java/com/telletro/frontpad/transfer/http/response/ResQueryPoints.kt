/*
 * Holds a points query result, where totalPoints is a String but totalPointsDiscount is an Int.
 */
package com.telletro.frontpad.transfer.http.response

data class ResQueryPoints(
    val merchantId: Int,
    val totalPoints: String,
    val userId: Int,
    val totalPointsDiscount: Int
)

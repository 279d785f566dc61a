/*
 * Carries a points redemption result; only usablePoint and userPoints may be null.
 */
package com.telletro.frontpad.transfer.http.response

data class ResUsePoints(
        val deductibleAmount: Int,
        val integrabilityPoint: String,
        val redeemFee: Int,
        val redeemNum: String,
        val remainingPoints: String,
        val usablePoint: String?,
        val userPoints: String?
)

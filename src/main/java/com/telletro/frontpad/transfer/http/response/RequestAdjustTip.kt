/*
 * Holds the fields of a tip adjustment, with Long amounts defaulting to zero and
 * paymentPlatformType to 1.
 */
package com.telletro.frontpad.transfer.http.response

data class RequestAdjustTip(
    val originTransId: String = "",
    val tipAmount: Long =0,
    val amount: Long = 0,
    val origAuthCode: String = "",
    val paymentPlatformType: Int = 1
)

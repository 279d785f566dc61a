/*
 * Mutable holder of one payment result: status and response fields as text, the approved amount
 * and tip as Long, and card and device identifiers; every field starts as null.
 */
package com.telletro.frontpad.util.payment1.cardpoint.bean

data class PaymentResultData(
    var transStatus: String? = null,
    var respstat: String? = null,
    var respcode: String? = null,
    var resptext: String? = null,
    var authcode: String? = null,
    var binInfo: String? = null,
    var clientPayId: String? = null,
    var serverOrderId: String? = null,
    var approveAmount: Long? = null,
    var approveTip: Long? = null,
    var mid: String? = null,
    var cardDeviceSN: String? = null,
    var cardFirstNum: String? = null,
    var cardLastNum: String? = null,
)

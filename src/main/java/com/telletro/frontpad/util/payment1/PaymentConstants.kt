/*
 * String result codes; RESULT_CODE_SUCCESS is what marks an approved terminal reply.
 */
package com.telletro.frontpad.util.payment1

object PaymentConstants {
    const val RESULT_CODE_SUCCESS = "000000"
    const val RESULT_CODE_ERROR = "ERROR"
    const val RESULT_CODE_PROGRESS = "PAYMENT_PROGRESS"
}

/*
 * Declares refund callbacks with the same prompts, progress and error hooks as the card payment
 * listener. The refund ends in onRefundComplete with an AdjustmentResult rather than a payment or
 * credit result.
 */
package com.calvotro.sdk.gosdk.service.listener

import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.AdjustmentResult
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo

interface IRefundEventListener {
    /**
     * Unlike onCardReadCompleted in the read listener, this result parameter is non-null.
     */
    fun onRefundComplete(response: AdjustmentResult)
    fun onSelectApplication(apps: Array<ApplicationInfo>, callback: SelectApplicationHandler)
    fun onAuthChallenge(challengeType: ChallengeType, callback: IAuthChallengeHandler)
    fun onProgress(eventDetails: PaymentProgressEvent)
    fun onError(error: ErrorInfo)
}

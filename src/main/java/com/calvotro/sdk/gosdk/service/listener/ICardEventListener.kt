/*
 * Declares the callbacks an implementer receives while a card payment or credit runs: progress and
 * errors as they happen, two prompts that each arrive with a handler parameter, and separate
 * completion callbacks for payments and credits.
 */
package com.calvotro.sdk.gosdk.service.listener

import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.CreditResult
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.PaymentResult

interface ICardEventListener {
    fun onPaymentComplete(response: PaymentResult)
    /**
     * apps lists the candidate applications, and the accompanying SelectApplicationHandler is the
     * object the implementer is given for that prompt.
     */
    fun onSelectApplication(apps: Array<ApplicationInfo>, callback: SelectApplicationHandler)
    fun onAuthChallenge(challengeType: ChallengeType, callback: IAuthChallengeHandler)
    fun onCreditComplete(response: CreditResult)
    fun onProgress(eventDetails: PaymentProgressEvent)
    fun onError(error: ErrorInfo)
}

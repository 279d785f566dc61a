/*
 * Declares the callbacks an implementer receives during a card read: completion, application
 * selection, progress and errors.
 */
package com.calvotro.sdk.gosdk.service.listener

import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.CardData2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo

interface IReadCardEventListener {
    /**
     * response is nullable, so implementations must handle a completed read that carries no card
     * data.
     */
    fun onCardReadCompleted(response: CardData2?)
    fun onSelectApplication(apps: Array<ApplicationInfo>, callback: SelectApplicationHandler)
    fun onProgress(eventDetails: PaymentProgressEvent)
    fun onError(error: ErrorInfo)
}

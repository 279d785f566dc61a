/*
 * Translates the card reader service's payment progress events into the public model's progress
 * events, mostly name for name.
 */
package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.gosdk.model.PaymentProgressEvent as AppPaymentProgressEvent

/**
 * Exhaustive when with no else branch, so a new service event fails to compile until it is mapped
 * here.
 */
internal fun PaymentProgressEvent.toModelPaymentProgressEvent() = when (this) {
    // Reader initialization reaches the app as a request in flight, not as its own event.
    PaymentProgressEvent.CARD_READER_INITIALIZING -> AppPaymentProgressEvent.REQUEST_IN_FLIGHT
    PaymentProgressEvent.CARD_READER_READY -> AppPaymentProgressEvent.INSERT_OR_TAP_CARD
    PaymentProgressEvent.CARD_TAPPED -> AppPaymentProgressEvent.CARD_TAPPED
    PaymentProgressEvent.CARD_INSERTED -> AppPaymentProgressEvent.CARD_INSERTED
    PaymentProgressEvent.CARD_SWIPED -> AppPaymentProgressEvent.CARD_SWIPED
    PaymentProgressEvent.REMOVE_CARD -> AppPaymentProgressEvent.REMOVE_CARD
    PaymentProgressEvent.CARD_REMOVED -> AppPaymentProgressEvent.CARD_REMOVED
    PaymentProgressEvent.CUSTOMER_VALIDATION_REQ -> AppPaymentProgressEvent.CUSTOMER_VALIDATION_REQ
    PaymentProgressEvent.SWIPE_FAILED -> AppPaymentProgressEvent.SWIPE_FAILED
    PaymentProgressEvent.DIP_FAILED -> AppPaymentProgressEvent.EMV_DIP_FAILED_TRY_AGAIN
    PaymentProgressEvent.MULTIPLE_CONTACT_LESS_CARD_DETECTED -> AppPaymentProgressEvent.MULTIPLE_CONTACTLESS_CARDS_DETECTED
    PaymentProgressEvent.CONTACT_LESS_FAILED_TRY_CONTACT -> AppPaymentProgressEvent.CONTACTLESS_FAILED_TRY_CONTACT
    PaymentProgressEvent.EMV_CARD_SWIPED -> AppPaymentProgressEvent.EMV_CARD_SWIPED
    // A single dip failure and failure on all attempts both map to the same try-again event, so
    // the app cannot tell them apart.
    PaymentProgressEvent.DIP_FAILED_ALL_ATTEMPTS -> AppPaymentProgressEvent.EMV_DIP_FAILED_TRY_AGAIN
}

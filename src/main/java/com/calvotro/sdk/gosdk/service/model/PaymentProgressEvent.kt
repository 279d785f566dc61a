/*
 * Lists the progress events of a card payment, from reader setup through card presentation and
 * removal to customer validation and failures.
 */
package com.calvotro.sdk.gosdk.service.model

enum class PaymentProgressEvent {
    CARD_READER_INITIALIZING,
    CARD_READER_READY,
    CARD_TAPPED,
    CARD_INSERTED,
    CARD_SWIPED,
    REMOVE_CARD,
    CARD_REMOVED,
    CUSTOMER_VALIDATION_REQ,

    SWIPE_FAILED,
    DIP_FAILED,
    MULTIPLE_CONTACT_LESS_CARD_DETECTED,
    CONTACT_LESS_FAILED_TRY_CONTACT,

    EMV_CARD_SWIPED,

    DIP_FAILED_ALL_ATTEMPTS,
}

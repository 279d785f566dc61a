package com.calvotro.payment.model

/**
 * Approved status event
 *
 * @property result api response
 * */
class ApprovedEvent2(
    val result: TokenizeCardResponse2,
) : StatusHolder(EventType.APPROVED)

/*
 * Converts each tender response, together with a value read from the held card data, into a credit
 * record via PaymentConverter2 and passes it to the listener.
 */
package com.calvotro.payment.charge.flow

import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.model.TenderResponse
import com.calvotro.sdk.v3.payment.client.listener.u
import com.calvotro.sdk.v3.payment.client.model.ak

internal class ApprovalResponseSender(
    private val listener: u,
    private val cardData: ak
) : (TenderResponse) -> Unit {
    override fun invoke(response: TenderResponse) {
        listener.a(PaymentConverter2.toCreditRecord(cardData.a(), response))
    }
}

/*
 * Side-effect consumer that ignores the emitted item, converts the captured card data to card
 * details, and sends them to the payment client's notifyAdjustment.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.CardData
import com.calvotro.payment.converter2.PaymentMapper
import io.reactivex.functions.Consumer

internal class ProcessorSubmitter(private val request: CardData, private val owner: PaymentOrchestrator) : Consumer<Any> {

    override fun accept(o: Any) {
        val ad = PaymentMapper.toCardDetails(request)
        owner.paymentClient.notifyAdjustment(ad)
    }
}

/*
 * Converts core TransactionSettings through PaymentConverter2.fromTransactionSettings, exposing
 * the result only as Any, as a stateless map function.
 */
package com.calvotro.payment.factories

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.client.converter.PaymentConverter2
import io.reactivex.functions.Function

internal object SettingsMapper : Function<TransactionSettings, Any> {

    override fun apply(settings: TransactionSettings): Any {
        return PaymentConverter2.fromTransactionSettings(settings)
    }
}

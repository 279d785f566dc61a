/*
 * Chooses the tip amount for a charge once the kernel configuration is known and pairs it with
 * that configuration's terminal parameters.
 */
package com.calvotro.payment.charge.flow

import com.calvotro.payment.model.KernelConfig
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import io.reactivex.Single

internal class TipAmountPairFunction(
    private val request: CaptureRequest2,
    private val binder: TransactionServiceBinder
) : (KernelConfig) -> Single<Pair<Long, Map<String, String>>> {
    override fun invoke(config: KernelConfig): Single<Pair<Long, Map<String, String>>> {
        // askTip is nullable, so only an explicit true fetches the tip from the gateway; null or
        // false reuse the request's tipAmount.
        return if (request.askTip == true) {
            binder
                .gateway
                .fetchTipAmount()
                .map { Pair(it, config.terminalParams) }
        } else {
            Single.just(Pair(request.tipAmount, config.terminalParams))
        }
    }
}

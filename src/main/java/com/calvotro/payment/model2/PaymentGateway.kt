/*
 * Declares the gateway operations the payment layer calls. Most are suspend functions, while
 * resetGateway and sendReceipt are ordinary calls that can be made outside a coroutine.
 */
package com.calvotro.payment.model2

import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OtaInfo
import com.calvotro.payment.model.RkiKeyCodeAndMerchantId
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.model.SbDateTimeRequest
import com.calvotro.payment.model.VasKeys
import com.calvotro.payment.model.SecureBoardReport

interface PaymentGateway {

    fun resetGateway(): VasKeys

    /**
     * Returns Unit, so callers get no result value to inspect.
     */
    suspend fun processPayment(
        value: Merchant2,
        fetchPaymentHandle: DeviceHandle,
        input: RkiKeyCodeAndMerchantId
    )

    suspend fun voidPayment(voidTransaction: Merchant2)

    suspend fun createCharge(deviceModel: DeviceModel, paymentDeviceId: String, i: String): OtaInfo

    suspend fun lookupCard(rkiRequest: RkiRequest, operator: String): RkiResponse

    suspend fun fetchServerTime(sbDateTimeRequest: SbDateTimeRequest): TimeRequestResponse

    /**
     * The result is typed as Any, so callers must cast it before use.
     */
    fun sendReceipt(secureBoardReport: SecureBoardReport): Any

    suspend fun fetchSettings(): KernelConfig
}

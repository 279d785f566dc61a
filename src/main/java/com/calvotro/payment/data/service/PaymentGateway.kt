/*
 * Declares the gateway operations a payment flow calls. They cover DCC checks and acknowledgement,
 * signature capture, global BIN lookup, duplicate detection, alert sounds, offline authorization
 * and tender, additional charges, payment recording, transaction numbers and voids.
 * Implementations decide how each is carried out; the contract fixes only the inputs and results.
 */
package com.calvotro.payment.data.service

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.SignatureRequest2
import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TenderResponse
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.v3.globalbin.BucketType

/**
 * Contract for payment gateway related actions or functions.
 *
 */
interface PaymentGateway {

    fun isDCCEnabled(): Boolean

    fun captureSignature(request: SignatureRequest2)

    fun acknowledgeDCC(param: AuthRequestParam)

    fun getGlobalBinInfo(binData: BinData, bucket: BucketType, transaction: TransactionType): GlobalBinInfo

    /**
     * Declared to throw InterruptedException, so Java callers must catch or declare it when
     * checking for a duplicate.
     */
    @Throws(InterruptedException::class)
    fun isDuplicatePayment(orderId: String, authResponse: AuthResponse): Boolean

    fun playAlertSound(cardStage: CardStage)

    fun authorizeOffline(orderId: String, authRequest: AuthRequestParam, isManual: TransactionSettings?): AuthResponseEvent;

    /**
     * The nullable return means callers must handle getting no charge for the requested type.
     */
    fun getAdditionalCharge(chargeType: AdditionalCharge2.AdditionalChargeType2): AdditionalCharge2?

    fun recordPayment(ref: String, merchant: Merchant2, response: AuthResponse)

    /**
     * Nullable, so callers must handle the case where no transaction number is returned.
     */
    fun getTransactionNo(): String?

    fun isOfflineCapable(request: AuthRequest, offlineSettings: OfflineSettings, terminalParams: Map<String, String>): Boolean

    /**
     * Takes the same order id along with the employee and merchant, and returns the tender result
     * directly rather than an event.
     */
    fun processTenderOffline(orderId: String, request: TenderRequest, employee: Employee2, merchant: Merchant2): TenderResponse

    fun voidPayment(employee: Employee2, request: VoidRequest2): VoidResponse

}

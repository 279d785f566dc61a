/*
 * Declares the data operations the transaction flow depends on. They split between suspend calls
 * that return one result and three Flow-returning observe methods that callers collect for a
 * sequence of StatusHolder values. Several results are nullable (BIN lookup, DCC rate, stored
 * settings, cleared cache), so callers must treat null as a valid outcome. Many calls take
 * Employee2 and Merchant2 alongside the request. Card-data decryption is the only member that
 * declares checked exceptions.
 */
package com.calvotro.payment.model2

import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.error.DecryptionException
import com.calvotro.payment.model.ActionType
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.BalanceInquiryRequest2
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.CreditRequest2
import com.calvotro.payment.model.CreditResponse2
import com.calvotro.payment.model.CvmParam
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.EncryptedPanDetail
import com.calvotro.payment.model.EventTypeHolder
import com.calvotro.payment.model.GlobalBinChecker
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.RefundRequest
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SignatureRequest2
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TenderResponse
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.v3.globalbin.BucketType
import com.calvotro.util.transaction.TransactionOptions
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.flow.Flow

/**
 * Repository contract for authorization, refund, void, balance and card-data operations.
 */
interface TransactionRepository2 {

    /**
     * Returns Unit, so callers get no confirmation value beyond normal completion.
     */
    suspend fun applySettings(request: TransactionSettings)

    /**
     * Takes a string map alongside the typed request, employee and merchant, and this contract
     * does not fix the map's keys.
     */
    suspend fun fetchAuthorization(
        transactionSettings: CreditRequest2,
        employee: Employee2,
        merchant: Merchant2,
        param: Map<String, String>
    ): CreditResponse2

    suspend fun startRefund(
        paymentRequestParam: CvmParam,
        employee: Employee2,
        merchant: Merchant2,
        regionalPaymentRules: RegionalPaymentRules
    ): EventTypeHolder

    suspend fun cancelPayment(cancel: Merchant2): TransactionOptions

    suspend fun fetchCapture(
        transactionSettings: RefundRequest,
        employee: Employee2,
        merchant: Merchant2
    ): RefundResponse

    suspend fun saveRecord(tender: ResultEvent)

    suspend fun deleteRecord(request: SignatureRequest2)

    suspend fun updateRecord(tenderCtx_: CardStage)

    suspend fun submitVoid(tenderCtx: TenderRequest, employee: Employee2, merchant: Merchant2): TenderResponse

    suspend fun fetchTip(
        transactionSettings: VoidRequest2,
        actionType: ActionType,
        employee: Employee2,
        regionalPaymentRules: RegionalPaymentRules
    ): VoidResponse

    /**
     * Suspends for a single StatusHolder, while observePayment takes the same request type but
     * streams statuses instead.
     */
    suspend fun loadPaymentById(request: AuthRequestParam): StatusHolder

    suspend fun fetchReceipt(byIdRequest: BalanceInquiryRequest2, merchant: Merchant2): BalanceInquiryResponse2

    /**
     * The result is nullable, so callers must handle a lookup that yields no GlobalBinInfo.
     */
    suspend fun lookupBin(binData: BinData, bucketType: BucketType, transactionType: TransactionType): GlobalBinInfo?

    suspend fun fetchDccRate(currencyCode: String, tipOnAuth: Long): DccRateResponse?

    @Throws(
        DecryptionException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun decryptCardData(first: String, lastDigits: String, data: String, ts: String): EncryptedPanDetail

    /**
     * The result is nullable, so a call may yield no AdditionalCharge2.
     */
    suspend fun storeSettings(pushNumber: Map<String, String>): AdditionalCharge2?

    suspend fun fetchBalance(merchant: Map<String,String>): ActionType

    /**
     * This is not a suspend function; it hands back a Flow that callers collect to receive
     * successive statuses.
     */
    fun observePayment(authRequest: AuthRequestParam): Flow<StatusHolder>

    /**
     * Like observePayment, it streams StatusHolder values, here keyed by a transaction string plus
     * the rules, merchant and AuthResponse.
     */
    fun observeRefunds(
        transactionData_: String,
        regionalPaymentRules: RegionalPaymentRules,
        merchant: Merchant2,
        cardType: AuthResponse
    ): Flow<StatusHolder>

    /**
     * Takes the most inputs of the three observe methods, including a string map, and likewise
     * streams StatusHolder values.
     */
    fun observeTransactions(
        transactionId: String,
        employee: TokenizeCardRequest2,
        showDcc_: Employee2,
        consumer: Merchant2,
        user: RegionalProcessor,
        transactionSettings: Map<String, String>
    ): Flow<StatusHolder>

    /**
     * The TransactionSettings result is nullable, so callers must allow for none being returned.
     */
    suspend fun clearCache(): TransactionSettings?

    suspend fun syncDevices(): Boolean

    /**
     * Unlike clearCache, it returns a non-null GlobalBinChecker.
     */
    suspend fun resetSession(): GlobalBinChecker
}

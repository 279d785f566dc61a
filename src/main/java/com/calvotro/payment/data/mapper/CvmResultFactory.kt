package com.calvotro.payment.data.mapper

import com.calvotro.payment.model.Merchant2
import com.calvotro.sdk.v3.payments.CvmResult
import com.calvotro.sdk.v3.payments.t
import com.calvotro.reader.TerminalConfig.TransactionSettings2
import com.calvotro.util.transaction.TransactionOptions

/**
 * Factory for creating transaction settings that carry the CVM (Cardholder Verification Method) result
 */
object CvmResultFactory {
    
    /**
     * Creates a CVM result with transaction configuration
     * @param amount The transaction amount
     * @param cvmResult The CVM result name as defined in CvmResult, or null for NO_CVM_REQUIRED
     * @param request The payment request
     * @param merchant The merchant information
     * @param transactionOptions The transaction options
     * @return A TransactionSettings2 object containing the CVM result configuration
     */
    @JvmStatic
    operator fun invoke(

        amount: Long,
        cvmResult: String?,
        request: t,
        merchant: Merchant2,
        transactionOptions: TransactionOptions?
    ): TransactionSettings2 {
        // A null transactionOptions turns every flag off and sets the target amount to 0.
        val tippable = transactionOptions?.isTipPrompt ?: false
        val allowOfflinePinEntry = transactionOptions?.isDataEntryOnPaper ?: false
        val allowManualEntry = transactionOptions?.isDataEntryNone ?: false
        val targetAmountCents = transactionOptions?.amount ?: 0L
        // Currency conversion stays enabled only for gateway type "ipg", compared without case;
        // every other gateway disables it.
        val disableCurrencyConversion = !"ipg".equals(merchant.gatewayInfo.gatewayType, ignoreCase = true)

        return TransactionSettings2(
            request,
            amount,
            CvmResult.valueOf(cvmResult ?: CvmResult.NO_CVM_REQUIRED.name),
            allowOfflinePinEntry,
            tippable,
            targetAmountCents,
            disableCurrencyConversion,
            0,
            allowManualEntry
        )
    }
}

/*
 * Turns payment-model objects into terminal and request types. Card data becomes TransactionData
 * through PaymentMapper, and a TransactionType becomes the matching RequestType, which
 * BinRangeResolver uses to build its intent.
 */
package com.calvotro.payment.data.mapper

import com.calvotro.core.api.terminal.fd40.TransactionData
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TransactionType
import com.calvotro.util.payment.request.RequestType

/**
 * Mapper object for converting between different transaction data types
 */
object TransactionDataMapper {
    
    /**
     * Converts CardData to TransactionData
     * @param cardData The card data to convert
     * @return TransactionData object if conversion is successful, null otherwise
     */
    @JvmStatic
    fun toTransactionData(cardData: CardData): TransactionData? {
        // Each supported entry mode casts the card data to its concrete subtype and passes that
        // subtype's cardholder info, extra info and payment data to PaymentMapper, always tagged
        // TransactionType.DATA. Any other entry mode returns null.
        return when (cardData.entryMode) {
            CardData.EntryMode2.EMV -> {
                // The cast relies on the entry mode matching the runtime class; if they disagree,
                // it throws ClassCastException.
                val cardDataWithEmv = cardData as EmvCardData
                PaymentMapper.toTransactionData(
                    cardDataWithEmv.cardHolderInfo,
                    cardDataWithEmv.otherInfo,
                    cardDataWithEmv.paymentData,
                    TransactionType.DATA
                )
            }
            CardData.EntryMode2.SWIPE -> {
                // Swipe exposes its fields as other and purchase rather than otherInfo and
                // paymentData.
                val cardSwipe = cardData as Swipe
                PaymentMapper.toTransactionData(
                    cardSwipe.cardHolderInfo,
                    cardSwipe.other,
                    cardSwipe.purchase,
                    TransactionType.DATA
                )
            }
            CardData.EntryMode2.MANUAL_ENTRY -> {
                val manualEntry = cardData as ManualEntry
                PaymentMapper.toTransactionData(
                    manualEntry.cardHolderInfo,
                    manualEntry.other,
                    manualEntry.entryData,
                    TransactionType.DATA
                )
            }
            else -> null
        }
    }
    
    /**
     * Converts TransactionType to RequestType
     * @param transactionType The transaction type to convert
     * @return RequestType corresponding to the transaction type
     */
    @JvmStatic
    fun toRequestType(transactionType: TransactionType): RequestType {
        // Any type not listed here falls back to PAYMENT, the same result as SALE, so bin-range
        // lookups for such a type resolve handlers as for a payment.
        return when (transactionType) {
            TransactionType.SALE -> RequestType.PAYMENT
            TransactionType.AUTH -> RequestType.AUTH
            TransactionType.CREDIT -> RequestType.CREDIT
            TransactionType.BALANCE -> RequestType.BALANCE_INQUIRY
            TransactionType.DATA -> RequestType.DATA
            TransactionType.CASH_ADVANCE -> RequestType.CASH_ADVANCE
            TransactionType.PAYMENT_ADJUSTMENT -> RequestType.PAYMENT_ADJUSTMENT
            TransactionType.REFUND_ADJUSTMENT -> RequestType.REFUND_ADJUSTMENT
            TransactionType.CREDIT_REVERSAL -> RequestType.CREDIT_REVERSAL
            TransactionType.PAYMENT_REVERSAL -> RequestType.PAYMENT_REVERSAL
            else -> RequestType.PAYMENT
        }
    }
}

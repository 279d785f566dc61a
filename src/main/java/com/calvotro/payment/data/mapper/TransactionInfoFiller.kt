/*
 * Copies terminal and card fields from the EMV record in a refund request's processing state into
 * a TransactionInfo. It also sets the batch number, clears the emergency flag, and can copy plain
 * card data onto the payment card. ExternalIdHelper decides both the external terminal id and
 * whether plain card data is copied.
 */
package com.calvotro.payment.data.mapper

import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.core.api.payments.TransactionInfo
import com.calvotro.payment.data.mapper.terminal.ExternalIdHelper
import com.calvotro.payment.model.CardDataWithEmv
import com.calvotro.payment.model.CardRecord
import com.calvotro.payment.model.RefundRequest

object TransactionInfoFiller {

    /**
     * Fills transaction information from refund request and card data
     * @param paymentIntent payment intent
     * @param transactionInfo transaction info to fill
     * @param paymentCard payment card (optional)
     * @param batchNumber batch number to set
     */
    fun fillTransactionInfo(
        paymentIntent: RefundRequest,
        transactionInfo: TransactionInfo,
        paymentCard: PaymentCard?,
        batchNumber: String?
    ) {
        // This throws if the processing state is null or not CardDataWithEmv, if it has no
        // emvData, or if that data is not a CardRecord.
        val record = (paymentIntent.processingState!! as CardDataWithEmv).emvData!! as CardRecord
        transactionInfo.terminalIdentification = record.terminalIdentification
        transactionInfo.merchantIdentifier = record.merchantIdentifier
        transactionInfo.merchantNameLocation = record.merchantNameLocation
        transactionInfo.selectedService = record.selectedService
        transactionInfo.transactionTags = record.transactionTags
        transactionInfo.maskedTrack2 = record.maskedTrack2
        transactionInfo.panMask = record.panMask
        transactionInfo.applicationPanSequenceNumber = record.applicationPanSequenceNumber
        transactionInfo.transactionSequenceCounter = record.transactionSequenceCounter
        transactionInfo.txFormat = record.txFormat
        transactionInfo.externalTerminalId = ExternalIdHelper().resolveExternalId(record, null)
        transactionInfo.entryType = record.entryType
        transactionInfo.batchNumber = batchNumber
        transactionInfo.emergencyFlag = false
        // Plain card data is copied only when ExternalIdHelper allows it for this record and a
        // paymentCard is passed; otherwise the card is left unchanged.
        if (!ExternalIdHelper().needsPlainCardData(record)) {
            return
        }
        paymentCard?.plainCardData = record.plainCardData
    }
}

/*
 * Builds a balance-inquiry card from the request's payment method and sends it to the cloud API.
 * The entry mode picks which PaymentMapper builder turns the payment method into a PaymentCard
 * tagged TransactionType.BALANCE. That same card is posted for the merchant's id, then reused when
 * mapping the API reply into a BalanceInquiryResponse2.
 */
package com.calvotro.payment.data.cloud

import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.payment.data.mapper.CardDataHolder
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.network.api.BalanceInquiryApi
import com.calvotro.payment.data.network.model.BalanceInquiryRequest
import com.calvotro.payment.model.BalanceInquiryRequest2
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.CardData.EntryMode2
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TransactionType
import javax.inject.Inject

class BalanceInquiryRepository @Inject constructor(
    private val api: BalanceInquiryApi,
    private val appConfig: CardDataHolder
) {

    suspend fun fetchBalanceInquiry(
        inquiry: BalanceInquiryRequest2,
        merchant: Merchant2
    ): BalanceInquiryResponse2 {
        CommonLog.info(PaymentMapper::class.java, "create balance inquiry request")
        lateinit var card: PaymentCard
        // Each branch casts paymentMethodInfo to the type that matches its entry mode: EMV needs
        // EmvCardData, SWIPE needs Swipe and MANUAL_ENTRY needs ManualEntry. Any other pairing
        // throws ClassCastException before any network call.
        when (inquiry.paymentMethodInfo.entryMode) {
            EntryMode2.EMV -> {
                val emvCardData = inquiry.paymentMethodInfo as EmvCardData
                card = PaymentMapper.createEmvCardDataPublic(merchant, emvCardData, TransactionType.BALANCE)
            }
            EntryMode2.SWIPE -> {
                val swipeCardData = inquiry.paymentMethodInfo as Swipe
                card = PaymentMapper.createSwipeCardData(merchant, swipeCardData, TransactionType.BALANCE)
            }
            EntryMode2.MANUAL_ENTRY -> {
                val manualEntry = inquiry.paymentMethodInfo as ManualEntry
                card = PaymentMapper.createManualCardData(manualEntry, merchant, TransactionType.BALANCE)
            }
            else -> {}
        }

        CommonLog.info(this, "fetch balance inquiry from cloud")

        // The header value comes from getCardData on the injected CardDataHolder, and the request
        // body wraps the card built above.
        val response = api.inquireBalance(
            applicationTrackerHeader = appConfig.getCardData(),
            merchantId = merchant.id,
            balanceInquiryRequest = BalanceInquiryRequest(card)
        )

        // The reply's success flag, payment and clientData are combined with the card that was
        // sent, so the result carries the card data alongside the server's answer.
        return PaymentMapper.toBalanceInquiryResponse(
            voided = response.success,
            paymentInfo = response.payment,
            card = card,
            status = response.clientData
        )
    }
}

package com.calvotro.payment.service.handler

import com.calvotro.payment.domain.usecase.Authorize
import com.calvotro.payment.domain.usecase.BalanceInquiry
import com.calvotro.payment.domain.usecase.CaptureSignature
import com.calvotro.payment.domain.usecase.CardPresentRefund
import com.calvotro.payment.domain.usecase.ChargeTender
import com.calvotro.payment.domain.usecase.CheckForDuplicate
import com.calvotro.payment.domain.usecase.ConfirmSelection
import com.calvotro.payment.domain.usecase.CreditToCard
import com.calvotro.payment.domain.usecase.EncryptPan
import com.calvotro.payment.domain.usecase.GetOfflineSettings
import com.calvotro.payment.domain.usecase.GetPaymentEndpoint
import com.calvotro.payment.domain.usecase.GetTransactionSettings
import com.calvotro.payment.domain.usecase.OfferMerchantForce
import com.calvotro.payment.domain.usecase.PrintReceipt
import com.calvotro.payment.domain.usecase.ProcessQrCode
import com.calvotro.payment.domain.usecase.SetTransactionSettings
import com.calvotro.payment.domain.usecase.TokenizeCard
import com.calvotro.payment.domain.usecase.VerifyCvm
import com.calvotro.payment.domain.usecase.VoidPayment
import com.calvotro.payment.service.util.TransactionInfoBroadcaster
import javax.inject.Inject

/** Gateway-side steps of a payment: encrypt, authorize, charge, credit, void, refund, receipt and settings. */
class PaymentHandler @Inject constructor(
    val encryptPan: EncryptPan,
    val authorize: Authorize,
    val processQrCode: ProcessQrCode,
    val chargeTender: ChargeTender,
    val creditToCard: CreditToCard,
    val getPaymentEndpoint: GetPaymentEndpoint,
    val transactionInfoBroadcaster: TransactionInfoBroadcaster,
    val verifyCvm: VerifyCvm,
    val voidPayment: VoidPayment,
    val confirmSelection: ConfirmSelection,
    val balanceInquiry: BalanceInquiry,
    val setTransactionSettings: SetTransactionSettings,
    val getTransactionSettings: GetTransactionSettings,
    val printReceipt: PrintReceipt,
    val captureSignature: CaptureSignature,
    val tokenizeCard: TokenizeCard,
    val cardPresentRefund: CardPresentRefund,
    val getOfflineSettings: GetOfflineSettings,
    val offerMerchantForce: OfferMerchantForce,
    val checkForDuplicate: CheckForDuplicate
)

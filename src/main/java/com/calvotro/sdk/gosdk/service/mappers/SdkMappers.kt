/*
 * Converts gosdk payment model objects into their v3 SDK counterparts, with one extension function
 * per source type. toSdkPayment is the entry point. It copies scalar fields directly and hands
 * each nested object (result, tender, card transaction, refunds, additional charges, references,
 * DCC info) to its own converter, and those converters call the enum converters below. Every call
 * builds a new target object, so conversions share no state and can run in any order. Enum
 * converters match constants by name: some throw on a constant they do not list, while others fall
 * back to a fixed target constant.
 */
package com.calvotro.sdk.gosdk.service.mappers

import com.calvotro.sdk.gosdk.model.AdditionalChargeAmount
import com.calvotro.sdk.gosdk.model.AdditionalChargeType
import com.calvotro.sdk.gosdk.model.CardTransaction
import com.calvotro.sdk.gosdk.model.CardTransactionState
import com.calvotro.sdk.gosdk.model.CardTransactionType
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.gosdk.model.DCCInfo
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.Reference
import com.calvotro.sdk.gosdk.model.Refund
import com.calvotro.sdk.gosdk.model.Result
import com.calvotro.sdk.gosdk.model.Tender
import com.calvotro.sdk.gosdk.model.VaultedCard
import com.calvotro.sdk.gosdk.model.VoidReason
import com.calvotro.sdk.v3.payments.AVSResult

import timber.log.Timber

/**
 * Builds a new PaymentResponse2 and fills it field by field from this payment. Fields assigned
 * with ?. (result, tender, cardTransaction, voidReason, dccInfo) become null when the source is
 * null. Fields set inside let (voidPaymentRef, employee, order, device) are left at whatever the
 * new object already holds. For example, a payment with a null voidReason and a null
 * voidPaymentRef ends up with voidReason set to null, while voidPaymentRef keeps the target's
 * initial value.
 */
fun Payment.toSdkPayment() : com.calvotro.sdk.v3.payments.PaymentResponse2 {
    val paymentV3 = com.calvotro.sdk.v3.payments.PaymentResponse2()
    // Logs only the payment id and order id at debug level, which is enough to correlate this
    // conversion with the refund and card transaction logs emitted by the nested converters.
    Timber.d("toSdkPayment PaymentId: " + id + " OrderId: " + order?.id)
    paymentV3.id = id
    // A null result stays null. A non-null result goes through toSdkPaymentResult, which throws
    // NoWhenBranchMatchedException for any constant it does not list, so an unexpected result
    // aborts the whole payment conversion.
    paymentV3.result = result?.toSdkPaymentResult()
    paymentV3.note = note
    paymentV3.amount = amount
    paymentV3.tipAmount = tipAmount
    paymentV3.taxAmount = taxAmount
    paymentV3.cashTendered = cashTendered
    paymentV3.cashbackAmount = cashbackAmount
    paymentV3.offline = offline
    paymentV3.createdTime = createdTime
    paymentV3.clientCreatedTime = clientCreatedTime
    paymentV3.modifiedTime = modifiedTime
    paymentV3.tender = tender?.toSdkTender()
    // Converts the card transaction together with its nested vaulted card, AVS result, card type,
    // entry type, state and transaction type.
    paymentV3.cardTransaction = cardTransaction?.toSdkCardTransaction()

    // Appends each converted refund to the list the new response already holds. The as? cast
    // yields null unless that list is a MutableList, and in that case nothing is added. A null or
    // empty source list adds nothing.
    refunds?.forEach { (paymentV3.refunds as? MutableList)?.add(it.toSdkRefund()) }
    // Handles additional charges the same way as refunds. Each converted charge is appended in
    // source order only when the target list is a MutableList.
    additionalCharges?.forEach { (paymentV3.additionalCharges as? MutableList)?.add(it.toSdkAdditionalChargeAmount()) }

    // Assigns the void reference only when one exists. A null source leaves the target field
    // untouched rather than writing null.
    voidPaymentRef?.let { paymentV3.voidPaymentRef = it.toSdkReference() }

    paymentV3.voidReason = voidReason?.toSdkVoidReason()
    paymentV3.externalReferenceId = externalReferenceId
    paymentV3.externalPaymentId = externalPaymentId
    // The employee and order references are built through toSdkReference, so only their id values
    // are carried into the response.
    employee?.let { paymentV3.employee = it.toSdkReference() }
    order?.let { paymentV3.order = it.toSdkReference() }
    paymentV3.order?.id = order?.id
    paymentV3.dccInfo = dccInfo?.toSdkDccInfo()
    // Unlike the employee and order references, the device target is constructed by passing the id
    // to the constructor instead of going through toSdkReference.
    device?.let { paymentV3.device = com.calvotro.sdk.v3.base.b(it.id) }
    return paymentV3
}

/**
 * Converts a refund by building a new target object and copying the amounts, times, ids and card
 * transaction. Nested additional charges are appended in the same way as in toSdkPayment. Each
 * call returns a new instance.
 */
fun Refund.toSdkRefund() : com.calvotro.sdk.v3.payments.ac {
    val refundV3 = com.calvotro.sdk.v3.payments.ac()
    // Logs the refund, payment and order ids so that refund conversions can be matched with the
    // payment log in toSdkPayment.
    Timber.d("toSdkRefund RefundId: " + this.id + "  PaymentId: " + this.payment?.id + " OrderId: " + this.orderRef?.id)
    // Converted charges are appended only when the new refund's list is a MutableList, so a null
    // or empty source adds nothing.
    additionalCharges?.forEach { (refundV3.additionalCharges as? MutableList)?.add(it.toSdkAdditionalChargeAmount()) }

    refundV3.amount = amount
    refundV3.cardTransaction = cardTransaction?.toSdkCardTransaction()
    refundV3.createdTime = createdTime
    refundV3.device?.id = device?.id
    refundV3.employee?.id = employee?.id

    refundV3.externalReferenceId = externalReferenceId
    refundV3.id = id
    refundV3.orderRef?.id = orderRef?.id
    refundV3.payment?.id = payment?.id

    refundV3.taxAmount = taxAmount
    refundV3.tipAmount = tipAmount

    // Copies the source void reason's value property directly, not its toSdkVoidReason mapping. A
    // null void reason leaves the target's own default in place.
    voidReason?.let { refundV3.voidReason = it.value }
    refundV3.voided = voided
    return refundV3
}


/**
 * Copies only the id into a newly constructed object. Every other field of the source reference is
 * dropped.
 */
fun Reference.toSdkReference(): com.calvotro.sdk.v3.base.b {
    val sdkRef = com.calvotro.sdk.v3.base.b()
    sdkRef.id = id
    return sdkRef
}


/**
 * Copies the id, amount and rate unchanged. The type goes through toSdkAdditionalChargeType, which
 * throws for an unlisted constant, and a null type stays null.
 */
fun AdditionalChargeAmount.toSdkAdditionalChargeAmount(): com.calvotro.sdk.v3.payments.b {
    val additionalCharge = com.calvotro.sdk.v3.payments.b()
    Timber.d("toSdkAdditionalChargeAmount")
    additionalCharge.id = id
    additionalCharge.amount = amount
    additionalCharge.rate = rate
    additionalCharge.type = type?.toSdkAdditionalChargeType()
    return additionalCharge
}

/**
 * Copies the four tender fields one to one. The log line carries no identifiers.
 */
fun Tender.toSdkTender(): com.calvotro.sdk.v3.base.c {
    val sdkTender = com.calvotro.sdk.v3.base.c()
    Timber.d("toSdkTender")
    sdkTender.id = id
    sdkTender.labelKey = labelKey
    sdkTender.label = label
    sdkTender.opensCashDrawer = opensCashDrawer
    return sdkTender
}

/**
 * Copies the plain card fields as they are and sends each enum-typed field through its converter.
 * A null enum on the source yields null on the target rather than a fallback constant.
 */
fun CardTransaction.toSdkCardTransaction(): com.calvotro.sdk.v3.payments.CardTransaction {
    val sdkCardTransaction = com.calvotro.sdk.v3.payments.CardTransaction()
    // Logs only the reference id, not any of the card fields copied below.
    Timber.d("toSdkCardTransaction cardTransaction RefId: " + this.referenceId)
    sdkCardTransaction.cardholderName = cardholderName
    sdkCardTransaction.first6 = first6
    sdkCardTransaction.last4 = last4
    sdkCardTransaction.authCode = authCode
    // A null avsResult stays null. A non-null avsResult maps by name and throws
    // NoWhenBranchMatchedException for a constant not listed in toSdkAvsResult.
    sdkCardTransaction.avsResult = avsResult?.toSdkAvsResult()
    sdkCardTransaction.begBalance = begBalance
    sdkCardTransaction.captured = captured
    // A card type not listed in toSdkCardType becomes UNKNOWN instead of throwing, so an
    // unexpected card brand never stops the conversion.
    sdkCardTransaction.cardType = cardType?.toSdkCardType()
    sdkCardTransaction.currency = currency
    sdkCardTransaction.endBalance = endBalance
    sdkCardTransaction.entryType = entryType?.toSdkCardEntryType()
    sdkCardTransaction.extra = extra
    sdkCardTransaction.referenceId = referenceId
    sdkCardTransaction.state = state?.toSdkCardTransactionState()
    sdkCardTransaction.token = token
    sdkCardTransaction.transactionNo = transactionNo
    sdkCardTransaction.type = type?.toSdkCardTransactionType()
    // A null vaultedCard stays null. Otherwise its five fields are copied into a new target
    // object.
    sdkCardTransaction.vaultedCard = vaultedCard?.toSdkVaultedCard()

    return sdkCardTransaction
}

/**
 * Copies the cardholder name, first6, last4, expiration date and token exactly as they are, with
 * no reformatting.
 */
fun VaultedCard.toSdkVaultedCard(): com.calvotro.sdk.v3.payments.ao {
    val sdkVaultedCard = com.calvotro.sdk.v3.payments.ao()
    Timber.d("toSdkVaultedCard")
    sdkVaultedCard.cardholderName = cardholderName
    sdkVaultedCard.first6 = first6
    sdkVaultedCard.last4 = last4
    sdkVaultedCard.expirationDate = expirationDate
    sdkVaultedCard.token = token

    return sdkVaultedCard
}

/**
 * Copies every DCC field across unchanged, so the amounts, rates and currency codes reach the
 * target exactly as stored on the source.
 */
fun DCCInfo.toSdkDccInfo(): com.calvotro.sdk.v3.payments.i {
    val sdkDccInfo = com.calvotro.sdk.v3.payments.i()
    Timber.d("toSdkDccInfo")
    sdkDccInfo.baseAmount = baseAmount
    sdkDccInfo.baseCurrencyCode = baseCurrencyCode
    sdkDccInfo.dccApplied = dccApplied
    sdkDccInfo.dccEligible = dccEligible
    sdkDccInfo.exchangeRate = exchangeRate
    sdkDccInfo.exchangeRateId = exchangeRateId
    sdkDccInfo.exchangeRateSourceName = exchangeRateSourceName
    sdkDccInfo.exchangeRateSourceTimeStamp = exchangeRateSourceTimeStamp
    sdkDccInfo.foreignAmount = foreignAmount
    sdkDccInfo.foreignCurrencyCode = foreignCurrencyCode
    sdkDccInfo.inquiryRateId = inquiryRateId
    sdkDccInfo.marginRatePercentage = marginRatePercentage
    sdkDccInfo.rateRequestId = rateRequestId

    return sdkDccInfo
}

/**
 * Maps each listed charge type to the target constant with the same name. Any other constant
 * throws NoWhenBranchMatchedException, and the exception propagates out of
 * toSdkAdditionalChargeAmount and its callers.
 */
fun AdditionalChargeType.toSdkAdditionalChargeType(): com.calvotro.sdk.v3.payments.AdditionalChargeType {
    return when(this) {
        AdditionalChargeType.INTERAC -> com.calvotro.sdk.v3.payments.AdditionalChargeType.INTERAC
        AdditionalChargeType.CREDIT_SURCHARGE -> com.calvotro.sdk.v3.payments.AdditionalChargeType.CREDIT_SURCHARGE
        AdditionalChargeType.CONVENIENCE_FEE -> com.calvotro.sdk.v3.payments.AdditionalChargeType.CONVENIENCE_FEE
        AdditionalChargeType.INTERAC_V2 -> com.calvotro.sdk.v3.payments.AdditionalChargeType.INTERAC_V2
        AdditionalChargeType.DELIVERY_FEE -> com.calvotro.sdk.v3.payments.AdditionalChargeType.DELIVERY_FEE
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Name-for-name mapping of the payment result, for example Result.AUTH_COMPLETED becomes the v3
 * AUTH_COMPLETED. A constant not listed throws instead of falling back, so toSdkPayment fails as a
 * whole.
 */
fun Result.toSdkPaymentResult(): com.calvotro.sdk.v3.payments.Result {
    return when(this) {
        Result.SUCCESS -> com.calvotro.sdk.v3.payments.Result.SUCCESS
        Result.FAIL -> com.calvotro.sdk.v3.payments.Result.FAIL
        Result.INITIATED -> com.calvotro.sdk.v3.payments.Result.INITIATED
        Result.VOIDED -> com.calvotro.sdk.v3.payments.Result.VOIDED
        Result.VOIDING -> com.calvotro.sdk.v3.payments.Result.VOIDING
        Result.VOID_FAILED -> com.calvotro.sdk.v3.payments.Result.VOID_FAILED
        Result.AUTH -> com.calvotro.sdk.v3.payments.Result.AUTH
        Result.AUTH_COMPLETED -> com.calvotro.sdk.v3.payments.Result.AUTH_COMPLETED
        Result.DISCOUNT -> com.calvotro.sdk.v3.payments.Result.DISCOUNT
        Result.OFFLINE_RETRYING -> com.calvotro.sdk.v3.payments.Result.OFFLINE_RETRYING
        Result.PENDING -> com.calvotro.sdk.v3.payments.Result.PENDING
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Maps AVS outcomes by identical name. An unlisted constant throws NoWhenBranchMatchedException,
 * and that exception propagates up through toSdkCardTransaction.
 */
fun com.calvotro.sdk.gosdk.model.AvsResult.toSdkAvsResult(): AVSResult {
    return when(this) {
        com.calvotro.sdk.gosdk.model.AvsResult.SUCCESS -> AVSResult.SUCCESS
        com.calvotro.sdk.gosdk.model.AvsResult.ZIP_CODE_MATCH -> AVSResult.ZIP_CODE_MATCH
        com.calvotro.sdk.gosdk.model.AvsResult.ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED -> AVSResult.ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED
        com.calvotro.sdk.gosdk.model.AvsResult.ADDRESS_MATCH -> AVSResult.ADDRESS_MATCH
        com.calvotro.sdk.gosdk.model.AvsResult.ADDRESS_MATCH_ZIP_NOT_CHECKED -> AVSResult.ADDRESS_MATCH_ZIP_NOT_CHECKED
        com.calvotro.sdk.gosdk.model.AvsResult.NEITHER_MATCH -> AVSResult.NEITHER_MATCH
        com.calvotro.sdk.gosdk.model.AvsResult.SERVICE_FAILURE -> AVSResult.SERVICE_FAILURE
        com.calvotro.sdk.gosdk.model.AvsResult.SERVICE_UNAVAILABLE -> AVSResult.SERVICE_UNAVAILABLE
        com.calvotro.sdk.gosdk.model.AvsResult.NOT_CHECKED -> AVSResult.NOT_CHECKED
        com.calvotro.sdk.gosdk.model.AvsResult.ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED -> AVSResult.ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED
        com.calvotro.sdk.gosdk.model.AvsResult.ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED -> AVSResult.ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Maps card brands by identical name. Any constant not listed falls back to the target UNKNOWN,
 * which is also what the source UNKNOWN maps to, so the two cases cannot be told apart after
 * conversion.
 */
fun CardType.toSdkCardType(): com.calvotro.sdk.v3.payments.CardType {
    return when(this) {
        CardType.VISA -> com.calvotro.sdk.v3.payments.CardType.VISA
        CardType.MC -> com.calvotro.sdk.v3.payments.CardType.MC
        CardType.AMEX -> com.calvotro.sdk.v3.payments.CardType.AMEX
        CardType.DISCOVER -> com.calvotro.sdk.v3.payments.CardType.DISCOVER
        CardType.DINERS_CLUB -> com.calvotro.sdk.v3.payments.CardType.DINERS_CLUB
        CardType.JCB -> com.calvotro.sdk.v3.payments.CardType.JCB
        CardType.MAESTRO -> com.calvotro.sdk.v3.payments.CardType.MAESTRO
        CardType.SOLO -> com.calvotro.sdk.v3.payments.CardType.SOLO
        CardType.LASER -> com.calvotro.sdk.v3.payments.CardType.LASER
        CardType.CHINA_UNION_PAY -> com.calvotro.sdk.v3.payments.CardType.CHINA_UNION_PAY
        CardType.CARTE_BLANCHE -> com.calvotro.sdk.v3.payments.CardType.CARTE_BLANCHE
        CardType.UNKNOWN -> com.calvotro.sdk.v3.payments.CardType.UNKNOWN
        CardType.GIFT_CARD -> com.calvotro.sdk.v3.payments.CardType.GIFT_CARD
        CardType.EBT -> com.calvotro.sdk.v3.payments.CardType.EBT
        CardType.GIROCARD -> com.calvotro.sdk.v3.payments.CardType.GIROCARD
        CardType.INTERAC -> com.calvotro.sdk.v3.payments.CardType.INTERAC
        CardType.RUPAY -> com.calvotro.sdk.v3.payments.CardType.RUPAY
        else -> com.calvotro.sdk.v3.payments.CardType.UNKNOWN
    }
}

/**
 * Maps entry methods by identical name. Any source constant not listed falls back to the target
 * VOICE, so VOICE on the target may come either from a VOICE source or from an unlisted one.
 */
fun com.calvotro.sdk.gosdk.model.CardEntryType.toSdkCardEntryType(): com.calvotro.sdk.v3.payments.CardEntryType {
    return when(this) {
        com.calvotro.sdk.gosdk.model.CardEntryType.SWIPED -> com.calvotro.sdk.v3.payments.CardEntryType.SWIPED
        com.calvotro.sdk.gosdk.model.CardEntryType.KEYED -> com.calvotro.sdk.v3.payments.CardEntryType.KEYED
        com.calvotro.sdk.gosdk.model.CardEntryType.VOICE -> com.calvotro.sdk.v3.payments.CardEntryType.VOICE
        com.calvotro.sdk.gosdk.model.CardEntryType.VAULTED -> com.calvotro.sdk.v3.payments.CardEntryType.VAULTED
        com.calvotro.sdk.gosdk.model.CardEntryType.OFFLINE_SWIPED -> com.calvotro.sdk.v3.payments.CardEntryType.OFFLINE_SWIPED
        com.calvotro.sdk.gosdk.model.CardEntryType.OFFLINE_KEYED -> com.calvotro.sdk.v3.payments.CardEntryType.OFFLINE_KEYED
        com.calvotro.sdk.gosdk.model.CardEntryType.EMV_CONTACT -> com.calvotro.sdk.v3.payments.CardEntryType.EMV_CONTACT
        com.calvotro.sdk.gosdk.model.CardEntryType.EMV_CONTACTLESS -> com.calvotro.sdk.v3.payments.CardEntryType.EMV_CONTACTLESS
        com.calvotro.sdk.gosdk.model.CardEntryType.MSD_CONTACTLESS -> com.calvotro.sdk.v3.payments.CardEntryType.MSD_CONTACTLESS
        com.calvotro.sdk.gosdk.model.CardEntryType.PINPAD_MANUAL_ENTRY -> com.calvotro.sdk.v3.payments.CardEntryType.PINPAD_MANUAL_ENTRY
        com.calvotro.sdk.gosdk.model.CardEntryType.QR_CODE -> com.calvotro.sdk.v3.payments.CardEntryType.QR_CODE
        com.calvotro.sdk.gosdk.model.CardEntryType.SCANNED -> com.calvotro.sdk.v3.payments.CardEntryType.SCANNED
        else -> com.calvotro.sdk.v3.payments.CardEntryType.VOICE
    }
}

/**
 * Only PENDING and CLOSED are matched by name. Any other state is mapped to the target PENDING.
 */
fun CardTransactionState.toSdkCardTransactionState(): com.calvotro.sdk.v3.payments.CardTransactionState {
    return when(this) {
        CardTransactionState.PENDING -> com.calvotro.sdk.v3.payments.CardTransactionState.PENDING
        CardTransactionState.CLOSED -> com.calvotro.sdk.v3.payments.CardTransactionState.CLOSED
        else -> com.calvotro.sdk.v3.payments.CardTransactionState.PENDING
    }
}

/**
 * Maps transaction types by identical name. Any constant not listed falls back to the target
 * RELOAD, so a RELOAD result does not prove the source was RELOAD.
 */
fun CardTransactionType.toSdkCardTransactionType(): com.calvotro.sdk.v3.payments.CardTransactionType {
    return when(this) {
        CardTransactionType.AUTH -> com.calvotro.sdk.v3.payments.CardTransactionType.AUTH
        CardTransactionType.PREAUTH -> com.calvotro.sdk.v3.payments.CardTransactionType.PREAUTH
        CardTransactionType.PREAUTHCAPTURE -> com.calvotro.sdk.v3.payments.CardTransactionType.PREAUTHCAPTURE
        CardTransactionType.ADJUST -> com.calvotro.sdk.v3.payments.CardTransactionType.ADJUST
        CardTransactionType.VOID -> com.calvotro.sdk.v3.payments.CardTransactionType.VOID
        CardTransactionType.VOIDRETURN -> com.calvotro.sdk.v3.payments.CardTransactionType.VOIDRETURN
        CardTransactionType.RETURN -> com.calvotro.sdk.v3.payments.CardTransactionType.RETURN
        CardTransactionType.REFUND -> com.calvotro.sdk.v3.payments.CardTransactionType.REFUND
        CardTransactionType.NAKEDREFUND -> com.calvotro.sdk.v3.payments.CardTransactionType.NAKEDREFUND
        CardTransactionType.GETBALANCE -> com.calvotro.sdk.v3.payments.CardTransactionType.GETBALANCE
        CardTransactionType.BATCHCLOSE -> com.calvotro.sdk.v3.payments.CardTransactionType.BATCHCLOSE
        CardTransactionType.ACTIVATE -> com.calvotro.sdk.v3.payments.CardTransactionType.ACTIVATE
        CardTransactionType.BALANCE_LOCK -> com.calvotro.sdk.v3.payments.CardTransactionType.BALANCE_LOCK
        CardTransactionType.LOAD -> com.calvotro.sdk.v3.payments.CardTransactionType.LOAD
        CardTransactionType.CASHOUT -> com.calvotro.sdk.v3.payments.CardTransactionType.CASHOUT
        CardTransactionType.CASHOUT_ACTIVE_STATUS -> com.calvotro.sdk.v3.payments.CardTransactionType.CASHOUT_ACTIVE_STATUS
        CardTransactionType.REDEMPTION -> com.calvotro.sdk.v3.payments.CardTransactionType.REDEMPTION
        CardTransactionType.REDEMPTION_UNLOCK -> com.calvotro.sdk.v3.payments.CardTransactionType.REDEMPTION_UNLOCK
        CardTransactionType.RELOAD -> com.calvotro.sdk.v3.payments.CardTransactionType.RELOAD
        CardTransactionType.CASH_ADVANCE -> com.calvotro.sdk.v3.payments.CardTransactionType.CASH_ADVANCE
        CardTransactionType.VOID_CREDIT -> com.calvotro.sdk.v3.payments.CardTransactionType.VOID_CREDIT
        CardTransactionType.REFUND_CREDIT -> com.calvotro.sdk.v3.payments.CardTransactionType.REFUND_CREDIT
        CardTransactionType.INTERNET_ACTIVATE -> com.calvotro.sdk.v3.payments.CardTransactionType.INTERNET_ACTIVATE
        CardTransactionType.TOKEN_REQUEST -> com.calvotro.sdk.v3.payments.CardTransactionType.TOKEN_REQUEST
        CardTransactionType.VERIFICATION -> com.calvotro.sdk.v3.payments.CardTransactionType.VERIFICATION
        else -> com.calvotro.sdk.v3.payments.CardTransactionType.RELOAD
    }
}

/**
 * Maps void reasons to the v3 order VoidReason by identical name. An unlisted constant throws
 * NoWhenBranchMatchedException, so toSdkPayment fails on it. This mapping is used only for
 * payments, because refunds copy the reason's value instead.
 */
fun VoidReason.toSdkVoidReason(): com.calvotro.sdk.v3.order.VoidReason {
    return when(this) {
        VoidReason.USER_CANCEL -> com.calvotro.sdk.v3.order.VoidReason.USER_CANCEL
        VoidReason.TRANSPORT_ERROR -> com.calvotro.sdk.v3.order.VoidReason.TRANSPORT_ERROR
        VoidReason.REJECT_SIGNATURE -> com.calvotro.sdk.v3.order.VoidReason.REJECT_SIGNATURE
        VoidReason.REJECT_PARTIAL_AUTH -> com.calvotro.sdk.v3.order.VoidReason.REJECT_PARTIAL_AUTH
        VoidReason.NOT_APPROVED -> com.calvotro.sdk.v3.order.VoidReason.NOT_APPROVED
        VoidReason.FAILED -> com.calvotro.sdk.v3.order.VoidReason.FAILED
        VoidReason.AUTH_CLOSED_NEW_CARD -> com.calvotro.sdk.v3.order.VoidReason.AUTH_CLOSED_NEW_CARD
        VoidReason.DEVELOPER_PAY_PARTIAL_AUTH -> com.calvotro.sdk.v3.order.VoidReason.DEVELOPER_PAY_PARTIAL_AUTH
        VoidReason.REJECT_DUPLICATE -> com.calvotro.sdk.v3.order.VoidReason.REJECT_DUPLICATE
        VoidReason.REJECT_OFFLINE -> com.calvotro.sdk.v3.order.VoidReason.REJECT_OFFLINE
        VoidReason.GIFTCARD_LOAD_FAILED -> com.calvotro.sdk.v3.order.VoidReason.GIFTCARD_LOAD_FAILED
        VoidReason.USER_GIFTCARD_LOAD_CANCEL -> com.calvotro.sdk.v3.order.VoidReason.USER_GIFTCARD_LOAD_CANCEL
        VoidReason.DEVELOPER_PAY_TIP_ADJUST_FAILED -> com.calvotro.sdk.v3.order.VoidReason.DEVELOPER_PAY_TIP_ADJUST_FAILED
        VoidReason.USER_CUSTOMER_CANCEL -> com.calvotro.sdk.v3.order.VoidReason.USER_CUSTOMER_CANCEL
        VoidReason.FRAUD -> com.calvotro.sdk.v3.order.VoidReason.FRAUD
        VoidReason.REJECT_GREATER_APPROVED_AMOUNT -> com.calvotro.sdk.v3.order.VoidReason.REJECT_GREATER_APPROVED_AMOUNT
        else -> throw NoWhenBranchMatchedException()
    }
}

/*
 * Converts payment data from the v3 SDK classes into the gosdk model classes, with one top-level
 * function per type. toModelPayment builds a whole payment: it fills a new Payment field by field
 * and passes each nested object to a smaller mapper. Refunds go through toModelRefund, card
 * transactions through toModelCardTransaction, and linked objects through toModelReference. The
 * enum mappers at the end translate constant by constant; some list every source constant with no
 * fallback, while others end in an else branch that turns anything unlisted into a catch-all
 * value. No state is shared between calls; each call builds new model objects and writes a debug
 * line through Timber.
 */
package com.calvotro.sdk.gosdk.service.mappers

import com.calvotro.sdk.gosdk.model.AdditionalChargeAmount
import com.calvotro.sdk.gosdk.model.AvsResult
import com.calvotro.sdk.gosdk.model.CardTransaction
import com.calvotro.sdk.gosdk.model.DCCInfo
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.ReadCardResponse
import com.calvotro.sdk.gosdk.model.Reference
import com.calvotro.sdk.gosdk.model.Refund
import com.calvotro.sdk.gosdk.model.Tender
import com.calvotro.sdk.gosdk.model.VaultedCard
import com.calvotro.sdk.v3.base.b
import com.calvotro.sdk.v3.base.c
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.payment.client.model.CardData2
import com.calvotro.sdk.v3.payments.AVSResult
import com.calvotro.sdk.v3.payments.AdditionalChargeType
import com.calvotro.sdk.v3.payments.CardEntryType
import com.calvotro.sdk.v3.payments.CardTransactionState
import com.calvotro.sdk.v3.payments.CardTransactionType
import com.calvotro.sdk.v3.payments.CardType
import com.calvotro.sdk.v3.payments.Result
import com.calvotro.sdk.v3.payments.ac
import com.calvotro.sdk.v3.payments.ao
import com.calvotro.sdk.v3.payments.d
import com.calvotro.sdk.v3.payments.i
import com.calvotro.sdk.v3.payments.t

import timber.log.Timber

/**
 * Builds a new Payment from a v3 payment object. Nested values that come back null stay null
 * through the ?.let calls instead of being mapped, so a missing tender, card transaction,
 * employee, order or DCC block leaves that field null.
 */
fun toModelPayment(response: t): Payment {
    val payment = Payment()
    // Logs the payment id and the order id; the ?. keeps the log line from failing when the
    // payment has no order, and null is printed instead.
    Timber.d("toModelPayment PaymentId: ${response.a()} OrderId: ${response.b()?.a()}")
    payment.id = response.a()
    // The result is converted through toModelPaymentResult only when present; for example, a
    // source SUCCESS becomes the model SUCCESS.
    payment.result = response.q()?.let { toModelPaymentResult(it) }
    payment.note = response.v()
    // Amounts such as tip, tax, cash tendered and cashback are copied unchanged, with no rounding
    // or currency handling here.
    payment.amount = response.f()
    payment.tipAmount = response.g()
    payment.taxAmount = response.h()
    payment.cashTendered = response.j()
    payment.cashbackAmount = response.i()
    payment.offline = response.p()
    payment.createdTime = response.m()
    payment.clientCreatedTime = response.n()
    payment.modifiedTime = response.o()
    payment.tender = response.e()?.let { toModelTender(it) }
    payment.cardTransaction = response.r()?.let { toModelCardTransaction(it) }
    // Refunds are set only when the source list exists. A null source leaves refunds at whatever
    // the Payment already holds, while an empty source produces an empty list, so callers can tell
    // the two apart.
    if (response.u() != null) {
        // A new mutable list is assigned first so the loop below can append to it; each refund is
        // converted separately by toModelRefund, which maps its own charges and card transaction
        // in turn.
        payment.refunds = mutableListOf()
        for (refund in response.u()!!) {
            (payment.refunds as? MutableList)?.add(
                toModelRefund(refund)
            )
        }
    }

    // Like the refunds, the charges are copied into a new list when the source has them.
    if (response.t() != null) {
        // Each charge is converted by toModelAdditionalChargeAmount and appended in the source
        // order.
        payment.additionalCharges = mutableListOf()
        for (charge in response.t()!!) {
            (payment.additionalCharges as? MutableList)?.add(
                toModelAdditionalChargeAmount(charge)
            )
        }
    }
    payment.voidPaymentRef = response.x()?.let { toModelReference(it) }
    // The void reason goes through toModelVoidReason, which falls back to USER_CANCEL for
    // constants it does not list.
    payment.voidReason = response.y()?.let { toModelVoidReason(it) }
    payment.externalReferenceId = response.B()
    payment.externalPaymentId = response.k()
    payment.voidPaymentRef = Reference(response.x()?.a())
    // The employee is reduced to a reference that carries only an id, because toModelReference
    // copies nothing else.
    payment.employee = response.l()?.let { toModelReference(it) }
    payment.voidPaymentRef = Reference(response.x()?.a())
    payment.order = response.b()?.let { toModelReference(it) }
    // DCC details are copied only when the source payment carries them.
    payment.dccInfo = response.z()?.let { toModelDccInfo(it) }
    payment.voidPaymentRef = response.x()?.let { toModelReference(it) }
    return payment
}

/**
 * Builds a Refund from a v3 refund. It maps the nested card transaction, charges and references
 * with the same mappers that payments use.
 */
fun toModelRefund(sdkRefund: ac): Refund {
    val refund = Refund()
    Timber.d("toModelRefund")
    // Charges are copied into a new list when the source refund has them.
    if (sdkRefund.p() != null) {
        refund.additionalCharges = mutableListOf()
        for (charge in sdkRefund.p()) {
            (refund.additionalCharges as? MutableList)?.add(
                toModelAdditionalChargeAmount(charge)
            )
        }
    }
    // The amount, tax and tip are copied as they come, with no checks against the linked payment.
    refund.amount = sdkRefund.f()
    refund.cardTransaction = sdkRefund.s()?.let { toModelCardTransaction(it) }
    refund.createdTime = sdkRefund.i()
    // The device, employee, order and payment links are all reduced to id-only references, and
    // each stays null when the source has none.
    refund.device = sdkRefund.e()?.let { toModelReference(it) }
    refund.employee = sdkRefund.k()?.let { toModelReference(it) }
    refund.externalReferenceId = sdkRefund.u()
    refund.id = sdkRefund.a()
    refund.orderRef = sdkRefund.b()?.let { toModelReference(it) }
    refund.payment = sdkRefund.j()?.let { toModelReference(it) }
    refund.taxAmount = sdkRefund.g()
    refund.tipAmount = sdkRefund.h()
    // The void reason arrives here as a string rather than an enum, so it is matched by name; a
    // null or empty string skips the assignment and leaves voidReason untouched.
    if (sdkRefund.r()?.isNotEmpty() == true) {
        // Enum valueOf needs an exact, case-sensitive constant name: "FRAUD" maps to
        // VoidReason.FRAUD, while a name the model enum lacks makes valueOf throw
        // IllegalArgumentException, which escapes toModelRefund.
        refund.voidReason = com.calvotro.sdk.gosdk.model.VoidReason.valueOf(sdkRefund.r()!!)
    }
    refund.voided = sdkRefund.q()
    return refund
}


/**
 * Copies the card details from a card read into a new ReadCardResponse. Every field is read
 * through cardData.a(), so that call must give a non-null object. The values are copied as they
 * come, without checks or formatting.
 */
fun toModelReadCardResponse(cardData: CardData2): ReadCardResponse {
    val response = ReadCardResponse()
    Timber.d("toModelCreditResponse")
    response.cardholderName = cardData.a().n()
    response.encrypted = cardData.a().f()
    response.exp = cardData.a().j()
    response.first6 = cardData.a().l()
    response.last4 = cardData.a().k()
    response.firstName = cardData.a().h()
    response.lastName = cardData.a().i()
    response.pan = cardData.a().g()
    response.track1 = cardData.a().a()
    response.track2 = cardData.a().b()
    response.track3 = cardData.a().e()
    return response
}

/**
 * Produces a Reference that holds only the id of the source object; any other data on the source
 * is dropped.
 */
fun toModelReference(sdkRef: b): Reference {
    val reference = Reference()
    Timber.d("toModelReference")
    reference.id = sdkRef.a()
    return reference
}

/**
 * Copies the id, amount and rate directly and converts the charge type through
 * toModelAdditionalChargeType; type stays null when the source has none.
 */
fun toModelAdditionalChargeAmount(sdkCharge: com.calvotro.sdk.v3.payments.b): AdditionalChargeAmount {
    val addChargeAmount = AdditionalChargeAmount()
    Timber.d("toModelAdditionalChargeAmount")
    addChargeAmount.id = sdkCharge.a()
    addChargeAmount.amount = sdkCharge.b()
    addChargeAmount.rate = sdkCharge.e()
    addChargeAmount.type = sdkCharge.f()?.let { toModelAdditionalChargeType(it) }
    return addChargeAmount
}

/**
 * Copies the four tender fields straight across with no conversion.
 */
fun toModelTender(sdkTender: c): Tender {
    val tender = Tender()
    Timber.d("toModelTender")
    tender.id = sdkTender.a()
    tender.labelKey = sdkTender.e()
    tender.label = sdkTender.f()
    tender.opensCashDrawer = sdkTender.g()
    return tender
}

/**
 * Builds a CardTransaction. It converts the enum-valued fields (AVS result, card type, entry type,
 * state and type) through their mappers and copies the rest unchanged, including balances, token
 * and transaction number.
 */
fun toModelCardTransaction(sdkCard: d): CardTransaction {
    val cardTransaction = CardTransaction()
    // Logs the reference id before mapping, which ties the debug output to a transaction even when
    // later fields are null.
    Timber.d("toModelCardTransaction cardTransaction RefId: ${sdkCard.i()}")
    cardTransaction.cardholderName = sdkCard.p()
    cardTransaction.first6 = sdkCard.e()
    cardTransaction.last4 = sdkCard.f()
    cardTransaction.authCode = sdkCard.h()
    cardTransaction.avsResult = sdkCard.o()?.let { toModelAvsResult(it) }
    cardTransaction.begBalance = sdkCard.m()
    cardTransaction.captured = sdkCard.t()
    cardTransaction.cardType = sdkCard.a()?.let { toModelCardType(it) }
    cardTransaction.currency = sdkCard.s()
    cardTransaction.endBalance = sdkCard.n()
    cardTransaction.entryType = sdkCard.b()?.let { toModelCardEntryType(it) }
    cardTransaction.extra = sdkCard.l()
    cardTransaction.referenceId = sdkCard.i()
    cardTransaction.state = sdkCard.k()?.let { toModelCardTransactionState(it) }
    cardTransaction.token = sdkCard.q()
    cardTransaction.transactionNo = sdkCard.j()
    // Unlike the other enum fields, the transaction type is converted without a null guard, so the
    // source is expected to always carry one.
    cardTransaction.type = toModelCardTransactionType(sdkCard.g())
    // A vaulted card is mapped only when present, and toModelVaultedCard copies its token and card
    // details.
    cardTransaction.vaultedCard = sdkCard.r()?.let { toModelVaultedCard(it) }
    return cardTransaction
}

/**
 * Copies the saved-card details one to one into a new VaultedCard, with the expiration date and
 * token passed through as they are.
 */
fun toModelVaultedCard(sdkVaulted: ao): VaultedCard {
    val vaultedCard = VaultedCard()
    Timber.d("toModelVaultedCard")
    vaultedCard.cardholderName = sdkVaulted.e()
    vaultedCard.first6 = sdkVaulted.a()
    vaultedCard.last4 = sdkVaulted.b()
    vaultedCard.expirationDate = sdkVaulted.f()
    vaultedCard.token = sdkVaulted.g()
    return vaultedCard
}

/**
 * Copies the currency-conversion details field by field. Amounts, rates, the margin percentage and
 * identifiers are passed through unchanged; no rate or amount is computed here.
 */
fun toModelDccInfo(sdkDcc: i): DCCInfo {
    val dccInfo = DCCInfo()
    Timber.d("toModelDccInfo")
    dccInfo.baseAmount = sdkDcc.n()
    dccInfo.baseCurrencyCode = sdkDcc.o()
    dccInfo.dccApplied = sdkDcc.b()
    dccInfo.dccEligible = sdkDcc.k()
    dccInfo.exchangeRate = sdkDcc.g()
    dccInfo.exchangeRateId = sdkDcc.l()
    dccInfo.exchangeRateSourceName = sdkDcc.i()
    dccInfo.exchangeRateSourceTimeStamp = sdkDcc.j()
    dccInfo.foreignAmount = sdkDcc.f()
    dccInfo.foreignCurrencyCode = sdkDcc.e()
    dccInfo.inquiryRateId = sdkDcc.a()
    dccInfo.marginRatePercentage = sdkDcc.h()
    dccInfo.rateRequestId = sdkDcc.m()
    return dccInfo
}

/**
 * There is no else branch, so the when must name every source constant; a constant added to the v3
 * enum needs a branch here before this compiles again.
 */
fun toModelAdditionalChargeType(addType: AdditionalChargeType): com.calvotro.sdk.gosdk.model.AdditionalChargeType {
    return when (addType) {
        AdditionalChargeType.INTERAC -> com.calvotro.sdk.gosdk.model.AdditionalChargeType.INTERAC
        AdditionalChargeType.CREDIT_SURCHARGE -> com.calvotro.sdk.gosdk.model.AdditionalChargeType.CREDIT_SURCHARGE
        AdditionalChargeType.CONVENIENCE_FEE -> com.calvotro.sdk.gosdk.model.AdditionalChargeType.CONVENIENCE_FEE
        AdditionalChargeType.INTERAC_V2 -> com.calvotro.sdk.gosdk.model.AdditionalChargeType.INTERAC_V2
        AdditionalChargeType.DELIVERY_FEE -> com.calvotro.sdk.gosdk.model.AdditionalChargeType.DELIVERY_FEE
    }
}

/**
 * Like the charge type mapper, this lists every source result with no fallback and translates each
 * one to the model constant of the same name.
 */
fun toModelPaymentResult(result: Result): com.calvotro.sdk.gosdk.model.Result {
    return when (result) {
        Result.SUCCESS -> com.calvotro.sdk.gosdk.model.Result.SUCCESS
        Result.FAIL -> com.calvotro.sdk.gosdk.model.Result.FAIL
        Result.INITIATED -> com.calvotro.sdk.gosdk.model.Result.INITIATED
        Result.VOIDED -> com.calvotro.sdk.gosdk.model.Result.VOIDED
        Result.VOIDING -> com.calvotro.sdk.gosdk.model.Result.VOIDING
        Result.VOID_FAILED -> com.calvotro.sdk.gosdk.model.Result.VOID_FAILED
        Result.AUTH -> com.calvotro.sdk.gosdk.model.Result.AUTH
        Result.AUTH_COMPLETED -> com.calvotro.sdk.gosdk.model.Result.AUTH_COMPLETED
        Result.DISCOUNT -> com.calvotro.sdk.gosdk.model.Result.DISCOUNT
        Result.OFFLINE_RETRYING -> com.calvotro.sdk.gosdk.model.Result.OFFLINE_RETRYING
        Result.PENDING -> com.calvotro.sdk.gosdk.model.Result.PENDING
    }
}

/**
 * Maps each AVS outcome to the model constant of the same name; with no else branch, every source
 * constant must appear here.
 */
fun toModelAvsResult(result: AVSResult): AvsResult {
    return when (result) {
        AVSResult.SUCCESS -> AvsResult.SUCCESS
        AVSResult.ZIP_CODE_MATCH -> AvsResult.ZIP_CODE_MATCH
        AVSResult.ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED -> AvsResult.ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED
        AVSResult.ADDRESS_MATCH -> AvsResult.ADDRESS_MATCH
        AVSResult.ADDRESS_MATCH_ZIP_NOT_CHECKED -> AvsResult.ADDRESS_MATCH_ZIP_NOT_CHECKED
        AVSResult.NEITHER_MATCH -> AvsResult.NEITHER_MATCH
        AVSResult.SERVICE_FAILURE -> AvsResult.SERVICE_FAILURE
        AVSResult.SERVICE_UNAVAILABLE -> AvsResult.SERVICE_UNAVAILABLE
        AVSResult.NOT_CHECKED -> AvsResult.NOT_CHECKED
        AVSResult.ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED -> AvsResult.ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED
        AVSResult.ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED -> AvsResult.ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED
    }
}

/**
 * Unlisted source card types fall into the else branch and become OTHER, so the model never gets a
 * value it has no constant for; a source UNKNOWN stays UNKNOWN rather than becoming OTHER.
 */
fun toModelCardType(type: CardType): com.calvotro.sdk.gosdk.model.CardType {
    return when (type) {
        CardType.VISA -> com.calvotro.sdk.gosdk.model.CardType.VISA
        CardType.MC -> com.calvotro.sdk.gosdk.model.CardType.MC
        CardType.AMEX -> com.calvotro.sdk.gosdk.model.CardType.AMEX
        CardType.DISCOVER -> com.calvotro.sdk.gosdk.model.CardType.DISCOVER
        CardType.DINERS_CLUB -> com.calvotro.sdk.gosdk.model.CardType.DINERS_CLUB
        CardType.JCB -> com.calvotro.sdk.gosdk.model.CardType.JCB
        CardType.MAESTRO -> com.calvotro.sdk.gosdk.model.CardType.MAESTRO
        CardType.SOLO -> com.calvotro.sdk.gosdk.model.CardType.SOLO
        CardType.LASER -> com.calvotro.sdk.gosdk.model.CardType.LASER
        CardType.CHINA_UNION_PAY -> com.calvotro.sdk.gosdk.model.CardType.CHINA_UNION_PAY
        CardType.CARTE_BLANCHE -> com.calvotro.sdk.gosdk.model.CardType.CARTE_BLANCHE
        CardType.UNKNOWN -> com.calvotro.sdk.gosdk.model.CardType.UNKNOWN
        CardType.GIFT_CARD -> com.calvotro.sdk.gosdk.model.CardType.GIFT_CARD
        CardType.EBT -> com.calvotro.sdk.gosdk.model.CardType.EBT
        CardType.GIROCARD -> com.calvotro.sdk.gosdk.model.CardType.GIROCARD
        CardType.INTERAC -> com.calvotro.sdk.gosdk.model.CardType.INTERAC
        CardType.RUPAY -> com.calvotro.sdk.gosdk.model.CardType.RUPAY
        else -> com.calvotro.sdk.gosdk.model.CardType.OTHER
    }
}

/**
 * Most constants keep their name, but PINPAD_MANUAL_ENTRY is folded into KEYED, so a card typed on
 * the pin pad reports the same entry type as any keyed card; anything unlisted becomes UNKNOWN.
 */
fun toModelCardEntryType(entryType: CardEntryType): com.calvotro.sdk.gosdk.model.CardEntryType {
    return when (entryType) {
        CardEntryType.SWIPED -> com.calvotro.sdk.gosdk.model.CardEntryType.SWIPED
        CardEntryType.KEYED -> com.calvotro.sdk.gosdk.model.CardEntryType.KEYED
        CardEntryType.VOICE -> com.calvotro.sdk.gosdk.model.CardEntryType.VOICE
        CardEntryType.VAULTED -> com.calvotro.sdk.gosdk.model.CardEntryType.VAULTED
        CardEntryType.OFFLINE_SWIPED -> com.calvotro.sdk.gosdk.model.CardEntryType.OFFLINE_SWIPED
        CardEntryType.OFFLINE_KEYED -> com.calvotro.sdk.gosdk.model.CardEntryType.OFFLINE_KEYED
        CardEntryType.EMV_CONTACT -> com.calvotro.sdk.gosdk.model.CardEntryType.EMV_CONTACT
        CardEntryType.EMV_CONTACTLESS -> com.calvotro.sdk.gosdk.model.CardEntryType.EMV_CONTACTLESS
        CardEntryType.MSD_CONTACTLESS -> com.calvotro.sdk.gosdk.model.CardEntryType.MSD_CONTACTLESS
        CardEntryType.PINPAD_MANUAL_ENTRY -> com.calvotro.sdk.gosdk.model.CardEntryType.KEYED
        CardEntryType.QR_CODE -> com.calvotro.sdk.gosdk.model.CardEntryType.QR_CODE
        CardEntryType.SCANNED -> com.calvotro.sdk.gosdk.model.CardEntryType.SCANNED
        else -> com.calvotro.sdk.gosdk.model.CardEntryType.UNKNOWN
    }
}

/**
 * Only PENDING and CLOSED keep their meaning; every other source state collapses to UNKNOWN.
 */
fun toModelCardTransactionState(state: CardTransactionState): com.calvotro.sdk.gosdk.model.CardTransactionState {
    return when (state) {
        CardTransactionState.PENDING -> com.calvotro.sdk.gosdk.model.CardTransactionState.PENDING
        CardTransactionState.CLOSED -> com.calvotro.sdk.gosdk.model.CardTransactionState.CLOSED
        else -> com.calvotro.sdk.gosdk.model.CardTransactionState.UNKNOWN
    }
}

/**
 * Maps transaction types constant by constant, and anything unlisted becomes UNKNOWN. It also
 * writes a debug log line on every call, so once for each card transaction that is mapped.
 */
fun toModelCardTransactionType(type: CardTransactionType): com.calvotro.sdk.gosdk.model.CardTransactionType {
    Timber.d("toModelCardTransactionType")
    return when (type) {
        CardTransactionType.AUTH -> com.calvotro.sdk.gosdk.model.CardTransactionType.AUTH
        CardTransactionType.PREAUTH -> com.calvotro.sdk.gosdk.model.CardTransactionType.PREAUTH
        CardTransactionType.PREAUTHCAPTURE -> com.calvotro.sdk.gosdk.model.CardTransactionType.PREAUTHCAPTURE
        CardTransactionType.ADJUST -> com.calvotro.sdk.gosdk.model.CardTransactionType.ADJUST
        CardTransactionType.VOID -> com.calvotro.sdk.gosdk.model.CardTransactionType.VOID
        CardTransactionType.VOIDRETURN -> com.calvotro.sdk.gosdk.model.CardTransactionType.VOIDRETURN
        CardTransactionType.RETURN -> com.calvotro.sdk.gosdk.model.CardTransactionType.RETURN
        CardTransactionType.REFUND -> com.calvotro.sdk.gosdk.model.CardTransactionType.REFUND
        CardTransactionType.NAKEDREFUND -> com.calvotro.sdk.gosdk.model.CardTransactionType.NAKEDREFUND
        CardTransactionType.GETBALANCE -> com.calvotro.sdk.gosdk.model.CardTransactionType.GETBALANCE
        CardTransactionType.BATCHCLOSE -> com.calvotro.sdk.gosdk.model.CardTransactionType.BATCHCLOSE
        CardTransactionType.ACTIVATE -> com.calvotro.sdk.gosdk.model.CardTransactionType.ACTIVATE
        CardTransactionType.BALANCE_LOCK -> com.calvotro.sdk.gosdk.model.CardTransactionType.BALANCE_LOCK
        CardTransactionType.LOAD -> com.calvotro.sdk.gosdk.model.CardTransactionType.LOAD
        CardTransactionType.CASHOUT -> com.calvotro.sdk.gosdk.model.CardTransactionType.CASHOUT
        CardTransactionType.CASHOUT_ACTIVE_STATUS -> com.calvotro.sdk.gosdk.model.CardTransactionType.CASHOUT_ACTIVE_STATUS
        CardTransactionType.REDEMPTION -> com.calvotro.sdk.gosdk.model.CardTransactionType.REDEMPTION
        CardTransactionType.REDEMPTION_UNLOCK -> com.calvotro.sdk.gosdk.model.CardTransactionType.REDEMPTION_UNLOCK
        CardTransactionType.RELOAD -> com.calvotro.sdk.gosdk.model.CardTransactionType.RELOAD
        CardTransactionType.CASH_ADVANCE -> com.calvotro.sdk.gosdk.model.CardTransactionType.CASH_ADVANCE
        CardTransactionType.VOID_CREDIT -> com.calvotro.sdk.gosdk.model.CardTransactionType.VOID_CREDIT
        CardTransactionType.REFUND_CREDIT -> com.calvotro.sdk.gosdk.model.CardTransactionType.REFUND_CREDIT
        CardTransactionType.INTERNET_ACTIVATE -> com.calvotro.sdk.gosdk.model.CardTransactionType.INTERNET_ACTIVATE
        CardTransactionType.TOKEN_REQUEST -> com.calvotro.sdk.gosdk.model.CardTransactionType.TOKEN_REQUEST
        CardTransactionType.VERIFICATION -> com.calvotro.sdk.gosdk.model.CardTransactionType.VERIFICATION
        else -> com.calvotro.sdk.gosdk.model.CardTransactionType.UNKNOWN
    }
}

/**
 * Source reasons are mapped by name. Any reason not listed falls back to USER_CANCEL, so to
 * callers an unlisted reason looks the same as a user cancellation.
 */
fun toModelVoidReason(reason: VoidReason): com.calvotro.sdk.gosdk.model.VoidReason {
    return when (reason) {
        VoidReason.USER_CANCEL -> com.calvotro.sdk.gosdk.model.VoidReason.USER_CANCEL
        VoidReason.TRANSPORT_ERROR -> com.calvotro.sdk.gosdk.model.VoidReason.TRANSPORT_ERROR
        VoidReason.REJECT_SIGNATURE -> com.calvotro.sdk.gosdk.model.VoidReason.REJECT_SIGNATURE
        VoidReason.REJECT_PARTIAL_AUTH -> com.calvotro.sdk.gosdk.model.VoidReason.REJECT_PARTIAL_AUTH
        VoidReason.NOT_APPROVED -> com.calvotro.sdk.gosdk.model.VoidReason.NOT_APPROVED
        VoidReason.FAILED -> com.calvotro.sdk.gosdk.model.VoidReason.FAILED
        VoidReason.AUTH_CLOSED_NEW_CARD -> com.calvotro.sdk.gosdk.model.VoidReason.AUTH_CLOSED_NEW_CARD
        VoidReason.DEVELOPER_PAY_PARTIAL_AUTH -> com.calvotro.sdk.gosdk.model.VoidReason.DEVELOPER_PAY_PARTIAL_AUTH
        VoidReason.REJECT_DUPLICATE -> com.calvotro.sdk.gosdk.model.VoidReason.REJECT_DUPLICATE
        VoidReason.REJECT_OFFLINE -> com.calvotro.sdk.gosdk.model.VoidReason.REJECT_OFFLINE
        VoidReason.GIFTCARD_LOAD_FAILED -> com.calvotro.sdk.gosdk.model.VoidReason.GIFTCARD_LOAD_FAILED
        VoidReason.USER_GIFTCARD_LOAD_CANCEL -> com.calvotro.sdk.gosdk.model.VoidReason.USER_GIFTCARD_LOAD_CANCEL
        VoidReason.DEVELOPER_PAY_TIP_ADJUST_FAILED -> com.calvotro.sdk.gosdk.model.VoidReason.DEVELOPER_PAY_TIP_ADJUST_FAILED
        VoidReason.USER_CUSTOMER_CANCEL -> com.calvotro.sdk.gosdk.model.VoidReason.USER_CUSTOMER_CANCEL
        VoidReason.FRAUD -> com.calvotro.sdk.gosdk.model.VoidReason.FRAUD
        VoidReason.REJECT_GREATER_APPROVED_AMOUNT -> com.calvotro.sdk.gosdk.model.VoidReason.REJECT_GREATER_APPROVED_AMOUNT
        else -> com.calvotro.sdk.gosdk.model.VoidReason.USER_CANCEL
    }
}

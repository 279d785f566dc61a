/*
 * Converts between the payment app's own request and response models and the core API and SDK
 * payment objects, in both directions. On the request side, createPayment, toCreditRequest and
 * toVerifyTokenRequest branch on the entry mode and build a PaymentCardData through the EMV, swipe
 * or manual builders, all of which start from toTransactionData. They then decide debit versus
 * credit with resolveDebitFlag or resolveUsDebitFlag, and finally look up a MerchantTender by
 * label in the merchant's tender map. Card data must exist before the debit decision, because both
 * resolvers read its transaction data and write tenderSource back onto it. On the response side,
 * gateway records, refunds, credits, balance inquiries, tokens and gift-card results are mapped
 * back into the app's response types. The object keeps no state of its own, but several methods
 * mutate the objects passed to them.
 */
package com.calvotro.payment.data.mapper

import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.CardData as PaymentCardData
import com.calvotro.common.util.HexBytes
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.EntryType
import com.calvotro.core.TxType
import com.calvotro.core.api.Credit
import com.calvotro.core.api.cashback_suggestions.CashbackSuggestion
import com.calvotro.core.api.dcc.DCCInfo
import com.calvotro.core.api.payments.AdditionalChargeAmount
import com.calvotro.core.api.payments.DataEntryLocation
import com.calvotro.core.api.payments.GatewayResult
import com.calvotro.core.api.payments.GbfDetails
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentAttributeType
import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.payments.PaymentRecord
import com.calvotro.core.api.payments.PurchaseCardL2
import com.calvotro.core.api.payments.RiskAttributes
import com.calvotro.core.api.payments.TenderSource
import com.calvotro.core.api.payments.TipSource
import com.calvotro.core.api.payments.TransactionInfo
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.refunds.Refund
import com.calvotro.core.api.servicecharge.ServiceChargeAmount
import com.calvotro.core.api.tenders.MerchantTender
import com.calvotro.core.api.terminal.ApplicationIdentifier
import com.calvotro.core.api.terminal.TerminalGroupData
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.api.terminal.fd40.TransactionData
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.component.QrPaymentRequest
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.device.DeviceFeatures
import com.calvotro.payment.cache.UiRequestParser
import com.calvotro.payment.data.network.model.BalanceInquiryResponse
import com.calvotro.payment.data.network.model.CardInfo
import com.calvotro.payment.data.network.model.CreditRequest
import com.calvotro.payment.data.network.model.CreditResponse
import com.calvotro.payment.data.network.model.ReversalResponse
import com.calvotro.payment.data.network.model.TokenizeCardRequest
import com.calvotro.payment.data.network.model.TokenizeCardResponse
import com.calvotro.payment.error.CancelledOrErrorException
import com.calvotro.payment.error.RequestException
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.CanadaRegionalData
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.CashPayment
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.CreditRequest2
import com.calvotro.payment.model.CreditResponse2
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.domain.model.PaymentResponse2Result
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model.Region
import com.calvotro.payment.model.RegionBound
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.VaultedPaymentMethod
import com.calvotro.sdk.v3.payments.Result
import com.calvotro.sdk.v3.payments.TipMode
import com.calvotro.sdk.v3.payments.TokenRequestType
import com.calvotro.sdk.v3.payments.ag
import com.calvotro.sdk.v3.payments.ai
import com.calvotro.sdk.v3.payments.am
import com.calvotro.sdk.v3.payments.m
import com.calvotro.sdk.v3.payments.n
import com.calvotro.cvm.CvmHelper
import com.calvotro.util.transaction.TransactionOptions
import com.calvotro.util.transaction.gateway.GatewayConfig
import com.calvotro.gateway.PaymentGateway

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every member works only on its arguments, so calls from different flows do not affect one
 * another through this object. The exception is that the mutated arguments themselves are shared
 * with the caller.
 */
internal object PaymentMapper {
    /**
     * Builds the app-level AuthResponse from a stored PaymentRecord and the Payment that produced
     * it. Card fields come from the record's card, the issuer and gateway fields come from the
     * clientData map, and the reported amount includes the tip.
     */
    fun toAuthResponse(
        paymentRecord: PaymentRecord,
        payment: Payment,
        clientData: Map<String, String>?,
        regionalTransactionData: RegionBound?
    ): AuthResponse {
        CommonLog.info(
            PaymentMapper::class.java, "map authResponse from paymentRecord"
        )
        // The extra block is built only when the card's extra map exists. Any of the three keys
        // that is absent simply yields a null component, rather than causing the whole block to be
        // dropped.
        val cardExtra =
            if (paymentRecord.card?.extra != null) AuthResponse.CardData.CardExtra(
                paymentRecord.card.extra["iccContainer"],
                paymentRecord.card.extra["routingIndicator"],
                paymentRecord.card.extra["authorizingNetworkId"]
            ) else null
        // Only the token's length and the payment id go to the log, never the token text. A null
        // card, a null token and an empty token all lead to the same "NULL or empty" warning, and
        // none of them stops the mapping.
        if (paymentRecord.card?.token != null) {
            if (paymentRecord.card.token.length != 0) {
                CommonLog.warn(
                    PaymentMapper::class.java,
                    "Received token with length %d for payment ID %s",
                    paymentRecord.card.token.length,
                    paymentRecord.id
                )
            } else {
                CommonLog.warn(
                    PaymentMapper::class.java,
                    "Received NULL or empty token for payment ID %s",
                    paymentRecord.id
                )
            }
        } else {
            CommonLog.warn(
                PaymentMapper::class.java,
                "Received NULL or empty token for payment ID %s",
                paymentRecord.id
            )
        }

        val card = AuthResponse.CardData(
            paymentRecord.card?.type,
            paymentRecord.card?.entryType,
            paymentRecord.card?.maskedPan,
            when (paymentRecord.card?.txType) {
                TxType.AUTH -> AuthResponse.CardData.TransactionType.AUTH
                TxType.PREAUTH -> AuthResponse.CardData.TransactionType.PRE_AUTH
                TxType.PREAUTHCAPTURE -> AuthResponse.CardData.TransactionType.PRE_AUTH_CAPTURE
                TxType.NAKEDREFUND -> AuthResponse.CardData.TransactionType.NAKED_REFUND
                TxType.REFUND -> AuthResponse.CardData.TransactionType.REFUND
                TxType.REFUNDVOID -> AuthResponse.CardData.TransactionType.REFUND_VOID
                TxType.VOID -> AuthResponse.CardData.TransactionType.VOID
                TxType.VOIDRETURN -> AuthResponse.CardData.TransactionType.VOID_RETURN
                TxType.RETURN -> AuthResponse.CardData.TransactionType.RETURN
                TxType.CASH_ADVANCE -> AuthResponse.CardData.TransactionType.CASH_ADVANCE
                else -> null
            },
            paymentRecord.card?.applicationIdentifier,
            paymentRecord.card?.cvmResult,
            when (paymentRecord.card?.gatewayResult) {
                GatewayResult.APPROVED -> AuthResponse.CardData.GatewayResult2.APPROVED
                GatewayResult.DECLINED -> AuthResponse.CardData.GatewayResult2.DECLINED
                GatewayResult.FAILED -> AuthResponse.CardData.GatewayResult2.FAILED
                GatewayResult.ERROR -> AuthResponse.CardData.GatewayResult2.ERROR
                GatewayResult.REFERRAL -> AuthResponse.CardData.GatewayResult2.REFERRAL
                GatewayResult.PENDING -> AuthResponse.CardData.GatewayResult2.PENDING
                GatewayResult.NETWORK_TIMEOUT -> AuthResponse.CardData.GatewayResult2.NETWORK_TIMEOUT
                else -> {
                    null
                }
            }, cardExtra
        )

        // Regional transaction data is attached only when the clientData map is present. Without
        // the map, the response carries just the authorization code, and regionalTransactionData
        // is dropped even if it was supplied.
        val clientData1 =
            if (clientData != null) ClientData(
                clientData["issuerAuthorizationResponseCode"],
                clientData["issuerAuthenticationData"],
                clientData["issuerScriptTemplate1"],
                clientData["issuerScriptTemplate2"],
                clientData["messageControlField"],
                clientData["issuerScripts"],
                clientData["gwContainer"],
                clientData["gwResultAdditionalDetail"],
                paymentRecord.authorizationCode,
                regionalTransactionData
            ) else ClientData(
                authorizationCode = paymentRecord.authorizationCode
            )
        return AuthResponse(
            paymentRecord.id,
            paymentRecord.amount + (paymentRecord.tipAmount ?: 0),
            toPaymentStatus(paymentRecord.state),
            card,
            clientData1,
            paymentRecord,
            payment,
            null,
            null
        )
    }

    /**
     * Only PAID and REFUNDED have a distinct status. Every other Payment.State, such as an
     * initiated one, collapses to NA.
     */
    private fun toPaymentStatus(state: Payment.State): PaymentStatus {
        return when (state) {
            Payment.State.PAID -> PaymentStatus.PAID
            Payment.State.REFUNDED -> PaymentStatus.REFUNDED
            else -> PaymentStatus.NA
        }
    }

    /**
     * Copies the six POS and terminal entry fields from the reader's EntryData into a fresh
     * TerminalGroupData. This is shared by the EMV, swipe and manual card builders.
     */
    private fun toTerminalGroupData(entryData: EntryData): TerminalGroupData {
        val t = TerminalGroupData()
        t.posEntryMode = entryData.posEntryMode
        t.terminalEntryCapability = entryData.terminalEntryCapability
        t.terminalCategoryCode = entryData.terminalCategoryCode
        t.posConditionCode = entryData.posConditionCode
        t.posEntryModeCapability = entryData.posEntryModeCapability
        t.transactionInitiation = entryData.transactionInitiation
        return t
    }

    /**
     * Translates the reader's EntryData and OtherInfo into the core TransactionData. It first
     * picks a transaction result from the POS entry mode, then derives the CVM result, and then
     * copies the ICC, encryption and PIN fields. The verified flag only matters for the chip and
     * contactless modes, where it distinguishes offline approval from going online.
     */
    fun toTransactionData(
        cardHolderInfo: CardHolderInfo?, otherInfo: OtherInfo?, entryData: EntryData?,
        transactionType: TransactionType,
        verified: Boolean = false
    ): TransactionData {
        val transactionData = TransactionData()
        CommonLog.info(
            PaymentMapper::class.java,
            "Map Transaction data for transactionType: " + transactionType.name
        )
        // Entry modes "05" and "07" depend on verified, while "80" and "90" both give MSR and "91"
        // gives RFID_MSR. Anything else falls to MANUAL, including a null entryData. For example,
        // "07" with verified false yields RFID_GO_ONLINE.
        val txResult = when (entryData?.posEntryMode) {
            "05" -> if (verified) TransactionData.TxResult.EMV_OFFLINE_APPROVED else TransactionData.TxResult.EMV_GO_ONLINE
            "07" -> if (verified) TransactionData.TxResult.RFID_OFFLINE_APPROVED else TransactionData.TxResult.RFID_GO_ONLINE
            "80" -> TransactionData.TxResult.MSR
            "90" -> TransactionData.TxResult.MSR
            "91" -> TransactionData.TxResult.RFID_MSR
            else -> TransactionData.TxResult.MANUAL
        }
        transactionData.txResult = txResult
        // the low six bits of the first CVM results byte hold the CVM code
        val lowByte = entryData?.cvmResults?.get(0)?.toInt()?.and(0x3f)
        // When cvmResults is present it must hold at least one byte, since get(0) is unchecked.
        // Worked examples: a first byte of 0x42 masks to 2 and gives ONLINE_PIN; 0x1E masks to 30
        // and gives SIGNATURE; 0x5F masks to 31 and gives NO_CVM_REQUIRED. A first byte of 0x3F
        // masks to 63 and falls through to the default branch.
        val cvmResult = when (lowByte) {
            0 -> TransactionData.CvmResult.CVM_FAILED
            // Code 1 depends on the entry mode: it reads as DEVICE for entry modes "07" and "91",
            // and as PIN otherwise.
            1 ->
                if (entryData?.posEntryMode == "07" || entryData?.posEntryMode == "91") TransactionData.CvmResult.DEVICE
                else TransactionData.CvmResult.PIN
            2 -> TransactionData.CvmResult.ONLINE_PIN
            3, 5 -> TransactionData.CvmResult.SIGNATURE_AND_PIN
            30 -> TransactionData.CvmResult.SIGNATURE
            31 -> TransactionData.CvmResult.NO_CVM_REQUIRED
            4 -> TransactionData.CvmResult.PIN
            else -> if (transactionData.txResult == TransactionData.TxResult.EMV_GO_ONLINE ||
                transactionData.txResult == TransactionData.TxResult.RFID_GO_ONLINE ||
                transactionData.txResult == TransactionData.TxResult.RFID_MSR
            ) {
                // This default branch also covers a missing entryData or cvmResults. Results that
                // go online, whether chip or contactless, and RFID_MSR get NO_CVM_REQUIRED. MSR,
                // MANUAL and the offline-approved results get SIGNATURE. For example, no CVM bytes
                // with entry mode "90" yield MSR and then SIGNATURE.
                TransactionData.CvmResult.NO_CVM_REQUIRED
            } else TransactionData.CvmResult.SIGNATURE
        }
        transactionData.cvmResult = cvmResult
        // For credits entered manually or by magnetic stripe, the CVM result derived above is
        // discarded and left null. Every other combination of result and transaction type keeps
        // it.
        transactionData.cvmResult =
            if (transactionData.txResult == TransactionData.TxResult.MANUAL || transactionData.txResult == TransactionData.TxResult.MSR) {
                if (transactionType == TransactionType.CREDIT) {
                    null
                } else {
                    transactionData.cvmResult
                }
            } else {
                transactionData.cvmResult
            }
        // The cardholder name and PAN are copied only when cardHolderInfo is given. Otherwise
        // these fields keep whatever a new TransactionData holds.
        if (cardHolderInfo != null) {
            transactionData.iccCardholderName = cardHolderInfo.name
            transactionData.debugApplicationPan = cardHolderInfo.pan
        }
        CommonLog.info(PaymentMapper::class.java, "Map paymentData in transactionData")
        // This block is skipped entirely when entryData is null, so every ICC field stays at
        // TransactionData's initial value. Some targets are assigned twice inside the block from
        // the same source, so those later writes leave the value unchanged.
        entryData?.let {
            transactionData.iccAdditionalTerminalCapabilities = it.additionalTerminalCapabilities
            transactionData.iccAmountAuthorized = it.amountAuthorised
            transactionData.iccAmountOther = it.amountOther
            transactionData.iccApplicationCryptogram = it.applicationCryptogram
            transactionData.iccApplicationEffectiveDate = it.applicationEffectiveDate
            transactionData.iccApplicationExpirationDate = it.applicationExpirationDate
            transactionData.iccApplicationIdentifierTerminal = it.terminalAid
            transactionData.iccApplicationIdentifierCard = it.dedicatedFileName
            transactionData.iccApplicationInterchangeProfile = it.applicationInterchangeProfile
            transactionData.iccApplicationLabel = it.applicationLabel
            transactionData.iccApplicationPanSequenceNumber = it.panSequenceNumber
            transactionData.iccTransactionSequenceCounter = it.transactionSequenceCounter
            transactionData.iccApplicationTransactionCounter = it.applicationTransactionCounter
            transactionData.iccApplicationUsageControl = it.applicationUsageControl
            transactionData.iccApplicationVersionNumber = it.applicationVersionNumber
            transactionData.iccIssuerApplicationPreferredName = it.applicationPreferredName
            transactionData.iccIssuerCodeTableIndex = it.issuerCodeTableIndex
            transactionData.iccContainer = it.iccContainer
            transactionData.iccCryptogramInformationData = it.cryptogramInformationData
            // The raw CVM result bytes are stored as a hex string. They stay null when the reader
            // supplied none.
            transactionData.iccCvmResults =
                it.cvmResults?.let(ByteUtils::byteArrayToHexString)
            transactionData.iccInterfaceDeviceSerialNumber = it.ifdSerialNumber
            transactionData.iccIssuerApplicationData = it.issuerApplicationData
            transactionData.iccPosEntryModeCode = it.posEntryMode
            transactionData.iccTerminalCapabilities = it.terminalCapabilities
            transactionData.iccTerminalCountryCode = it.terminalCountryCode
            transactionData.iccTerminalType = it.terminalType
            transactionData.iccTransactionCurrencyCode = it.transactionCurrencyCode
            transactionData.iccTransactionCurrencyExponent = it.transactionCurrencyExponent
            transactionData.transactionDate = it.transactionDate
            transactionData.iccTransactionSequenceCounter = it.transactionSequenceCounter
            transactionData.iccTransactionTime = it.transactionTime
            transactionData.iccTransactionType = it.transactionType
            transactionData.iccTsi = it.transactionStatusInformation
            transactionData.iccTvr = it.terminalVerificationResults
            transactionData.issuerCountryCode = it.issuerCountryCode
            transactionData.iccUnpredictableNumber = it.unpredictableNumber
            transactionData.iccIssuerActionCodeDefault = it.issuerActionCodeDefault
            transactionData.iccIssuerActionCodeDenial = it.issuerActionCodeDenial
            transactionData.iccIssuerActionCodeOnline = it.issuerActionCodeOnline
            transactionData.iccTransactionCategoryCode = it.transactionCategoryCode
            transactionData.maskedManualPan = it.maskedManualPan
            // The offline spending amount is converted to Double only when present. A missing
            // value stays null rather than becoming zero.
            transactionData.availableOfflineSpendingAmount =
                it.availableOfflineSpendingAmount?.toDouble()
            transactionData.terminalID = it.terminalIdentification
            // The scheme terminal entry capability is fixed to "05" for every transaction that has
            // entryData, whatever the real entry mode is.
            transactionData.schemeTerminalEntryCapability = "05"
            transactionData.debugMerchantName = it.merchantNameAndLocation
            transactionData.debugMerchantIdentifier = it.merchantIdentifier
            transactionData.debugAmountAuthorizedBinary = it.amountAuthorisedBinary
            transactionData.debugAmountOtherBinary = it.amountOtherBinary
            transactionData.debugAuthorisationResponseCode = it.authorisationResponseCode
            transactionData.debugTrack2EquivalentData = it.track2EquivalentData
            transactionData.debugTransactionStatusInformation = it.transactionStatusInformation
            transactionData.iccAdditionalTerminalCapabilities = it.additionalTerminalCapabilities
            transactionData.schemeThirdPartyData = it.schemeThirdPartyData
        }
        // This block runs after the entryData block, so iccTransactionTime always ends up as
        // otherInfo's transactionTime, even when that value is null. The entry time copied earlier
        // is therefore overwritten whenever otherInfo is present.
        otherInfo?.let {
            transactionData.sred = it.sredDataTrack2
            transactionData.ksn = it.ksn
            transactionData.pinBlock = it.pinBlock
            transactionData.pinBlockKsn = it.pinBlockKsn
            transactionData.iccMaskedEmv57 = it.serviceCode
            // The encrypted track 2 arrives as hex and is re-encoded as Base64 without line
            // breaks. For example, the hex "0A0B" becomes the bytes 0x0A 0x0B, which encode to
            // "Cgs=".
            transactionData.transArmorEncryptedEmvTag57 =
                if (it.sredDataTrack2 != null) {
                    Base64.encodeToString(
                        Type.hexStringToByteArray(it.sredDataTrack2),
                        Base64.NO_WRAP
                    )
                } else {
                    null
                }
            transactionData.msrMaskedTrack1 = it.cardholderName
            transactionData.iccTransactionDate = it.transactionDate
            transactionData.iccTransactionTime = it.transactionTime
            transactionData.activeReaders = it.entryFlags
            transactionData.transArmorKeyId = it.encryptedData
        }
        return transactionData
    }

    /**
     * Builds swipe card data in two passes. First toTransactionData fills the transaction fields
     * from the swipe's purchase and other info; then populateSwipeData fills the track, name,
     * expiry and flag fields on the same object.
     */
    fun createSwipeCardData(
        gatewayConfig: Merchant2,
        swipeData: Swipe,
        transactionType: TransactionType
    ): PaymentCardData {
        val paymentCardData = PaymentCardData()
        CommonLog.info(
            PaymentMapper::class.java,
            "map SwipeData method called for transactionType: " + transactionType.name
        )
        paymentCardData.transactionData = toTransactionData(
            swipeData.cardHolderInfo,
            swipeData.other,
            swipeData.purchase,
            transactionType,
            false
        )
        // For swipes, the Base64 encrypted track that toTransactionData placed in this field is
        // removed. populateSwipeData carries the same encrypted track 2 in the card's track2 field
        // instead.
        paymentCardData.transactionData.transArmorEncryptedEmvTag57 = null
        populateSwipeData(swipeData, paymentCardData)
        return paymentCardData
    }

    /**
     * Builds card data for keyed entry. The factory receives the PAN, encrypted data, last four,
     * first six, suffix, ZIP code and prefix. Transaction data is then built with empty defaults
     * in place of any missing sub-object.
     */
    fun createManualCardData(
        manualEntry: ManualEntry, gateway: Merchant2,
        transactionType: TransactionType
    ): PaymentCardData {
        CommonLog.info(
            PaymentMapper::class.java, "create cardData for Manual payment method having transactionType: "
                    + transactionType.name
        )
        val paymentCardData = PaymentCardData.forManualEntry(
            manualEntry.cardHolderInfo?.pan,
            manualEntry.other?.encryptedData,
            manualEntry.cardHolderInfo?.last4,
            manualEntry.cardHolderInfo?.first6,
            manualEntry.cardHolderInfo?.suffix,
            manualEntry.extraData?.zipCode,
            manualEntry.cardHolderInfo?.prefix
        )
        paymentCardData.streetAddress = manualEntry.extraData?.street
        manualEntry.entryData?.let {
            // Terminal group data is set only when the manual entry supplied entry data. Otherwise
            // the field is left as the factory created it.
            paymentCardData.terminalGroupData = toTerminalGroupData(it)
        }
        // Substituting default CardHolderInfo, OtherInfo and EntryData objects means
        // toTransactionData always runs its copy blocks. With default EntryData, the entry mode is
        // whatever that default holds, which decides the TxResult.
        paymentCardData.transactionData = toTransactionData(
            manualEntry.cardHolderInfo ?: CardHolderInfo(),
            manualEntry.other ?: OtherInfo(),
            manualEntry.entryData ?: EntryData(),
            transactionType,
            false
        )
        // activeReaders is taken again from the original manualEntry.other. When other was null,
        // this replaces the value copied from the default OtherInfo with null.
        paymentCardData.transactionData?.activeReaders = manualEntry.other?.entryFlags
        // A manualFlag of true forces NO_CVM_REQUIRED, overriding what toTransactionData derived.
        // createPayment later replaces this value again with the CVM helper's default.
        if (manualEntry.manualFlag == true) {
            paymentCardData.transactionData?.cvmResult = TransactionData.CvmResult.NO_CVM_REQUIRED
        }
        return paymentCardData
    }

    /**
     * Converts a tokenize request into the network CardInfo request. The card's "MMyy" expiry is
     * split into a two-digit month and a four-digit year. An expiry that does not parse is logged
     * and rethrown as CancelledOrErrorException with kind ERROR.
     */
    @Throws(CancelledOrErrorException::class)
    fun toTokenizeCardRequest(gateway: Merchant2, request: TokenizeCardRequest2): TokenizeCardRequest {
        try {
            CommonLog.info(PaymentMapper::class.java, "map Tokenize CardRequest")
            // SimpleDateFormat widens the two-digit year into a four-digit one using its usual
            // window, placing it within 80 years before and 20 years after the present. So "0927"
            // yields the month "09" and a four-digit year ending in 27.
            val date = SimpleDateFormat("MMyy").parse(request.expiration)
            val transarmorKeyId = request.track2Offset
            val encryptedTrack = request.encryptedData
            val encryptedPan = request.encryptedPan
            val expDateMonth = SimpleDateFormat("MM").format(date)
            val expDateYear = SimpleDateFormat("yyyy").format(date)
            val first6 = request.first6
            val last4 = request.last4
            val cvv = request.cvv
            val cardType = request.cardType.name
            val multiUse = request.multiUse
            val cardInfo = CardInfo(
                transarmorKeyId,
                encryptedTrack,
                encryptedPan,
                expDateMonth,
                expDateYear,
                cvv,
                last4,
                first6,
                cardType,
                multiUse
            )
            return TokenizeCardRequest(cardInfo)
        } catch (e: ParseException) {
            CommonLog.error(
                PaymentMapper::class.java,
                e,
                "Failed to parse expiry date in mapTokenizeCardRequest"
            )
            throw CancelledOrErrorException(
                CancelledOrErrorException.FailureKind.ERROR,
                "Failed to parse expiry date"
            )
        }
    }

    /**
     * Rebuilds card data for a verification-type token request, using TransactionType.DATA for the
     * card's transaction data. It also resolves the matching tender. For any entry mode other than
     * EMV, SWIPE or MANUAL_ENTRY, both the card and the tender stay null.
     */
    fun toVerifyTokenRequest(
        gateway: Merchant2,
        request: TokenizeCardRequest2,
        dccStatus: Map<String, String>
    ): com.calvotro.core.api.tokenrequests.TokenizeCardRequest {
        CommonLog.info(PaymentMapper::class.java, "map Verify Token CardRequest")
        var merchantTender: MerchantTender?
        var paymentCardData: PaymentCardData? = null

        when (request.methodInfo?.entryMode) {
            CardData.EntryMode2.EMV -> {
                CommonLog.info(PaymentMapper::class.java, "token data for payment method EMV")
                val emvCardData = request.methodInfo as EmvCardData
                // EMV cards are always judged with CardAccountType.UNKNOWN, so debit is decided by
                // AID rules alone. Swipes pass the swipe's listener as the account type, which
                // lets a known account type settle the question directly.
                paymentCardData = createEmvCardDataPublic(
                    gateway,
                    emvCardData,
                    TransactionType.DATA
                )
                merchantTender = toMerchantTender(
                    emvCardData.entryMode,
                    resolveDebitFlag(
                        emvCardData.entryMode,
                        paymentCardData,
                        CardAccountType.UNKNOWN,
                        dccStatus
                    ),
                    gateway.tenders
                )
            }

            CardData.EntryMode2.SWIPE -> {
                CommonLog.info(PaymentMapper::class.java, "token data for payment method swipe")
                val swipePayment = request.methodInfo as Swipe

                paymentCardData = createSwipeCardData(
                    gateway,
                    swipePayment, TransactionType.DATA
                )
                merchantTender = toMerchantTender(
                    swipePayment.entryMode,
                    resolveDebitFlag(
                        swipePayment.entryMode,
                        paymentCardData,
                        swipePayment.listener, dccStatus
                    ),
                    gateway.tenders
                )
            }

            CardData.EntryMode2.MANUAL_ENTRY -> {
                CommonLog.info(PaymentMapper::class.java, "token data for payment method manual")
                val manualEntry = request.methodInfo as ManualEntry

                paymentCardData = createManualCardData(
                    manualEntry,
                    gateway, TransactionType.DATA
                )
                merchantTender = toMerchantTender(
                    CardData.EntryMode2.MANUAL_ENTRY,
                    resolveDebitFlag(
                        CardData.EntryMode2.MANUAL_ENTRY,
                        paymentCardData,
                        CardAccountType.UNKNOWN,
                        dccStatus
                    ),
                    gateway.tenders
                )
            }

            else -> {
                merchantTender = null
            }

        }

        val sdkTender = com.calvotro.sdk.v3.base.c()
            .a(merchantTender?.editable)
            .c(merchantTender?.enabled)
            .a(merchantTender?.id)
            .c(merchantTender?.label)
            .b(merchantTender?.labelKey)
            .b(merchantTender?.opensCashDrawer)
            .d(merchantTender?.visible)

        // The request is sent with the VERIFICATION type name, the rebuilt card and the resolved
        // tender. The last constructor argument is always null here.
        return com.calvotro.core.api.tokenrequests.TokenizeCardRequest(
            TokenRequestType.VERIFICATION.name,
            paymentCardData,
            merchantTender, null
        )
    }

    /**
     * Fills the swipe-specific fields of a card whose transaction data was already set. The order
     * matters: masked tracks are written first, because the name, expiry, last-four and first-six
     * helpers read them, or the card built so far, when called further down.
     */
    private fun populateSwipeData(
        swipe: Swipe,
        paymentCardData: PaymentCardData
    ) {
        CommonLog.info(this.javaClass, "convert Swipe Data To Payment Card Wrapper")
        // Both encrypted tracks arrive as hex and are stored as Base64 without line breaks. A
        // missing track leaves its field null, and encrypted is then set to true regardless.
        paymentCardData.track1 =
            if (swipe.other?.sredDataTrack1 != null) Base64.encodeToString(
                ByteUtils.fromHexString(swipe.other.sredDataTrack1!!),
                Base64.NO_WRAP
            ) else null
        paymentCardData.track2 =
            if (swipe.other?.sredDataTrack2 != null) Base64.encodeToString(
                ByteUtils.fromHexString(swipe.other.sredDataTrack2!!),
                Base64.NO_WRAP
            ) else null
        paymentCardData.encrypted = true
        // The masked tracks are recovered by hex-decoding cardholderName and serviceCode and
        // reading the bytes as UTF-8 text. So "41" becomes the text "A".
        paymentCardData.maskedTrack1 =
            if (swipe.other?.cardholderName != null) String(
                ByteUtils.fromHexString(
                    swipe.other.cardholderName!!
                ), Charsets.UTF_8
            ) else null
        paymentCardData.maskedTrack2 =
            if (swipe.other?.serviceCode != null) String(
                ByteUtils.fromHexString(
                    swipe.other.serviceCode!!
                ), Charsets.UTF_8
            ) else null
        // The unique token is the lowercase hex SHA-256 digest of the decoded encrypted track 2
        // bytes, always 64 characters long. The same encrypted track therefore always gives the
        // same token. If SHA-256 were unavailable, the checked exception is logged and wrapped in
        // a RuntimeException.
        if (paymentCardData.track2 != null && swipe.other?.sredDataTrack2 != null) {
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                val encodedHash: ByteArray =
                    digest.digest(ByteUtils.fromHexString(swipe.other.sredDataTrack2!!))

                paymentCardData.uniqueToken =
                    HexBytes(encodedHash).toHexString(
                        null,
                        HexBytes.HexCase.LOWER
                    )
            } catch (e: NoSuchAlgorithmException) {
                CommonLog.error(
                    PaymentMapper::class.java,
                    e,
                    "algorithm exception while fetching uniqueToken"
                )
                throw RuntimeException(e)
            }
        } else {
            paymentCardData.uniqueToken = ""
        }
        // Fallback is flagged only for purchase entry mode "80". Entry mode "90", which
        // toTransactionData also treats as MSR, does not set it.
        paymentCardData.isFallback = swipe.purchase?.posEntryMode == "80"
        paymentCardData.pan = null
        // The name helpers run after pan is cleared and after maskedTrack1 is set. Whatever they
        // read from the card reflects this masked, PAN-free state.
        paymentCardData.cardholderName = PaymentCardHelper.getName(paymentCardData)
        paymentCardData.firstName = PaymentCardHelper.getFirstName(paymentCardData)
        paymentCardData.lastName = PaymentCardHelper.getLastName(paymentCardData)
        paymentCardData.countryCode = null
        // The expiry is parsed from the masked tracks just set above, so it is only as complete as
        // those decoded strings.
        paymentCardData.exp = PaymentCardHelper.getExpirationFromTrack(
            paymentCardData.maskedTrack1,
            paymentCardData.maskedTrack2
        )
        paymentCardData.streetAddress = swipe.processorConfig?.street
        paymentCardData.zip = swipe.processorConfig?.zipCode
        paymentCardData.cvv = null
        paymentCardData.last4 = PaymentCardHelper.getLast4(paymentCardData)
        paymentCardData.first4 = PaymentCardHelper.getFirst6(paymentCardData)
        paymentCardData.swipeStatus = ""
        paymentCardData.fingerprint = null
        paymentCardData.dukptSerial = swipe.other.encryptedData
        paymentCardData.manualEntered = false
        paymentCardData.async = false
        paymentCardData.isAuth = false
        paymentCardData.isPrepaid = false
        paymentCardData.qrCode = false
        // Terminal group data comes from the swipe's purchase entry data. A swipe without purchase
        // data keeps the default group data.
        swipe.purchase?.let {
            paymentCardData.terminalGroupData = toTerminalGroupData(it)
        }
    }

    /**
     * Builds one AdditionalChargeAmount per adjustment. A non-zero fixed amount is used as is. A
     * zero or missing amount means appliedAmount is a rate: the charge is round(appliedAmount /
     * 10000 × (amount + tip) / 100), that is appliedAmount millionths of the total. For example,
     * amount 10000, tip 2000 and appliedAmount 50000 give 5 × 12000 / 100 = 600. An empty
     * collection yields an empty list.
     */
    private fun toAdditionalCharges(
        amount: Long,
        tip: Long?,
        adjustments: Collection<AdditionalCharge2>
    ): List<AdditionalChargeAmount> {
        val additionalChargeAmounts = mutableListOf<AdditionalChargeAmount>()
        for (a in adjustments) {
            val id = a.chargeId
            // Every charge is computed against the same amount plus tip. Charges do not compound
            // on one another.
            val finalAmount = (tip ?: 0) + amount
            // without a fixed amount the charge is a rate applied to amount plus tip
            val calculatedAmount = if ((a.amount ?: 0) == 0L) (Math.round(
                ((a.appliedAmount
                    ?: 0) / 10000.0) * finalAmount / 100.0
            )).toDouble() else (a.amount?.toDouble() ?: 0.0)
            // The charge name is simply the adjustment type's string form. The original
            // appliedAmount is passed through alongside the computed value.
            val name = a.type.toString()
            additionalChargeAmounts.add(
                AdditionalChargeAmount(
                    id,
                    calculatedAmount.toLong(),
                    name,
                    a.appliedAmount
                )
            )
        }
        return additionalChargeAmounts
    }

    /**
     * Builds a card credit (refund-to-card) request. It first creates a Credit with the amounts
     * and no tender, then fills the card and tender by entry mode, adds Canadian regional data and
     * DCC where present, and wraps the result with the employee id and the order id.
     */
    fun toCreditRequest(
        purchaseRequest: CreditRequest2,
        employee: Employee2,
        gateway: Merchant2, dccStatus: Map<String, String>
    ): CreditRequest {
        CommonLog.info(PaymentMapper::class.java, "create creditToCard request")
        val credit: Credit = Credit(
            purchaseRequest.paymentId,
            purchaseRequest.amount,
            purchaseRequest.tax,
            purchaseRequest.taxRates ?: emptyList(),
            null as MerchantTender?,
            null as String?
        )
        val info = TransactionInfo()
        // Only the EMV, SWIPE and MANUAL_ENTRY branches assign paymentCard. For any other entry
        // mode the later assignment to credit.card reads an uninitialized lateinit property and
        // throws UninitializedPropertyAccessException.
        lateinit var paymentCard: PaymentCardData
        var dccInfo: DCCInfo? = null
        when (purchaseRequest.paymentMethodInfo.entryMode) {
            CardData.EntryMode2.EMV -> {
                CommonLog.info(PaymentMapper::class.java, "credit data for payment method EMV")
                val emvCardData = purchaseRequest.paymentMethodInfo as EmvCardData

                paymentCard = createEmvCardDataPublic(
                    gateway,
                    emvCardData,
                    TransactionType.CREDIT
                )

                credit.merchantTender = toMerchantTender(
                    purchaseRequest.paymentMethodInfo.entryMode,
                    resolveDebitFlag(
                        purchaseRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        CardAccountType.UNKNOWN,
                        dccStatus
                    ),
                    gateway.tenders
                )
                // Regional data is consulted only when emvData is present. Canada is the only
                // region mapped; any other region is logged as an error and otherwise ignored, so
                // the credit still goes out without regional fields.
                if (emvCardData.emvData != null) {
                    when (emvCardData.emvData?.region) {
                        Region.CANADA -> {
                            CommonLog.info(
                                PaymentMapper::class.java,
                                "map regional credit data for canada region"
                            )
                            val regionalCreditData = emvCardData.emvData as CanadaRegionalData

                            // The Canadian account type, STAN and reversal fields go into the
                            // TransactionInfo that travels beside the credit. The MAC, MAC KSN and
                            // transaction number, however, are written onto the card itself.
                            info.accountSelection = regionalCreditData.accountType?.name
                            info.stan = regionalCreditData.securePayHelper?.sequence
                            info.reversalStan = regionalCreditData.securePayHelper?.retries
                            info.reversalMac = regionalCreditData.reversalMac
                            info.reversalMacKsn = regionalCreditData.reversalMacKsn
                            info.reversalStanRefNum = regionalCreditData.reversalStanRefNum
                            paymentCard.transactionData?.mac = regionalCreditData.mac
                            paymentCard.transactionData?.macKsn = regionalCreditData.macKsn
                            paymentCard.transactionNo = regionalCreditData.transactionNo
                        }

                        else -> {
                            CommonLog.error(
                                PaymentMapper::class.java,
                                "Unsupported region %s", emvCardData.emvData?.region
                            )
                        }
                    }
                }

                // DCC info is taken from the EMV payment result when there is one. Manual credits
                // never carry DCC info.
                dccInfo = emvCardData.payment?.let { toDccInfo(it) }
            }

            CardData.EntryMode2.SWIPE -> {
                CommonLog.info(PaymentMapper::class.java, "credit data for payment method swipe")
                val swipePayment = purchaseRequest.paymentMethodInfo as Swipe
                paymentCard = createSwipeCardData(
                    gateway,
                    swipePayment, TransactionType.CREDIT
                )
                credit.merchantTender = toMerchantTender(
                    purchaseRequest.paymentMethodInfo.entryMode,
                    resolveDebitFlag(
                        purchaseRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        swipePayment.listener, dccStatus
                    ), gateway.tenders
                )

                dccInfo = swipePayment.paymentResult?.let { toDccInfo(it) }
            }

            CardData.EntryMode2.MANUAL_ENTRY -> {
                CommonLog.info(PaymentMapper::class.java, "credit data for payment method manual")
                val manualEntry = purchaseRequest.paymentMethodInfo as ManualEntry
                paymentCard = createManualCardData(
                    manualEntry,
                    gateway, TransactionType.CREDIT
                )

                credit.merchantTender = toMerchantTender(
                    purchaseRequest.paymentMethodInfo.entryMode,
                    resolveDebitFlag(
                        purchaseRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        CardAccountType.UNKNOWN,
                        dccStatus
                    ),
                    gateway.tenders
                )
            }

            else -> {}
        }
        // Amount and tax are reassigned from Credit's own amount() and taxAmount(), so whatever
        // those return replaces the values passed to the constructor.
        credit.amount = credit.amount()
        credit.taxAmount = credit.taxAmount()
        credit.card = paymentCard
        credit.externalReferenceId = purchaseRequest.reference
        credit.taxableAmounts = purchaseRequest.taxRates ?: emptyList()
        // DCC info is assigned only when found, so a Credit that has no DCC data keeps its
        // existing value.
        if (dccInfo != null) {
            credit.dccInfo = dccInfo
        }
        purchaseRequest.reason?.let { credit.reason = it }
        // Credit attributes are the receipt attribute map with null and blank values removed. When
        // processorInfo is null, the whole attribute map is null. createPayment, by contrast,
        // keeps blank values.
        credit.creditAttributes =
            toPaymentAttributes(purchaseRequest.processorInfo)?.filterValues {
                !it.isNullOrBlank()
            }
        return CreditRequest(
            employee.id,
            orderId = purchaseRequest.orderId,
            credit = credit,
            transactionInfo = info
        )
    }

    /**
     * Wraps a credit response. The status is always REFUNDED, whatever the record's own state.
     * Both the full credit record and its card are attached for callers that need more than the id
     * and amount.
     */
    fun toCreditResult(creditResponse: CreditResponse): CreditResponse2 {
        CommonLog.info(
            PaymentMapper::class.java,
            "map creditToResponse from credit response received"
        )
        val creditResponse2 = CreditResponse2(
            creditResponse.creditRecord.id,
            creditResponse.creditRecord.amount, PaymentStatus.REFUNDED, null
        )
        creditResponse2.creditRecord = creditResponse.creditRecord
        creditResponse2.card = creditResponse.creditRecord.card
        return creditResponse2
    }

    /**
     * Builds a balance inquiry result. Issuer fields come from the status map when present, with
     * empty client data otherwise. Card details are filled only when the gateway returned payment
     * info, so cardInfo is null for a response without it.
     */
    fun toBalanceInquiryResponse(
        voided: Boolean,
        paymentInfo: BalanceInquiryResponse.Payment?,
        card: PaymentCard,
        status: Map<String, String>?
    ): BalanceInquiryResponse2 {
        CommonLog.info(
            PaymentMapper::class.java,
            "map balanceInquiryResponse based on clientData and payment data"
        )
        val clientData =
            if (status != null) ClientData(
                status["issuerAuthorizationResponseCode"],
                status["issuerAuthenticationData"],
                status["issuerScriptTemplate1"],
                status["issuerScriptTemplate2"],
                status["messageControlField"],
                status["issuerScripts"],
                status["gwContainer"],
                status["gwResultAdditionalDetail"]
            ) else ClientData()
        var cardInfo: com.calvotro.payment.model.BalanceInquiryResponse.CardInfo? = null
        if (paymentInfo != null) {
            cardInfo = com.calvotro.payment.model.BalanceInquiryResponse.CardInfo(
                paymentInfo.cardTransaction.state,
                paymentInfo.cardTransaction.entryType,
                paymentInfo.cardTransaction.cardType,
                paymentInfo.cardTransaction.type,
                paymentInfo.cardTransaction.authCode,
                paymentInfo.cardTransaction.transactionNo
            )
            cardInfo.track2Data = paymentInfo.cardTransaction.last4
            cardInfo.track1Data = paymentInfo.cardTransaction.first6
            cardInfo.beginningBalance = paymentInfo.cardTransaction.begBalance
            cardInfo.cvv = paymentInfo.cardTransaction.currency
            cardInfo.sequenceNumber = paymentInfo.cardTransaction.endBalance
        }
        return BalanceInquiryResponse2(voided, cardInfo, card, clientData)
    }

    /**
     * Fills the record's missing or empty entry type from the payment's card. It leaves an
     * existing entry type untouched, and does nothing when either side has no card.
     */
    fun fillEntryType(paymentRecord: PaymentRecord?, payment: Payment?) {
        if (paymentRecord?.card?.entryType.isNullOrEmpty() && payment?.card != null) {
            paymentRecord?.card
                ?.entryType = PaymentCardHelper.getEntryType(payment.card)
                .name
        }
    }

    /**
     * Maps a reversal response to a refund response. A missing payment or state defaults to
     * REFUNDED, which keeps the status at REFUNDED rather than NA. Issuer fields come from the
     * response's clientData, whose values are cast to String.
     */
    fun toRefundResponse(tempRefundResponse: ReversalResponse): RefundResponse {
        val state = tempRefundResponse.payment?.state ?: Payment.State.REFUNDED
        CommonLog.info(
            PaymentMapper::class.java, "mapReversalRespToRefundResp having state: "
                    + toPaymentStatus(state).name + " and paymentId: "
                    + tempRefundResponse.paymentId
        )
        val refundResponse = RefundResponse(
            tempRefundResponse.paymentId,
            toPaymentStatus(state)
        )
        // The reversal response is stored as the Refund itself, which relies on ReversalResponse
        // being castable to Refund. Otherwise a ClassCastException is thrown here.
        refundResponse.refund = tempRefundResponse as Refund
        refundResponse.status = if (tempRefundResponse.clientData != null) {
            ClientData(
                tempRefundResponse.clientData["issuerAuthorizationResponseCode"] as String?,
                tempRefundResponse.clientData["issuerAuthenticationData"] as String?,
                tempRefundResponse.clientData["issuerScriptTemplate1"] as String?,
                tempRefundResponse.clientData["issuerScriptTemplate2"] as String?,
                tempRefundResponse.clientData["messageControlField"] as String?,
                tempRefundResponse.clientData["issuerScripts"] as String?,
                tempRefundResponse.clientData["gwContainer"] as String?,
                tempRefundResponse.clientData["gwResultAdditionalDetail"] as String?,
                tempRefundResponse.payment?.authorizationCode,
                null
            )
        } else {
            ClientData(
                authorizationCode = tempRefundResponse.payment?.authorizationCode
            )
        }
        if (tempRefundResponse.extra != null) {
            AuthResponse.CardData.CardExtra(
                tempRefundResponse.extra["iccContainer"] as String?,
                tempRefundResponse.extra["routingIndicator"] as String?,
                tempRefundResponse.extra["authorizingNetworkId"] as String?
            )
        }
        return refundResponse
    }

    /**
     * Converts a tokenize response back to the app model, turning the gateway's month and
     * four-digit year into the app's "MMyy" form. It then rebuilds the verification card data only
     * to derive a signature name from it. An expiry that does not parse becomes
     * CancelledOrErrorException.
     */
    @Throws(CancelledOrErrorException::class)
    fun mapTokenizeCardResponse(
        response: TokenizeCardResponse, request: TokenizeCardRequest2,
        gateway: Merchant2, dccStatus: Map<String, String>
    ): TokenizeCardResponse2 {
        return try {
            CommonLog.info(PaymentMapper::class.java, "map Tokenize Card Response")
            // The month and year are concatenated before parsing. For example, "09" and "2027"
            // form "092027", which is reformatted as "0927".
            val originalFormat = SimpleDateFormat("MMyyyy")
            val date =
                originalFormat.parse(
                    java.lang.String.format(
                        "%s%s",
                        response.card.expMonth,
                        response.card.expYear
                    )
                )
            val tokenizeCardResponse = TokenizeCardResponse2(
                response.id,
                response.type,
                response.card.last4,
                response.card.first6,
                SimpleDateFormat("MMyy").format(date),
                response.card.cvv,
                CardType.valueOf(response.card.cardType)
            )
            val verifyRequest: com.calvotro.core.api.tokenrequests.TokenizeCardRequest =
                toVerifyTokenRequest(gateway, request, dccStatus)
            if (verifyRequest.card != null) {
                val cardWrapper = PaymentCardData(verifyRequest.card)
                // The signature is first and last name joined by a space and trimmed, so a card
                // with only a last name yields just that name with no leading space.
                val signature = java.lang.String.format(
                    Locale.US,
                    "%s %s",
                    cardWrapper.firstName ?: "",
                    cardWrapper.lastName ?: ""
                ).trim()
                tokenizeCardResponse.signature = signature
            }
            tokenizeCardResponse
        } catch (e: ParseException) {
            CommonLog.error(
                PaymentMapper::class.java,
                e,
                "Failed to parse expiry date in mapTokenizeCardResponse"
            )
            throw CancelledOrErrorException(
                CancelledOrErrorException.FailureKind.ERROR,
                "Failed to parse expiry date"
            )
        }
    }

    /**
     * Decides debit versus credit for the default tender algorithm, recording on the card which
     * rule decided. The order is: swipe account rules, then an Interac AID, then the
     * PREFER_AID_FOR_DEBIT_AIDS list from the terminal parameters, and finally the AID's own
     * isDebit flag.
     */
    private fun resolveDebitFlag(
        entryMethods: CardData.EntryMode2,
        wrapper: PaymentCardData,
        cardAccount: CardAccountType,
        dccStatus: Map<String, String>
    ): Boolean {
        // A swipe counts as debit when the account is DEBIT, or when the account is UNKNOWN but a
        // PIN block was captured. Other swipes fall through to the AID checks. By the end those
        // checks always set tenderSource to AID, replacing the MSR marking set here.
        if (entryMethods == CardData.EntryMode2.SWIPE) {
            wrapper.tenderSource = TenderSource.MSR
            if (cardAccount == CardAccountType.DEBIT) {
                return true
            } else if (cardAccount == CardAccountType.UNKNOWN
                && wrapper.transactionData?.pinBlock != null
            ) {
                return true
            }
        }

        if (wrapper.transactionData?.iccApplicationIdentifierCard != null
            && ApplicationIdentifier.fromString(wrapper.transactionData?.iccApplicationIdentifierCard) == ApplicationIdentifier.INTERAC_CANADA
        ) {
            wrapper.tenderSource = TenderSource.AID
            CommonLog.info(PaymentMapper::class.java, "INTERAC card, default it to debit")
            return true
        }

        // The parameter is a "^"-separated list of AID hex values. For example "AAA^BBB" becomes
        // the set {AAA, BBB}. The card's AID counts as debit only if it parses to a known
        // ApplicationIdentifier whose hexValue is in that set. A missing or empty parameter skips
        // this rule.
        val preferAid = dccStatus[TerminalParams.Param.PREFER_AID_FOR_DEBIT_AIDS.name]
        if (preferAid != null && preferAid.length > 0
            && wrapper.transactionData != null
            && wrapper.transactionData?.iccApplicationIdentifierCard != null
        ) {
            val preferAidList =
                preferAid.split("^").toHashSet()
            if (ApplicationIdentifier.fromString(wrapper.transactionData?.iccApplicationIdentifierCard)?.hexValue?.let {
                    preferAidList.contains(
                        it
                    )
                } == true
            ) {
                wrapper.tenderSource = TenderSource.AID
                CommonLog.info(
                    PaymentMapper::class.java,
                    "AID exist in  terminal param PREFER_AID_FOR_DEBIT_AIDS"
                )
                return true
            }
        }
        CommonLog.info(
            PaymentMapper::class.java,
            "check isDebit in ApplicationIdentifier class"
        )
        // When no earlier rule applied, the result is the parsed AID's isDebit flag. An unknown or
        // missing AID gives credit, and tenderSource is left as AID either way.
        val aid = ApplicationIdentifier.fromString(wrapper.transactionData?.iccApplicationIdentifierCard)
        wrapper.tenderSource = TenderSource.AID
        return aid?.isDebit ?: false
    }


    /**
     * Decides debit versus credit when the terminal's tender selection algorithm is "US". It
     * resets tenderSource to NONE, then tries an Interac AID, then the preferred-debit AID list,
     * then a known account type, then swipe entry, and otherwise answers credit.
     */
    private fun resolveUsDebitFlag(
        entryMethods: CardData.EntryMode2,
        wrapper: PaymentCardData,
        dccStatus: Map<String, String>,
        cardAccount: CardAccountType?
    ): Boolean {
        CommonLog.info(
            PaymentMapper::class.java, "terminal param " +
                    "TENDER_SELECTION_ALGORITHM is US"
        )
        wrapper.tenderSource = TenderSource.NONE
        if (wrapper.transactionData?.iccApplicationIdentifierCard != null && ApplicationIdentifier.fromString(
                wrapper.transactionData?.iccApplicationIdentifierCard
            ) == ApplicationIdentifier.INTERAC_CANADA
        ) {
            wrapper.tenderSource = TenderSource.AID
            CommonLog.info(PaymentMapper::class.java, "interac  card, is Debit is true")
            return true
        }
        val preferAid = dccStatus[TerminalParams.Param.PREFER_AID_FOR_DEBIT_AIDS.name]
        if (preferAid != null && preferAid.length > 0
            && wrapper.transactionData != null
            && wrapper.transactionData?.iccApplicationIdentifierCard != null
        ) {
            val preferAidList =
                preferAid.split("^").toHashSet()
            if (ApplicationIdentifier.fromString(wrapper.transactionData?.iccApplicationIdentifierCard)?.hexValue?.let {
                    preferAidList.contains(
                        it
                    )
                } == true
            ) {
                wrapper.tenderSource = TenderSource.AID
                CommonLog.info(
                    PaymentMapper::class.java,
                    "AID exist in  terminal param PREFER_AID_FOR_DEBIT_AIDS"
                )
                return true
            }
        }
        // A known account type wins over the swipe rule. The card is marked GBF, the type's name
        // is stored in its GBF details, and only DEBIT answers true. So a swipe with a CREDIT
        // account resolves to credit with source GBF, not MSR.
        if (cardAccount != null) {
            wrapper.tenderSource = TenderSource.GBF
            val gbfDetails = GbfDetails()
            gbfDetails.detailCardIndicator = cardAccount.name
            wrapper.gbfDetails = gbfDetails
            return if (cardAccount == CardAccountType.DEBIT) {
                true
            } else {
                false
            }
        }
        // Only a swipe with no account type at all reaches this rule, and it is always treated as
        // debit. Every other entry mode falls to credit, leaving tenderSource at NONE.
        if (entryMethods == CardData.EntryMode2.SWIPE) {
            wrapper.tenderSource = TenderSource.MSR
            return true
        }
        return false
    }

    /**
     * Copies the SDK's DCC fields into a core DCCInfo one field at a time. Nothing is converted or
     * defaulted along the way.
     */
    private fun toDccInfo(dcc: com.calvotro.sdk.v3.payments.i): DCCInfo {
        CommonLog.info(PaymentMapper::class.java, "Map dcc info")
        val info = DCCInfo()
        info.inquiryRateId = dcc.a()
        info.dccApplied = dcc.b()
        info.foreignCurrencyCode = dcc.e()
        info.foreignAmount = dcc.f()
        info.baseCurrencyCode = dcc.o()
        info.baseAmount = dcc.n()
        info.exchangeRate = dcc.g()
        info.marginRatePercentage = dcc.h()
        info.exchangeRateSourceName = dcc.i()
        info.exchangeRateSourceTimeStamp = dcc.j()
        info.dccEligible = dcc.k()
        info.exchangeRateId = dcc.l()
        info.rateRequestId = dcc.m()
        info.baseCurrencyCode = dcc.o()
        return info
    }

    /**
     * Turns prepared transaction data into EMV card data. It overrides the first and last digits
     * with the cardholder info when present, clears the Base64 encrypted track field, and takes
     * the terminal group data and DUKPT serial from the EMV capture.
     */
    private fun createEmvCardData(
        gatewayConfig: Merchant2,
        emvCardData: EmvCardData,
        transactionData: TransactionData
    ): PaymentCardData {
        val wrapper = PaymentCardData.fromTransactionData(transactionData)
        emvCardData.cardHolderInfo.first6?.let { wrapper.first4 = it }
        emvCardData.cardHolderInfo.last4?.let { wrapper.last4 = it }
        wrapper.transactionData.transArmorEncryptedEmvTag57 = null
        wrapper.terminalGroupData = toTerminalGroupData(emvCardData.paymentData)
        wrapper.deviceSerial = ""
        wrapper.dukptSerial = emvCardData.otherInfo.encryptedData
        CommonLog.info(PaymentMapper::class.java, "convert EMV To PaymentCardWrapper")
        return wrapper
    }

    /**
     * Public entry point that builds the transaction data from the EMV capture, honoring its
     * verified flag, before wrapping it. createPayment instead calls the private builder so that
     * it can reuse the same TransactionData for its CVM helper.
     */
    fun createEmvCardDataPublic(
        gatewayConfig: Merchant2,
        emvCardData: EmvCardData,
        transactionType: TransactionType
    ): PaymentCardData {
        return createEmvCardData(
            gatewayConfig,
            emvCardData,
            toTransactionData(
                emvCardData.cardHolderInfo, emvCardData.otherInfo,
                emvCardData.paymentData, transactionType, emvCardData.verified
            )
        )
    }

    /**
     * Configures a CvmHelper from the merchant options and this payment's amount and tip. PIN plus
     * signature is allowed only when the terminal AID parses to a common application identifier.
     * CVM is disabled when transactionOptions.settings.m() equals either on-screen TipMode.
     */
    private fun createCvmHelper(
        gatewayConfig: Merchant2, paymentId: String, amount: Long,
        tip: Long?, transactionSettings: TransactionSettings?,
        transactionData: TransactionData
    ): CvmHelper {
        val transactionOptions = toTransactionOptions(gatewayConfig, transactionSettings)
        CommonLog.info(
            PaymentMapper::class.java,
            "build CVM helper from payment with id: $paymentId"
        )
        return CvmHelper.CvmHelperBuilder()
            .setAmount(amount)
            .setTip(tip)
            .setThreshold(transactionOptions.cvmThreshold)
            .setDeviceCapable(transactionOptions.isDeviceCapable)
            .setSignatureCapable(transactionOptions.isTipEnabled)
            .setSkipSignatureOnline(transactionOptions.isSkipSignatureOnline)
            .setAllowPinAndSignature(
                transactionData.iccApplicationIdentifierTerminal != null &&
                ApplicationIdentifier.fromString(transactionData.iccApplicationIdentifierTerminal)?.isCommon ?: false
            )
            .setCvmDisabled(
                transactionOptions.settings.m() == TipMode.ON_SCREEN_AFTER_PAYMENT
                        || transactionOptions.settings.m() == TipMode.ON_SCREEN_BEFORE_PAYMENT
                        || false
            )
            .build()
    }

    /**
     * Pairs the merchant gateway configuration with the per-transaction settings. Both the CVM
     * helper and createPayment read tip, offline and threshold options from the result.
     */
    fun toTransactionOptions(
        gatewayConfig: Merchant2,
        transactionSettings: TransactionSettings?
    ): TransactionOptions {
        return TransactionOptions(
            toMerchantConfig(gatewayConfig),
            toAuthRequest(transactionSettings)
        )
    }

    /**
     * Copies the merchant's CVM, signature threshold, tip, paper-tip-signature and offline flags
     * into a new GatewayConfig. Tip-adjust support is set on a separate PaymentGateway attached to
     * it.
     */
    private fun toMerchantConfig(gateway: Merchant2): GatewayConfig {
        val gatewayConfig = GatewayConfig()
        gatewayConfig.merchant = com.calvotro.sdk.v3.merchant.g()
        gatewayConfig.merchant.d(gateway.gateway.cvmEnabled)
        gatewayConfig.merchant.a(gateway.gateway.signatureThreshold)
        gatewayConfig.merchant.a(gateway.gateway.tipEnabled)
        gatewayConfig.merchant.b(gateway.gateway.onPaperTipSignatures)
        val paymentGateway = PaymentGateway()
        paymentGateway.setSupportsTipAdjust(gateway.entry.supportsTipAdjust)
        gatewayConfig.paymentGateway = paymentGateway

        gatewayConfig.merchant.d(gateway.gateway.cvmEnabled)
        gatewayConfig.merchant.c(gateway.gateway.offlineEnabled)

        return gatewayConfig
    }

    /**
     * Copies each TransactionSettings value into a new am. When transactionSettings is null, the
     * returned am has none of these calls applied.
     */
    private fun toAuthRequest(transactionSettings: TransactionSettings?): am {
        val authRequest = am()
        if (transactionSettings != null) {
            authRequest.o(
                transactionSettings.remoteConfirmationRequired
            )
            authRequest.e(transactionSettings.allowOfflinePayment)
            authRequest.f(transactionSettings.approveOfflinePaymentWithoutPrompt)
            authRequest.b(transactionSettings.cloverShouldHandleReceipts)
            authRequest.a(transactionSettings.disableCashBack)
            authRequest.d(transactionSettings.disableRestartTransactionOnFailure)
            authRequest.g(transactionSettings.forceOfflinePayment)
            authRequest.b(toCashbackList(transactionSettings.cashbackSuggestions))
            authRequest.a(transactionSettings.signatureThreshold)

            // The signature entry location passes through an intermediate code. ON_SCREEN,
            // ON_PAPER and NONE map to 1, 2 and 3, then to the SDK location of the same name; an
            // unknown value maps to -1 and then to null. For example, ON_PAPER gives 2 and then
            // the SDK ON_PAPER.
            val sigLoc = when (transactionSettings.signatureEntryLocation) {
                DataEntryLocation.ON_SCREEN -> 1
                DataEntryLocation.ON_PAPER -> 2
                DataEntryLocation.NONE -> 3
                else -> -1
            }

            // Tip modes map one-to-one by name from the core enum to the SDK enum. Any value not
            // listed, including null, is passed on as null.
            val tipMode = when (
                transactionSettings.tipMode) {
                com.calvotro.core.api.payments.TipMode.ON_SCREEN_BEFORE_PAYMENT -> TipMode.ON_SCREEN_BEFORE_PAYMENT
                com.calvotro.core.api.payments.TipMode.ON_SCREEN_AFTER_PAYMENT -> TipMode.ON_SCREEN_AFTER_PAYMENT
                com.calvotro.core.api.payments.TipMode.ON_PAPER -> TipMode.ON_PAPER
                com.calvotro.core.api.payments.TipMode.TIP_PROVIDED -> TipMode.TIP_PROVIDED
                com.calvotro.core.api.payments.TipMode.NO_TIP -> TipMode.NO_TIP
                else -> null
            }

            authRequest.a(
                when (sigLoc) {
                    1 -> com.calvotro.sdk.v3.payments.DataEntryLocation.ON_SCREEN
                    2 -> com.calvotro.sdk.v3.payments.DataEntryLocation.ON_PAPER
                    3 -> com.calvotro.sdk.v3.payments.DataEntryLocation.NONE
                    else -> null
                }
            )
            authRequest.a(tipMode)
            authRequest.b(transactionSettings.tippableAmount)
            authRequest.c(transactionSettings.forcePinEntryOnSwipe)
            authRequest.a(transactionSettings.cardEntryMethods)
            authRequest.h(transactionSettings.disableReceiptSelection)
            authRequest.i(transactionSettings.disableDuplicateCheck)
            authRequest.p(transactionSettings.enableKioskMode)
        }
        return authRequest
    }

    /**
     * Builds one SDK cashback entry per suggestion, carrying only its amount. A null list yields
     * an empty list.
     */
    private fun toCashbackList(cashbackSuggestions: List<CashbackSuggestion>?): MutableList<com.calvotro.sdk.v3.merchant.b> {
        val bs = mutableListOf<com.calvotro.sdk.v3.merchant.b>()
        cashbackSuggestions?.forEach {
            bs.add(
                com.calvotro.sdk.v3.merchant.b().apply {
                    a(it.amount)
                }
            )
        }
        return bs
    }

    /**
     * Assembles the core Payment for an authorization. It branches on entry mode to build the
     * card, CVM result, tender, additional charges, cashback, DCC and regional data. It then
     * applies fields shared by all modes: references, risk, tip source, attributes, amounts,
     * privacy stripping, service charge and cash-advance fields. Here clientData is the terminal
     * parameter map used by the tender resolvers.
     */
    fun createPayment(
        authRequest: AuthRequest,
        configMerchant: Merchant2,
        regionalPaymentRules: RegionalPaymentRules,
        transactionSettings: TransactionSettings?,
        clientData: Map<String, String>
    ): Payment {
        CommonLog.info(PaymentMapper::class.java, "Creating Payment object with id: " + authRequest.paymentId)
        val payment = Payment()
        payment.timestamp = System.currentTimeMillis()

        val mergedAdditionalChargeAmounts = mutableListOf<AdditionalChargeAmount>()
        val transactionOptions = toTransactionOptions(configMerchant, transactionSettings)
        var purchaseCardL2: PurchaseCardL2? = null
        val paymentCard: PaymentCardData?
        var dccInfo: DCCInfo? = null
        // The cashback amount is added to the payment amount at the end. Only the Canadian Interac
        // path raises it above zero.
        var cashBackAmount = 0L
        val regionalTransactionData = TransactionInfo()

        when (authRequest.paymentMethodInfo.entryMode) {
            CardData.EntryMode2.EMV -> {
                CommonLog.info(
                    PaymentMapper::class.java, "payment data for payment " +
                            "method EMV with id: " + authRequest.paymentId
                )
                val emvCardData = authRequest.paymentMethodInfo as EmvCardData

                val transactionData = toTransactionData(
                    emvCardData.cardHolderInfo,
                    emvCardData.otherInfo,
                    emvCardData.paymentData,
                    TransactionType.AUTH,
                    emvCardData.verified
                )
                paymentCard = createEmvCardData(
                    configMerchant,
                    emvCardData,
                    transactionData
                )

                val cvmHelper =
                    createCvmHelper(
                        configMerchant,
                        authRequest.paymentId,
                        authRequest.amount,
                        authRequest.tip,
                        transactionSettings,
                        transactionData
                    )

                // Contact chip entry, mode "05", lets the helper adjust the reader's CVM. Every
                // other EMV mode, such as contactless, only has it limited. Both paths start from
                // the CVM result that toTransactionData derived.
                paymentCard.transactionData.cvmResult =
                    if (emvCardData.paymentData.posEntryMode == "05") {
                        cvmHelper.adjustCvm(transactionData.cvmResult)
                    } else {
                        cvmHelper.limitCvm(transactionData.cvmResult)
                    }

                paymentCard.transactionData.amount =
                    AmountConverter.centsToDollars(authRequest.amount)

                // The US algorithm is used only when the TENDER_SELECTION_ALGORITHM parameter
                // equals "US" exactly. Any other value, or none, uses the default resolver. The
                // chosen resolver also stamps tenderSource on the card, which is then logged.
                val isDebitTransaction: Boolean = if (clientData[TerminalParams.Param.TENDER_SELECTION_ALGORITHM.name] == "US") {
                    resolveUsDebitFlag(
                        authRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        clientData,
                        authRequest.paymentMethodInfo.cardAccountType
                    )
                } else {
                    resolveDebitFlag(
                        authRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        CardAccountType.UNKNOWN,
                        clientData
                    )
                }
                CommonLog.info(
                    PaymentMapper::class.java,
                    "Determine isDebitTransaction = %b using tenderSource = %s",
                    isDebitTransaction,
                    paymentCard.tenderSource.name
                )

                payment.merchantTender = toMerchantTender(
                    authRequest.paymentMethodInfo.entryMode,
                    isDebitTransaction,
                    configMerchant.tenders
                )
                purchaseCardL2 = emvCardData.purchaseCard
                paymentCard.streetAddress = emvCardData.processingInfo?.street
                paymentCard.zip = emvCardData.processingInfo?.zipCode

                // common AIDs and Maestro carry no additional charges
                val aidRaw = emvCardData.paymentData.dedicatedFileName
                // The AID is read from the card's dedicated file name. A blank or unparseable AID
                // counts as not common, so the item charges still apply.
                val hasCommonAid = !aidRaw.isNullOrBlank() &&
                        ApplicationIdentifier.fromString(aidRaw).let { aid ->
                            aid != null && (aid.isCommon || aid == ApplicationIdentifier.MASTERCARD_MAESTRO)
                        }
                mergedAdditionalChargeAmounts.addAll(
                    if (hasCommonAid) {
                        emptyList()
                    } else {
                        toAdditionalCharges(
                            authRequest.amount,
                            authRequest.tip,
                            emvCardData.items
                        )
                    }
                )

                // A non-zero EMV amount becomes the payment's cashback amount, and zero becomes
                // null. This is separate from the Interac cashback that is added to the payment
                // amount below.
                payment.cashbackAmount = emvCardData.amount.let {
                    if (it != 0L) {
                        emvCardData.amount
                    } else {
                        null
                    }
                }

                dccInfo = emvCardData.payment?.let { toDccInfo(it) }

                // check regional data
                if (emvCardData.emvData != null) {
                    when (emvCardData.emvData?.region) {
                        Region.CANADA -> {
                            CommonLog.info(
                                PaymentMapper::class.java, "map regional payment data " +
                                        "for canada region"
                            )
                            val regionalPaymentData = emvCardData.emvData
                                    as CanadaRegionalData

                            regionalTransactionData.accountSelection =
                                regionalPaymentData.accountType?.name
                            regionalTransactionData.stan = regionalPaymentData.securePayHelper?.sequence
                            regionalTransactionData.reversalStan =
                                regionalPaymentData.securePayHelper?.retries
                            regionalTransactionData.reversalMac =
                                regionalPaymentData.reversalMac
                            regionalTransactionData.reversalMacKsn =
                                regionalPaymentData.reversalMacKsn
                            regionalTransactionData.reversalStanRefNum =
                                regionalPaymentData.reversalStanRefNum
                            paymentCard.transactionData.mac = regionalPaymentData.mac
                            paymentCard.transactionData.macKsn = regionalPaymentData.macKsn
                            paymentCard.transactionNo = regionalPaymentData.transactionNo

                            // interac card cash back amount
                            val interacAdditionalCharge = emvCardData.items.firstOrNull {
                                it.type == AdditionalCharge2.AdditionalChargeType2.INTERAC
                            }

                            val interacAmount = interacAdditionalCharge?.let {
                                it.amount
                            } ?: 0L

                            cashBackAmount = interacAmount
                            paymentCard.transactionData.amount += AmountConverter.centsToDollars(interacAmount)
                        }

                        else -> {
                            CommonLog.error(
                                PaymentMapper::class.java,
                                "Unsupported region ${emvCardData.emvData?.region}"
                            )
                        }
                    }
                }
            }

            CardData.EntryMode2.SWIPE -> {
                CommonLog.info(
                    PaymentMapper::class.java,
                    "payment data for payment method Swipe"
                )
                val swipePayment = authRequest.paymentMethodInfo as Swipe

                CommonLog.info(
                    PaymentMapper::class.java,
                    "map SwipeData With CVM method called with id: " + authRequest.paymentId
                )
                // Swipe card data is built inline rather than through createSwipeCardData, so that
                // the CVM can be applied between building the transaction data and filling the
                // track fields.
                paymentCard = PaymentCardData()
                paymentCard.transactionData = toTransactionData(
                    swipePayment.cardHolderInfo,
                    swipePayment.other,
                    swipePayment.purchase,
                    TransactionType.AUTH,
                    false
                )

                val cvmHelper =
                    createCvmHelper(
                        configMerchant,
                        authRequest.paymentId,
                        authRequest.amount,
                        authRequest.tip,
                        transactionSettings,
                        paymentCard.transactionData
                    )

                // The debit flag given to applyCvm comes from a first resolveDebitFlag call that
                // runs before the track fields are filled. The tender is decided by a second call
                // further down, whose tenderSource is the one left on the card.
                paymentCard.transactionData.cvmResult =
                    cvmHelper.applyCvm(
                        paymentCard.transactionData.cvmResult,
                        resolveDebitFlag(
                            authRequest.paymentMethodInfo.entryMode,
                            paymentCard,
                            swipePayment.listener, clientData
                        )
                    )
                paymentCard.transactionData.transArmorEncryptedEmvTag57 = null
                populateSwipeData(swipePayment, paymentCard)

                val isDebitTransaction: Boolean = if (clientData[TerminalParams.Param.TENDER_SELECTION_ALGORITHM.name] == "US") {
                    resolveUsDebitFlag(
                        authRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        clientData,
                        authRequest.paymentMethodInfo.cardAccountType
                    )
                } else {
                    resolveDebitFlag(
                        authRequest.paymentMethodInfo.entryMode,
                        paymentCard,
                        swipePayment.listener, clientData
                    )
                }
                CommonLog.info(
                    PaymentMapper::class.java,
                    "Determine isDebitTransaction = %b using tenderSource = %s",
                    isDebitTransaction,
                    paymentCard.tenderSource.name
                )

                payment.merchantTender = toMerchantTender(
                    authRequest.paymentMethodInfo.entryMode,
                    isDebitTransaction,
                    configMerchant.tenders
                )

                // For swipes the cashback amount comes from the swipe's sequence value. Zero again
                // becomes null.
                payment.cashbackAmount = swipePayment.sequence.let {
                    if (it != 0L) {
                        swipePayment.sequence
                    } else {
                        null
                    }
                }

                mergedAdditionalChargeAmounts.addAll(
                    toAdditionalCharges(
                        authRequest.amount, authRequest.tip,
                        swipePayment.adjustments
                    )
                )
                purchaseCardL2 = swipePayment.purchaseCardL2

                dccInfo = swipePayment.paymentResult?.let { toDccInfo(it) }
            }

            CardData.EntryMode2.MANUAL_ENTRY -> {
                CommonLog.info(
                    PaymentMapper::class.java,
                    "payment data for payment method manual entry"
                )
                val manualEntry = authRequest.paymentMethodInfo as ManualEntry

                paymentCard = createManualCardData(
                    manualEntry,
                    configMerchant,
                    TransactionType.AUTH
                )
                val cvmHelper =
                    createCvmHelper(
                        configMerchant,
                        authRequest.paymentId,
                        authRequest.amount,
                        authRequest.tip,
                        transactionSettings,
                        paymentCard.transactionData
                    )

                // The helper's default CVM for manual entry replaces whatever createManualCardData
                // set, including the NO_CVM_REQUIRED forced by manualFlag.
                paymentCard.transactionData?.cvmResult =
                    cvmHelper.defaultCvm(manualEntry.manualFlag ?: false)

                val isDebitTransaction =
                    if (clientData[TerminalParams.Param.TENDER_SELECTION_ALGORITHM.name] == "US") {
                        resolveUsDebitFlag(
                            manualEntry.entryMode,
                            paymentCard,
                            clientData,
                            authRequest.paymentMethodInfo.cardAccountType
                        )
                    } else {
                        resolveDebitFlag(
                            manualEntry.entryMode,
                            paymentCard,
                            CardAccountType.UNKNOWN,
                            clientData
                        )
                    }
                CommonLog.info(
                    PaymentMapper::class.java,
                    "Determine isDebitTransaction = %b using tenderSource = %s",
                    isDebitTransaction,
                    paymentCard.tenderSource.name
                )
                payment.merchantTender = toMerchantTender(
                    manualEntry.entryMode,
                    isDebitTransaction,
                    configMerchant.tenders
                )
                mergedAdditionalChargeAmounts.addAll(
                    toAdditionalCharges(
                        authRequest.amount,
                        authRequest.tip,
                        manualEntry.entries
                    )
                )
                purchaseCardL2 = manualEntry.purchaseCardL2
            }

            // Vaulted cards carry no PaymentCardData. The payment references the stored card,
            // always uses the credit tender label, and gets fixed terminal group codes.
            CardData.EntryMode2.VAULTED_CARD -> {
                CommonLog.info(
                    PaymentMapper::class.java,
                    "payment data for payment method vaulted card"
                )
                val vaultedCardData =
                    authRequest.paymentMethodInfo as VaultedPaymentMethod
                payment.vaultedCard = vaultedCardData.vaultedCard
                payment.terminalGroupData = TerminalGroupData()
                payment.merchantTender = toMerchantTender(
                    authRequest.paymentMethodInfo.entryMode,
                    false,
                    configMerchant.tenders
                )
                payment.terminalGroupData.posConditionCode = "04"
                payment.terminalGroupData.posEntryMode = "01"
                payment.terminalGroupData.posEntryModeCapability = "2"
                payment.terminalGroupData.terminalCategoryCode = "12"
                payment.terminalGroupData.terminalEntryCapability = "03"

                paymentCard = null
            }

            CardData.EntryMode2.SCANNED -> {
                CommonLog.info(
                    PaymentMapper::class.java, "payment data for " +
                            "payment method Scanned"
                )
                CommonLog.info(
                    PaymentMapper::class.java, "map payment and " +
                            "authRequest for Scanned payment method"
                )
                val motoTransactionOptions = toTransactionOptions(
                    configMerchant,
                    transactionSettings
                )
                val scannedTransactionSettings = toAuthRequest(transactionSettings)
                // The tip is requested on the handset only when the parser returns exactly true. A
                // null result counts as false.
                val shouldRequestTip: Boolean = UiRequestParser.UiRequest.shouldRequestTip(
                    authRequest.tip,
                    configMerchant.gateway.tipEnabled,
                    scannedTransactionSettings.m(),
                    authRequest.isPartialAuth,
                    motoTransactionOptions.isOfflineAllowed
                ) == true
                // This local clientData shadows the terminal parameter map for the rest of this
                // branch. It holds the identifiers chosen from the merchant's tip suggestions for
                // the QR request.
                val clientData = UiRequestParser.UiRequest.lastThreeEntitledIds(
                    toMerchantConfigTokens(configMerchant.tipSuggestions)
                )
                // Scanned payments require authRequest.cardInfo. A null value throws
                // NullPointerException here.
                val sdkCardInfo = authRequest.cardInfo!!
                val qrPaymentRequest = QrPaymentRequest(
                    sdkCardInfo.b(),
                    shouldRequestTip,
                    clientData
                )

                // The tender is looked up by the label the QR request resolves, not by entry mode.
                // An unknown label leaves the tender null.
                payment.merchantTender = toMerchantTenderByLabel(
                    qrPaymentRequest.resolveTender(),
                    configMerchant.tenders
                )
                payment.cardlessPaymentData = qrPaymentRequest.toPaymentData()
                CommonLog.debug(
                    PaymentMapper::class.java, "cardlessPaymentData: "
                            + "{paymentNetwork=%s, paymentType=%s, paymentData=%s, tipRequested=%s, tipOptions=%s}",
                    qrPaymentRequest.toPaymentData().paymentNetwork,
                    qrPaymentRequest.toPaymentData().paymentType,
                    qrPaymentRequest.toPaymentData().paymentData,
                    qrPaymentRequest.toPaymentData().tipRequested,
                    qrPaymentRequest.toPaymentData().tipOptions

                )
                // The timestamp set when the payment was created is replaced by the value taken
                // from the scanned card info.
                payment.timestamp = sdkCardInfo.a().toLong()

                // Receipt fields are created on demand so the tip source can be recorded. The
                // shared tip-source logic below skips SCANNED, so this handset-or-device choice is
                // kept.
                if (authRequest.accountType == null) {
                    authRequest.accountType = ReceiptFields()
                }
                authRequest.accountType!!.tipSource =
                    if (shouldRequestTip) TipSource.TIP_ON_HANDSET.key
                    else TipSource.TIP_ON_DEVICE.key

                paymentCard = null
            }

            else -> {
                paymentCard = null
            }
        }

        payment.externalPaymentId = authRequest.merchantReference
        payment.externalReferenceId = authRequest.invoiceNumber
        payment.paymentExtraData = (authRequest.metadata)

        // Risk attributes are set only when processingMode is present. The generic signal1 to
        // signal4 values fill latitude, longitude, device UUID and reader serial, in that order.
        payment.riskAttributes = authRequest.processingMode?.let { riskData ->
            RiskAttributes().also { riskAttributes ->
                CommonLog.info(
                    PaymentMapper::class.java,
                    "map risk attributes"
                )
                riskAttributes.productBrand = riskData.productBrand
                riskAttributes.latitude = riskData.signal1
                riskAttributes.longitude = riskData.signal2
                riskAttributes.mobileDeviceUuid = riskData.signal3
                riskAttributes.readerSerialNumber = riskData.signal4
            }
        }

        // For every entry mode except SCANNED, the tip source is overwritten from the options.
        // With tips enabled it is TIP_ON_DEVICE when the tip is on screen and TIP_ON_PAPER
        // otherwise; with tips disabled it becomes null. Missing receipt fields skip this step.
        authRequest.accountType?.takeIf {
            authRequest.paymentMethodInfo.entryMode != CardData.EntryMode2.SCANNED
        }?.let { receiptFields ->
            receiptFields.tipSource = when {
                transactionOptions.isTipEnabled -> when {
                    transactionOptions.isTipOnScreen -> TipSource.TIP_ON_DEVICE.key
                    else -> TipSource.TIP_ON_PAPER.key
                }
                else -> null
            }
        }
        CommonLog.info(PaymentMapper::class.java, "Selected TipSource: ${authRequest.accountType?.tipSource}")

        // The attributes are built after the tip source is settled, so the TIP_SOURCE entry
        // reflects the choice above. Null values are kept here, unlike in credit requests.
        payment.paymentAttributes = toPaymentAttributes(authRequest.accountType)
        // The base amount excludes the tip, which is stored separately, but includes any Interac
        // cashback.
        payment.amount = authRequest.amount + cashBackAmount
        payment.tipAmount = authRequest.tip
        payment.taxAmount = authRequest.tax
        payment.taxableAmounts = authRequest.taxRates
        payment.purchaseCardL2 = purchaseCardL2
        payment.card = paymentCard

        // add dcc info if available
        if (dccInfo != null) {
            payment.card.dccInfo = dccInfo
        }

        // regional rules may forbid storing the cardholder's name
        if (!regionalPaymentRules.isAllowToStorePersonalData) {
            CommonLog.info(PaymentMapper::class.java, "Regional payment rules does " +
                    "not allow to store personal data, hence remove card holder name")
            // Applying to a null card does nothing, so vaulted and scanned payments pass through
            // unchanged. Otherwise all three name fields and the ICC cardholder name are cleared.
            payment.card?.apply {
                cardholderName = null
                firstName = null
                lastName = null
                transactionData?.iccCardholderName = null
            }
        }

        payment.transactionSettings = transactionSettings
        payment.transactionInfo = regionalTransactionData
        payment.id = authRequest.paymentId
        payment.card?.isAuth = authRequest.isContactless
        // A service charge is attached only when verification is present. Its id, name and amount
        // are copied from it.
        if (authRequest.verification != null) {
            payment.serviceChargeAmount = ServiceChargeAmount()
            payment.serviceChargeAmount.id = authRequest.verification?.chargeId
            payment.serviceChargeAmount.name = authRequest.verification?.chargeName
            payment.serviceChargeAmount.amount = authRequest.verification?.amount
        }

        // Additional charges are set only when at least one exists, so payments without charges
        // leave the field untouched.
        if (mergedAdditionalChargeAmounts.isNotEmpty()) {
            payment.additionalCharges = mergedAdditionalChargeAmounts
        }

        payment.isCashAdvance = authRequest.isCardPresent
        payment.cashAdvanceCustomerIdentification = authRequest.customerIdentification
        return payment
    }

    fun extractResult(response: ai): Result {
        return response.a()
    }

    /**
     * Chooses the tender label from the entry mode. Cash and check have fixed labels, card entries
     * pick debit or credit from the flag, and vaulted cards are always credit. Any other mode gets
     * "N/A", which normally finds no tender.
     */
    private fun toMerchantTender(
        entryMethods: CardData.EntryMode2,
        isDebitTransaction: Boolean,
        map: Map<String, Merchant2.Tender2>
    ): MerchantTender? {
        val tenderLabel = when (entryMethods) {
            CardData.EntryMode2.CASH -> "com.calvotro.tender.cash"
            CardData.EntryMode2.CHECK -> "com.calvotro.tender.check"
            CardData.EntryMode2.EMV,
            CardData.EntryMode2.SWIPE,
            CardData.EntryMode2.MANUAL_ENTRY,
                -> if (isDebitTransaction) "com.calvotro.tender.debit_card" else "com.calvotro.tender.credit_card"

            CardData.EntryMode2.VAULTED_CARD -> "com.calvotro.tender.credit_card"
            else -> "N/A"
        }

        return toMerchantTenderByLabel(tenderLabel, map)
    }

    /**
     * Looks the label up in the merchant's tender map and copies the tender's fields into a
     * MerchantTender, with null as the last argument. A missing label returns null rather than
     * failing.
     */
    private fun toMerchantTenderByLabel(
        tenderLabel: String,
        map: Map<String, Merchant2.Tender2>
    ): MerchantTender? {
        CommonLog.info(
            PaymentMapper::class.java,
            "map tender info for tenderLabel: $tenderLabel"
        )
        val tender2 = map[tenderLabel]
        return tender2?.let {
            MerchantTender(
                tender2.id,
                tender2.enabled,
                tender2.labelKey,
                tender2.label,
                tender2.editable,
                tender2.visible,
                tender2.opensCashDrawer,
                null
            )
        }
    }

    /**
     * Builds a Payment for a non-card tender such as cash or check, always with the non-debit
     * tender label. Cash tendered is copied only for CashPayment. The tip source is set only when
     * tips are enabled and acquirer fields exist.
     */
    fun tenderRequestToPayment(
        tenderRequest: TenderRequest,
        merchant: Merchant2
    ): Payment {
        val payment = Payment()

        payment.merchantTender = toMerchantTender(
            tenderRequest.paymentMethodInfo.entryMode,
            false,
            merchant.tenders
        )

        if (tenderRequest.paymentMethodInfo is CashPayment) {
            payment.cashTendered = (tenderRequest.paymentMethodInfo as CashPayment).cashTendered
        }

        payment.id = tenderRequest.paymentId
        payment.amount = tenderRequest.amount
        payment.tipAmount = tenderRequest.tip
        payment.taxAmount = tenderRequest.cashback
        payment.taxableAmounts = tenderRequest.taxRates
        payment.externalPaymentId = tenderRequest.note
        payment.externalReferenceId = tenderRequest.reference

        if (merchant.gateway.tipEnabled) {
            tenderRequest.acquirer?.also {
                // The tip goes on the device unless the merchant uses paper tip signatures or
                // DeviceFeatures.isGoldenacorn() returns true. Either condition switches it to
                // TIP_ON_PAPER.
                it.tipSource = if (!merchant.gateway.onPaperTipSignatures && !DeviceFeatures.isGoldenacorn()) {
                    TipSource.TIP_ON_DEVICE.key
                } else {
                    TipSource.TIP_ON_PAPER.key
                }
            }
        }

        payment.paymentAttributes = toPaymentAttributes(tenderRequest.acquirer)
        return payment
    }

    /**
     * Unlike toAuthResponse, the amount here is the record's base amount without the tip.
     */
    fun toPaymentResult(paymentRecord: PaymentRecord): PaymentResponse2Result {
        return PaymentResponse2Result(
            paymentRecord.id,
            paymentRecord.amount,
            toPaymentStatus(paymentRecord.state),
            paymentRecord
        )
    }

    /**
     * Maps receipt fields to attribute entries keyed by each PaymentAttributeType's database name.
     * Values may be null, and null input gives a null map. Callers decide whether to drop blank
     * values, which only toCreditRequest does.
     */
    private fun toPaymentAttributes(receiptFields: ReceiptFields?): Map<String, String?>? {
        return if (receiptFields != null) {
            mutableMapOf(
                PaymentAttributeType.SOURCE_TYPE.dbEnumName to receiptFields.sourceType,
                PaymentAttributeType.SOURCE_APP.dbEnumName to receiptFields.sourceApp,
                PaymentAttributeType.PAYMENT_PLATFORM.dbEnumName to receiptFields.paymentPlatform,
                PaymentAttributeType.IS_QUICK_CHIP.dbEnumName to receiptFields.quickChip.toString(),
                PaymentAttributeType.UNIQUE_TRANSACTION_NUMBER.dbEnumName to receiptFields.uniqueTransactionNumber,
                PaymentAttributeType.TIP_SOURCE.dbEnumName to receiptFields.tipSource,
                PaymentAttributeType.DEVICE_SERIAL_NUMBER.dbEnumName to receiptFields.deviceSerialNumber,
                PaymentAttributeType.PAYMENTS_APP_PACKAGE.dbEnumName to receiptFields.paymentsAppPackage,
                PaymentAttributeType.PAYMENT_APP_VERSION.dbEnumName to receiptFields.paymentAppVersion,
                PaymentAttributeType.PIN_PAD_TYPE.dbEnumName to receiptFields.pinPadType,
                PaymentAttributeType.DEVICE_FORM_FACTOR.dbEnumName to receiptFields.deviceFormFactor,
                PaymentAttributeType.MANAGER_OVERRIDE_NAME.dbEnumName to receiptFields.managerOverrideName,
                PaymentAttributeType.MANAGER_OVERRIDE_ID.dbEnumName to receiptFields.managerOverrideId,
                PaymentAttributeType.CREATE_AUTH.dbEnumName to receiptFields.createAuth.toString(),
                PaymentAttributeType.PAYMENT_TYPE.dbEnumName to receiptFields.paymentType,

                )
        } else {
            null
        }
    }

    /**
     * Converts an auth request into an SDK gift card transaction. Swipes supply track 2 data and
     * manual entries supply the card number. Any other payment method raises RequestException,
     * while short or missing track 2 raises IllegalArgumentException instead.
     */
    @Throws(RequestException::class)
    fun toGiftCardTransaction(
        authRequestParam: AuthRequestParam
    ): com.calvotro.sdk.v3.payments.o {
        val cardTransaction =
            when (val cardData = authRequestParam.authRequest.paymentMethodInfo) {
                is Swipe -> {
                    m().apply {
                        val track2 = cardData.purchase?.track2EquivalentData
                        // Track 2 must be present and at least 16 characters long. For example, a
                        // 15-character track is rejected before any transaction is built.
                        if (track2.isNullOrEmpty() || track2.length < 16) {
                            throw IllegalArgumentException(
                                "Track2 data is null or less than 16 characters"
                            )
                        } else {
                            a(cardData.purchase?.track2EquivalentData)
                            a(false)
                        }
                    }
                }

                is ManualEntry -> {
                    m().apply {
                        b(cardData.entryData?.cardNumber)
                        a(true)
                    }
                }

                else -> {
                    null
                }
            } ?: throw RequestException(
                "Mapping to GiftCardTransaction failed for ${authRequestParam.authRequest.paymentMethodInfo.javaClass}"
            )

        return com.calvotro.sdk.v3.payments.o().apply {
            a(authRequestParam.authRequest.paymentId)
            a(authRequestParam.authRequest.amount)
            b(authRequestParam.authRequest.orderId)
            c(authRequestParam.endPoint.name)
            b(authRequestParam.authRequest.tax)
            c(authRequestParam.authRequest.tip)
            a(false)
            a(cardTransaction)
            // Tax rates are copied one entry at a time only when the list exists. The service
            // charge block is added only when verification is present.
            authRequestParam.authRequest.taxRates?.let { taxRates ->
                a(
                    taxRates.map {
                        ag().apply {
                            a(it.id)
                            c(it.taxAmount)
                            b(it.name)
                            b(it.rate)
                            a(it.taxableAmount)
                            a(it.isVat)
                        }
                    }.toMutableList()
                )
            }
            authRequestParam.authRequest.verification?.let { serviceCharge ->
                a(
                    com.calvotro.sdk.v3.payments.ae().apply {
                        a(serviceCharge.chargeId)
                        b(serviceCharge.chargeName)
                        a(serviceCharge.amount)
                    }
                )
            }
        }
    }

    /**
     * Maps a gift card gateway result to an AuthResponse and a synthetic PaymentRecord. The card
     * type is always GIFT_CARD, and the entry type is KEYED when giftCardTransaction.a().b() is
     * true, otherwise SWIPED.
     */
    fun toGiftCardAuthResponse(
        giftCardTransaction: com.calvotro.sdk.v3.payments.o,
        gatewayResponse: n
    ): AuthResponse {
        return AuthResponse(
            gatewayResponse.b().a(),
            gatewayResponse.a(),
            when (gatewayResponse.b().q()) {
                Result.SUCCESS,
                Result.AUTH,
                Result.AUTH_COMPLETED,
                Result.DISCOUNT,
                    -> PaymentStatus.PAID

                Result.VOIDED,
                Result.VOIDING,
                    -> PaymentStatus.VOIDED

                Result.INITIATED,
                Result.FAIL,
                Result.OFFLINE_RETRYING,
                Result.PENDING,
                    -> PaymentStatus.NA

                else -> PaymentStatus.NA
            },
            AuthResponse.CardData(
                CardType.GIFT_CARD,
                (if (giftCardTransaction.a().b()) {
                    EntryType.KEYED
                } else {
                    EntryType.SWIPED
                }).name,
                giftCardTransaction.a().a(),
                AuthResponse.CardData.TransactionType.AUTH,
                null,
                null,
                null,
                null
            ),
            null,
            PaymentRecord().apply {
                id = gatewayResponse.b().a()
                // The record's card, with its first six digits, is created only when the gateway
                // returned card details.
                gatewayResponse.b().r()?.let { sdkCardTransaction ->
                    card = PaymentRecord.Card().apply {
                        first6 = sdkCardTransaction.e()
                        type = CardType.GIFT_CARD
                    }
                }
                amount = gatewayResponse.b().f()
                tipAmount = gatewayResponse.b().g()
                taxAmount = gatewayResponse.b().h()
                externalPaymentId = gatewayResponse.b().k()
                timestamp = gatewayResponse.b().m()
                // The record's state is set only for results treated as paid, and for INITIATED.
                // Every other result, including voided ones reported as VOIDED above, leaves the
                // record state null.
                state = when (gatewayResponse.b().q()) {
                    Result.SUCCESS,
                    Result.AUTH,
                    Result.AUTH_COMPLETED,
                    Result.DISCOUNT,
                        -> Payment.State.PAID

                    Result.VOIDED -> null
                    Result.INITIATED -> Payment.State.INITIATED
                    Result.FAIL -> null
                    Result.OFFLINE_RETRYING -> null
                    Result.PENDING -> null
                    Result.VOIDING -> null

                    else -> {
                        null
                    }
                }
                employeeId = gatewayResponse.b()?.l()?.a()
                offline = false
                merchantTender = gatewayResponse.b().e()?.let { tender ->
                    MerchantTender(
                        tender.a(),
                        tender.b(),
                        tender.f(),
                        tender.e(),
                        tender.g(),
                        tender.b(),
                        tender.i(),
                        tender.j()
                    )
                }
            },
            Payment(),
            gatewayResponse.e(),
            null
        )
    }

    /**
     * Converts the merchant's tip suggestions one by one, copying id, name, percentage, amount,
     * enabled flag and flat-tip value. A null list yields an empty list.
     */
    fun toMerchantConfigTokens(items: List<Merchant2.TipSuggestion>?): MutableList<com.calvotro.sdk.v3.merchant.k> {
        val tipSuggestions = mutableListOf<com.calvotro.sdk.v3.merchant.k>()
        items?.forEach { item ->
            tipSuggestions.add(
                com.calvotro.sdk.v3.merchant.k().apply {
                    a(item.id)
                    b(item.name)
                    a(item.percentage)
                    b(item.amount)
                    a(item.isEnabled)
                    c(item.flatTip)
                }
            )
        }
        return tipSuggestions
    }
}

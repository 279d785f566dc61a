/*
 * Converts SDK request and response models into the payment module's own models and back, and
 * decodes the raw card-entry byte message from the reader. The object holds only constants, so
 * calls can come in any order, and most functions build a new result from their arguments. Some
 * functions work as a pair: toCardInfo fills a CardHolderInfo that toCardDetails and
 * toChargeRequest later read for manual entries. Both of those later functions branch on the
 * card's entry mode and cast the card data to the matching subclass.
 */
package com.calvotro.payment.converter2

import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.payments.PaymentPlatformType
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.model.ArgentinaRules
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.GlobalBinInfo as BinDetails
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.RiskAttributes2 as RiskSignals
import com.calvotro.payment.model.ServiceChargeAmount2
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CurrencyConversion
import com.calvotro.sdk.v3.payment.client.model.DeviceConfig
import com.calvotro.sdk.v3.payment.client.model.FlowType
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo
import com.calvotro.sdk.v3.payment.client.model.KeyedCardData
import com.calvotro.sdk.v3.payment.client.model.PreAuthRequest
import com.calvotro.sdk.v3.payment.client.model.RiskAttributes2
import com.calvotro.sdk.v3.payment.client.model.SBEventType
import com.calvotro.sdk.v3.payment.client.model.SwipeTrackData
import com.calvotro.sdk.v3.payment.client.model.CardEntryState as TransactionState
import com.calvotro.sdk.v3.payment.client.model.VoidRequest2
import com.calvotro.sdk.v3.payments.ServiceCharge
import com.calvotro.sdk.v3.payments.TokenizeOptions

import java.nio.ByteBuffer

object PaymentMapper {

    /**
     * In a swipe message, this value in the third byte means no swipe data follows, so the result
     * is SB_EVENT_NONE.
     */
    private const val NO_EVENT_CODE: Byte = 0x00
    /**
     * This value in the first byte of a card-entry message means a card was inserted. No further
     * bytes are read for it.
     */
    private const val CARD_INSERT_CODE: Byte = 0x01
    /**
     * This value in the first byte means a swipe message. The byte after it is skipped and the
     * third byte holds the swipe code.
     */
    private const val CARD_SWIPE_CODE: Byte = 0x02
    /**
     * This value as the swipe code means a sequence number, three lengths and the track data
     * follow in the buffer.
     */
    private const val DEFAULT_FLAG: Byte = 1
    private const val CORE_PACKAGE_NAME = "com.calvotro.payment.core"

    /**
     * Stores the full PAN in prefix, its first six digits in middleName and its last four in
     * suffix. toCardDetails and toChargeRequest read middleName and suffix back as first six and
     * last four. The PAN must have at least six characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun toCardInfo(req: KeyedCardData): CardHolderInfo {
        val cardHolderInfo = CardHolderInfo()
        cardHolderInfo.prefix = req.pan
        cardHolderInfo.lastName = req.lastName
        cardHolderInfo.firstName = req.firstName
        cardHolderInfo.middleName = req.pan.substring(0, 6)
        cardHolderInfo.suffix = req.pan.substring(req.pan.length - 4)
        return cardHolderInfo
    }

    /**
     * The first constructor argument is the inverse of cardPresent, so a card-present keyed entry
     * passes false.
     */
    @JvmStatic
    fun toCardFlags(req: KeyedCardData): CardBillingInfo {
        return CardBillingInfo(!req.cardPresent, req.street, req.zipCode)
    }

    // Keeps every second field (starting with the first) that is not empty
    @JvmStatic
    fun splitCaretFields(field: String?): List<String>? {
        // Kotlin's regex split keeps empty strings, including a trailing one. Those empties are
        // dropped by the length check below, not by split. A null input skips everything and
        // returns null.
        val split = field?.split("\\^".toRegex())
        if (null != split) {
            val fields: MutableList<String> = ArrayList()
            var i = 0
            // Index steps by two per pass. For example, "A^B^C^D^E" splits into five parts and
            // keeps A, C and E. In "^X^Y", index 0 is empty and dropped, so the result is just
            // [Y].
            while (i < split.size) {
                val value = split[i]
                if (value.length > 0) {
                    fields.add(split[i])
                }
                ++i
                ++i
            }
            return fields
        }

        return null
    }

    /**
     * Reads the message big-endian, the ByteBuffer default. The first byte picks insert or swipe.
     * A swipe message then holds a skipped byte, a swipe code, a 4-byte sequence, three 2-byte
     * lengths, and then each non-empty field followed by one extra byte. If the array is shorter
     * than the layout needs, ByteBuffer throws BufferUnderflowException instead of returning a
     * partial result.
     */
    fun parseCardEntryResult(cardEntryArray: ByteArray): TransactionState {
        // An empty array has no type byte to read, so it maps straight to SB_EVENT_NONE.
        if (cardEntryArray.isEmpty()) {
            return TransactionState().eventType(SBEventType.SB_EVENT_NONE)
        } else {
            var finalResult = TransactionState().eventType(SBEventType.SB_EVENT_NONE)
            val wrapper = ByteBuffer.wrap(cardEntryArray)
            val cardEventType = wrapper.get()
            if (cardEventType == PaymentMapper.CARD_INSERT_CODE) { // CARD_INSERT
                val insertVal = TransactionState().eventType(SBEventType.SB_EVENT_CARD_INSERT)
                finalResult = insertVal
            } else if (cardEventType == PaymentMapper.CARD_SWIPE_CODE) {
                // Skips the second byte of the swipe message. Its value is never inspected.
                wrapper.get()
                val cardSwipeCode = wrapper.get()
                if (cardSwipeCode == PaymentMapper.NO_EVENT_CODE) {
                    val noEvent = TransactionState().eventType(SBEventType.SB_EVENT_NONE)
                    finalResult = noEvent
                } else if (cardSwipeCode == PaymentMapper.DEFAULT_FLAG) {
                    val swipeData = SwipeTrackData()
                    // Masking with the Long literal treats the 4 bytes as unsigned. For example,
                    // bytes FF FF FF FF read as int -1 and become 4294967295 instead of -1.
                    swipeData.setSequence((wrapper.int).toLong().and(0xffffffff))
                    // Lengths are signed shorts, so a length field above 0x7FFF reads as negative.
                    // The matching field is then skipped by the length check below, and the bytes
                    // after it are not realigned.
                    val track1Len = wrapper.short
                    val track2Len = wrapper.short
                    val cardholderNameLen = wrapper.short
                    // each field is followed by one extra byte that is skipped
                    if (track1Len > 0) {
                        val track1Array = ByteArray(track1Len.toInt())
                        wrapper.get(track1Array)
                        wrapper.get()
                        // String(ByteArray) decodes with the platform default charset.
                        swipeData.setTrack1(String(track1Array))
                    }
                    if (track2Len > 0) {
                        val track2Array = ByteArray(track2Len.toInt())
                        wrapper.get(track2Array)
                        wrapper.get()
                        swipeData.setTrack2(String(track2Array))
                    }
                    if (cardholderNameLen > 0) {
                        val namedArray = ByteArray(cardholderNameLen.toInt())
                        wrapper.get(namedArray)
                        wrapper.get()
                        swipeData.setCardholderName(String(namedArray))
                    }
                    // For example, the bytes 02 xx 01 00000005 0003 0000 0000 'A' 'B' 'C' yy give
                    // sequence 5 and track1 "ABC", with no track2 or name.
                    finalResult = TransactionState()
                        .eventType(SBEventType.SB_EVENT_CARD_SWIPE)
                        .swipeData(swipeData)
                } else {
                    // An unknown swipe code is logged. A bare swipe event with no swipeData is
                    // still returned, so callers must handle a missing swipeData.
                    CommonLog.warn(
                        PaymentMapper, "Error while reading swipe card data %x",
                        cardSwipeCode
                    )
                    val cardSwipeFallbackEvent =
                        TransactionState().eventType(SBEventType.SB_EVENT_CARD_SWIPE)
                    finalResult = cardSwipeFallbackEvent
                }
            } else {
                // An unknown first byte leaves finalResult at SB_EVENT_NONE.
                CommonLog.warn(PaymentMapper, "Unrecognized response for the card entry method")
            }
            return finalResult
        }
    }

    @JvmStatic
    fun withVoidStatus(
        response: AuthResponse,
        status: PaymentStatus, voidReason: String
    ): AuthResponse {
        // Only a VOIDED status builds a new response, carrying voidReason and null as the last
        // argument. Any other status returns the same instance and ignores voidReason.
        if (status == PaymentStatus.VOIDED) {
            val voidStatusValue =
                AuthResponse(
                    response.paymentId, response.amount,
                    PaymentStatus.VOIDED,
                    response.cardData,
                    response.responseDetails,
                    response.paymentRecord,
                    response.payment,
                    voidReason, null
                )
            return voidStatusValue
        }
        return response
    }

    /**
     * A null input returns null. Otherwise the product brand goes to the constructor and the four
     * signals are copied one by one.
     */
    @JvmStatic
    fun toPaymentInfo(riskAttributes2: RiskAttributes2?): RiskSignals? {
        if (riskAttributes2 != null) {
            val paymentInfoValue =
                RiskSignals(riskAttributes2.getProductBrand())
            paymentInfoValue.signal1 = riskAttributes2.getSignal1()
            paymentInfoValue.signal2 = riskAttributes2.getSignal2()
            paymentInfoValue.signal3 = riskAttributes2.getSignal3()
            paymentInfoValue.signal4 = riskAttributes2.getSignal4()
            return paymentInfoValue
        }
        return null
    }

    /**
     * A null charge returns null. Otherwise its id, name and amount are passed straight to the
     * constructor.
     */
    @JvmStatic
    fun toAccountInfo(serviceCharge: ServiceCharge?): ServiceChargeAmount2? {
        if (serviceCharge != null) {
            return ServiceChargeAmount2(serviceCharge.getChargeId(), serviceCharge.getChargeName(), serviceCharge.getAmount())
        }
        return null
    }

    /**
     * Copies only the card type and the credit-card and purchase-card flags. Any other BIN details
     * are not carried over.
     */
    @JvmStatic
    fun toSignatureData(binInfo: BinDetails): GlobalBinInfo {
        val globalBinInfo = GlobalBinInfo()
        globalBinInfo.setCardType(binInfo.cardType)
        globalBinInfo.setCreditCard(binInfo.isCreditCard)
        globalBinInfo.setPurchaseCard(binInfo.isPurchaseCard)
        return globalBinInfo
    }

    /**
     * Every code is a fixed string. Only pinEntryCapability and cardPresence depend on isEnabled,
     * and they switch together as one pair.
     */
    @JvmStatic
    fun buildDefaultRequest(isEnabled: Boolean): EntryData {
        val entryData = EntryData()
        entryData.tranType = "01"
        entryData.fallbackFlag = "2"
        if (isEnabled) {
            entryData.pinEntryCapability = "08"
            entryData.cardPresence = "00"
        } else {
            entryData.pinEntryCapability = "71"
            entryData.cardPresence = "09"
        }
        entryData.cvmIndicator = "10"
        return entryData
    }

    /**
     * A null request returns an empty ReceiptFields even when cardData is present. Card-derived
     * fields are set only for EMV, or EMV and swipe, entries. Processing fields are copied only
     * when processingInfo is present.
     */
    @JvmStatic
    fun toSaleAttributes(
        request: CaptureRequest2?,
        cardData: CardData?,
        includePackageName: Boolean
    ): ReceiptFields {
        val receiptFields = ReceiptFields()
        if (request == null) return receiptFields
        if (cardData?.entryMode == CardData.EntryMode2.EMV) {
            // The cast assumes any card whose entry mode is EMV is an EmvCardData. Any other class
            // would throw ClassCastException here.
            val emvCardData = cardData as EmvCardData
            val s = emvCardData.pan
            if (s != null) {
                receiptFields.merchantName = s
            }
            val type = emvCardData.platformType
            // A null or UNKNOWN platform type leaves referenceNumber unset.
            if (type != null && type != PaymentPlatformType.UNKNOWN) {
                receiptFields.referenceNumber = type.dbEnumName
            }
        }
        val processingInfo = request.processingInfo
        if (processingInfo != null) {
            receiptFields.authCode = processingInfo.authCode
            receiptFields.applicationLabel = processingInfo.applicationLabel
            receiptFields.aid = processingInfo.aid
            receiptFields.tvr = processingInfo.tvr
            receiptFields.tsi = processingInfo.tsi
            receiptFields.cryptogram = processingInfo.cryptogram
            receiptFields.approved = processingInfo.isApproved
            receiptFields.responseMessage = processingInfo.responseMessage
        }
        // This is set even when processingInfo is null, and is true only for the QUICK_CHIP flow.
        receiptFields.signatureRequired = request.flowType == FlowType.QUICK_CHIP
        // Manual entries and a null cardData leave receiptNumber unset.
        if (cardData?.entryMode == CardData.EntryMode2.EMV || cardData?.entryMode == CardData.EntryMode2.SWIPE) {
            receiptFields.receiptNumber =
                "card_present"
        }
        // The caller decides whether CORE_PACKAGE_NAME goes into cardholderName. It is never
        // derived from the card.
        if (includePackageName) {
            receiptFields.cardholderName = CORE_PACKAGE_NAME
        }
        return receiptFields
    }

    /**
     * Follows toSaleAttributes step for step, including the EMV cast. From the processor details
     * it copies only the auth code, application label, cryptogram and TSI, and it never sets
     * signatureRequired.
     */
    @JvmStatic
    fun toAuthAttributes(
        voidRequest: VoidRequest2?,
        cardData: CardData?,
        includePackageName: Boolean
    ): ReceiptFields {
        val receiptFields = ReceiptFields()
        if (voidRequest == null) return receiptFields
        if (cardData?.entryMode == CardData.EntryMode2.EMV) {
            val emvCardData = cardData as EmvCardData
            val s = emvCardData.pan
            if (s != null) {
                receiptFields.merchantName = s
            }
            val type = emvCardData.platformType
            if (type != null && type != PaymentPlatformType.UNKNOWN) {
                receiptFields.referenceNumber = type.dbEnumName
            }
        }
        val processorDetails = voidRequest.processorDetails
        if (processorDetails != null) {
            receiptFields.authCode = processorDetails.authCode
            receiptFields.applicationLabel = processorDetails.applicationLabel
            receiptFields.cryptogram = processorDetails.cryptogram
            receiptFields.tsi = processorDetails.tsi
        }
        if (cardData?.entryMode == CardData.EntryMode2.EMV || cardData?.entryMode == CardData.EntryMode2.SWIPE) {
            receiptFields.receiptNumber =
                "card_present"
        }
        if (includePackageName) {
            receiptFields.cardholderName = CORE_PACKAGE_NAME
        }
        return receiptFields
    }

    /**
     * Takes no card data. Only the auth code and TVR are copied, and a null request or null
     * processingInfo gives an empty ReceiptFields.
     */
    @JvmStatic
    fun toOrderAttributes(
        preAuthRequest: PreAuthRequest?
    ): ReceiptFields {
        val receiptFields = ReceiptFields()
        if (preAuthRequest == null) return receiptFields
        val processingInfo = preAuthRequest.processingInfo
        if (processingInfo != null) {
            receiptFields.authCode = processingInfo.authCode
            receiptFields.tvr = processingInfo.tvr
        }
        return receiptFields
    }

    @JvmStatic
    fun toMerchantRules(
        regionalProcessor: RegionalProcessor?,
        map: Map<String, String>
    ): DeviceConfig {
        val deviceConfig = DeviceConfig()
        // Each regional setting gets null when regionalProcessor or its regional rules are null.
        // The config then carries null, not false.
        deviceConfig.setRemoveCvmResultOnMerchantReceipt(regionalProcessor?.getRegionalRules()?.isRemoveCvmResultOnMerchantReceiptEnabled())
        deviceConfig.setShowSignatureVerificationScreen(regionalProcessor?.getRegionalRules()?.isShowSignatureVerificationScreen())
        deviceConfig.setSignatureAlwaysRequired(regionalProcessor?.getRegionalRules()?.isSignatureAlwaysRequired())
        deviceConfig.setSignatureFlowCompletionHandledByPaymentApp(regionalProcessor?.getRegionalRules()?.isSignatureFlowCompletionHandledByPaymentApp())
        // The timeout is widened to Long only when present, and null passes through.
        deviceConfig.setOnScreenSignatureTimeoutMillis(regionalProcessor?.getRegionalRules()?.getOnScreenSignatureTimeoutMillis()?.toLong())

        // This flag comes from the terminal parameter map, not the regional rules. A missing key
        // or any value other than "1" gives false.
        deviceConfig.setRequiredNationalDocumentIdEnabled(map[TerminalParams.Param.REQUIRED_NATIONAL_DOCUMENT_ID_ENABLED.name] == "1")
        deviceConfig.setAutoPrintVoidReceipts(regionalProcessor?.getRegionalRules()?.isAutoPrintVoidReceipts())
        deviceConfig.setAllowCustomerPrintDeclinedReceipts(regionalProcessor?.getRegionalRules()?.isAllowCustomerPrintDeclinedReceipts())
        return deviceConfig
    }

    @JvmStatic
    fun isAmadisKernelEnabled(map: Map<String, String>): Boolean {
        // Comparing with the constant on the left gives false when the key is absent, and no
        // exception is thrown.
        return "1" == map[TerminalParams.Param.AMADIS_KERNEL_ENABLED.name]
    }

    @JvmStatic
    fun toCardDetails(cardData: CardData): CardSummary {
        // In each known entry mode, a card type of UNKNOWN is replaced by one derived from the
        // first six digits. A known type is kept as it is.
        when (cardData.entryMode) {
            CardData.EntryMode2.MANUAL_ENTRY -> {
                // Reads middleName as the first six digits and suffix as the last four, the layout
                // toCardInfo writes. A missing cardHolderInfo gives an empty last four.
                val manualEntry = cardData as ManualEntry
                return CardSummary(
                    if (cardData.cardType == CardType.UNKNOWN) PaymentCardHelper.getCardType(
                        manualEntry.cardHolderInfo?.middleName
                    ) else cardData.cardType,
                    cardData.track2, manualEntry.cardHolderInfo?.suffix ?: ""
                )
            }
            CardData.EntryMode2.SWIPE -> {
                val swipe = cardData as Swipe
                val swipeCardHolderName = swipe.other.cardholderName
                val swipeServiceCode = swipe.other.serviceCode
                // The first six and last four digits are pulled from the track using the card's
                // cardholderName and serviceCode.
                return CardSummary(
                    if (cardData.cardType == CardType.UNKNOWN) PaymentCardHelper.getCardType(
                        PaymentCardHelper.getFirst6FromTrack(
                            swipeCardHolderName,
                            swipeServiceCode
                        )
                    ) else cardData.cardType,
                    cardData.track2,
                    PaymentCardHelper.getLast4FromTrack(swipeCardHolderName, swipeServiceCode)
                )
            }
            CardData.EntryMode2.EMV -> {
                val emvCardData = cardData as EmvCardData
                val cardHolderName = emvCardData.otherInfo.cardholderName
                val serviceCode = emvCardData.otherInfo.serviceCode
                var expand2: String? = null
                val pd = emvCardData.paymentData
                val emvData = emvCardData.emvData
                // Only when emvTags is present and the EMV data is ArgentinaRules are the tags
                // hex-decoded into a string. That string replaces track2 in the summary.
                if (pd.emvTags != null && emvData is ArgentinaRules) {
                    expand2 = String(ByteUtils.fromHexString(pd.emvTags))
                }
                return CardSummary(
                    if (cardData.cardType == CardType.UNKNOWN) PaymentCardHelper.getCardType(
                        PaymentCardHelper.getFirst6FromTrack(
                            cardHolderName,
                            serviceCode
                        )
                    ) else cardData.cardType,
                    expand2 ?: cardData.track2,
                    PaymentCardHelper.getLast4FromTrack(cardHolderName, serviceCode)
                )
            }
            else -> {
                // Other entry modes get UNKNOWN, its name as the track value, and an empty last
                // four.
                return CardSummary(CardType.UNKNOWN, CardType.UNKNOWN.name, "")
            }
        }
    }

    @JvmStatic
    fun toDccRate(response: DccRateResponse?): CurrencyConversion {
        val conversion = CurrencyConversion()
        conversion.setInquiryRateId(response?.inquiryRateId)
        conversion.setDccOffered(response?.dccOffered)
        conversion.setForeignCurrencyCode(response?.foreignCurrencyCode)
        conversion.setForeignCurrencyCodeNum(response?.foreignCurrencyCodeNum)
        conversion.setForeignAmount(response?.foreignAmount)
        conversion.setExchangeRate(response?.exchangeRate)
        conversion.setMarginRatePercentage(response?.marginRatePercentage)
        conversion.setExchangeRateSourceName(response?.exchangeRateSourceName)
        conversion.setExchangeRateSourceTimeStamp(response?.exchangeRateSourceTimeStamp)
        conversion.setExchangeRateId(response?.exchangeRateId)
        conversion.setRateRequestId(response?.rateRequestId)
        return conversion
    }

    /**
     * Each entry-mode branch must assign tokenizeRequest, and any other mode throws a plain
     * Exception before it is read. The track2Offset !! in each branch throws NullPointerException
     * when the offset is absent.
     */
    @JvmStatic
    fun toChargeRequest(options: TokenizeOptions, cardData: CardData, markReviewed: Boolean = false): TokenizeCardRequest2 {
        lateinit var tokenizeRequest: TokenizeCardRequest2
        when (cardData.entryMode) {
            CardData.EntryMode2.EMV -> {
                val emvCardData = cardData as EmvCardData
                val cardholderName = emvCardData.otherInfo.cardholderName
                val serviceCode = emvCardData.otherInfo.serviceCode
                val first6 = PaymentCardHelper.getFirst6FromTrack(cardholderName, serviceCode)
                val last4 = PaymentCardHelper.getLast4FromTrack(cardholderName, serviceCode)
                // The EMV branch keeps the card's stored type, while the swipe branch derives it
                // from the first six digits.
                val type = cardData.cardType
                val expirationDateFromTrack =
                    PaymentCardHelper.getExpirationFromTrack(cardholderName, serviceCode)
                // The encrypted track2 hex is turned into bytes and Base64-encoded on a single
                // line with NO_WRAP. A missing track2 sends an empty string.
                val encodedData = emvCardData.otherInfo.sredDataTrack2?.let {
                    Base64.encodeToString(
                        Type.hexStringToByteArray(
                            it
                        ), Base64.NO_WRAP
                    )
                } ?: ""
                tokenizeRequest = TokenizeCardRequest2(
                    options.multiUse,
                    options.suppressConfirmation,
                    encodedData, null, last4, first6, expirationDateFromTrack ?: "", null,
                    type, emvCardData.otherInfo.track2Offset!!
                )
            }
            CardData.EntryMode2.SWIPE -> {
                val swipe = cardData as Swipe
                val cardholderName = swipe.other.cardholderName
                val serviceCode = swipe.other.serviceCode
                val first6 = PaymentCardHelper.getFirst6FromTrack(cardholderName, serviceCode)
                val last4 = PaymentCardHelper.getLast4FromTrack(cardholderName, serviceCode)
                val type = PaymentCardHelper.getCardType(first6)
                val expirationDateFromTrack =
                    PaymentCardHelper.getExpirationFromTrack(cardholderName, serviceCode)
                val sredDataTrack2 = swipe.other.sredDataTrack2
                val sredDataTrack1 = swipe.other.sredDataTrack1
                // Prefers encrypted track2, then falls back to track1, then to an empty string.
                // Both use the same hex-to-Base64 conversion.
                val encodedData = sredDataTrack2?.let {
                    Base64.encodeToString(
                        ByteUtils.fromHexString(
                            it
                        ), Base64.NO_WRAP
                    )
                } ?: sredDataTrack1?.let {
                    Base64.encodeToString(
                        ByteUtils.fromHexString(
                            it
                        ), Base64.NO_WRAP
                    )
                } ?: ""
                tokenizeRequest = TokenizeCardRequest2(
                    options.multiUse,
                    options.suppressConfirmation,
                    encodedData, null, last4, first6, expirationDateFromTrack ?: "", null,
                    type, swipe.other.track2Offset!!
                )
            }
            CardData.EntryMode2.MANUAL_ENTRY -> {
                val manualEntry = cardData as ManualEntry
                // A manual entry sends no encrypted data. Its fields are read from cardHolderInfo,
                // with middleName as the first six digits and suffix as the last four.
                val middleName: String? = manualEntry.cardHolderInfo?.middleName
                val last4Digits = manualEntry.cardHolderInfo?.suffix ?: ""
                val type = PaymentCardHelper.getCardType(middleName)
                val expirationDateFromTrack = manualEntry.cardHolderInfo?.lastName ?: ""
                val zipCode = manualEntry.cardHolderInfo?.prefix ?: ""
                val cvv = manualEntry.cardHolderInfo?.firstName

                // The safe call still ends in !!, so a null other or a null offset both throw
                // NullPointerException.
                tokenizeRequest = TokenizeCardRequest2(
                    options.multiUse, options.suppressConfirmation,
                    "",
                    zipCode, last4Digits, middleName ?: "", expirationDateFromTrack, cvv,
                    type, manualEntry.other?.track2Offset!!
                )
            }
            else -> throw Exception()
        }

        // Only when markReviewed is true are reviewed set and the card data attached. Otherwise
        // both keep the constructor's values.
        if (markReviewed) {
            tokenizeRequest.reviewed = markReviewed
            tokenizeRequest.methodInfo = cardData
        }
        return tokenizeRequest
    }

    /**
     * Null extras count as zero; for example, 1000, 50 and null give 1050. Long addition wraps
     * without error if the sum passes Long.MAX_VALUE.
     */
    fun addOptionalAmount(
        amount: Long,
        extraAmount: Long? = null,
        otherAmount: Long? = null
    ): Long {
        var total = amount
        if (extraAmount != null) {
            total += extraAmount
        }
        return total + (otherAmount ?: 0L)
    }

    /**
     * Matches by constant name, so valueOf throws IllegalArgumentException if CardAccountType has
     * no constant with the same name.
     */
    @JvmStatic
    fun toAccountType(type: com.calvotro.sdk.v3.payment.client.model.AccountType): com.calvotro.payment.model.CardAccountType =
        com.calvotro.payment.model.CardAccountType.valueOf(type.name)
}

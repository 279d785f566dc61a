/*
 * Turns card-reader events into payment request models and maps gateway replies and errors back
 * into reader and client formats. An EMV event goes through emvToPaymentData, which fills
 * CardHolderInfo, OtherInfo and EntryData from the event's string map. setTerminalGroupData then
 * adds the fixed terminal fields, and constructIccContainer packs the EMV fields into one
 * concatenated TLV string. Swipe events take the shorter swipeToPaymentData path. The remaining
 * public functions are stateless mappers for client data, reader errors, terminal exceptions and
 * risk attributes.
 */
package com.calvotro.sdk.gosdk.service.converter

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.external.tlv.emv.Tag
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.RiskAttributes2
import com.calvotro.payment.model.Swipe
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError.ErrorType
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo.ReaderType
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent.EventType
import com.calvotro.sdk.gosdk.service.util.EmvTrack2Equivalent
import com.calvotro.sdk.gosdk.service.util.TLVParserUtil
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.valnetia.roamreaderunifiedapi.utils.HexUtils
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Pattern orders two-digit year, month, then day, so 250103 parses as month 01, day 03.
 */
private const val DATE_FORMAT_YYMMDD = "yyMMdd"

/**
 * Stateless singleton: every function works only on its arguments, and the only objects it changes
 * are the EntryData it builds and the OtherInfo passed in by the caller.
 */
object PaymentConverter {

    /**
     * Converts from [ReaderProgressEvent] to [CardData]
     *
     * @param readerType
     * @param event [ReaderProgressEvent]
     * @param otherInfo [OtherInfo]
     * @return [CardData]
     */
    fun emvToPaymentData(readerType: ReaderType, event: ReaderProgressEvent, otherInfo: OtherInfo): CardData {
        val data = event.data
        val holderInfo = CardHolderInfo()
        val entryData = EntryData()
        // substringBefore returns the text before the first "F", or the whole string if there is
        // none, so "4111111111111111FF" becomes "4111111111111111"; a missing key gives null.
        val pan = data["pan"]?.substringBefore("F")
        val track2EquivalentData = data["track2_equivalent_data"]

        holderInfo.name = data["card_holder_name"]?.let { HexUtils.convertASCII2HexaDecimal(it) }

        // The PAN from the event comes first; the track 2 equivalent data is parsed only when the
        // PAN is null or empty. If both are absent, middleName and suffix stay unset, and the card
        // type falls back to UNKNOWN.
        if (pan.isNullOrEmpty().not()) {
            // take and takeLast never throw on short input: a 4-digit PAN gives all 4 digits for
            // middleName and also all 4 for suffix.
            holderInfo.middleName = pan!!.take(6)
            holderInfo.suffix = pan.takeLast(4)
        } else if (track2EquivalentData.isNullOrEmpty().not()) {
            val emv = EmvTrack2Equivalent(track2EquivalentData!!)
            holderInfo.middleName = emv.first6
            holderInfo.suffix = emv.last4
        }

        otherInfo.sredDataTrack2 = data["encrypted_track"]
        otherInfo.expiryDate = data["ksn"]
        // constructIccContainer reads otherInfo.pinBlock to build the TRANSACTION_DATE tag, so
        // this assignment has to happen before the container is built.
        otherInfo.pinBlock = data["transaction_date"]

        val calendar = Calendar.getInstance()
        // SimpleDateFormat uses the device's default time zone and locale here, so the date is the
        // local calendar day when the conversion runs, not a value read from the card.
        val yyMMddFormat = SimpleDateFormat(DATE_FORMAT_YYMMDD)
        val sTime = yyMMddFormat.format(calendar.time)
        entryData.transactionDate = sTime

        entryData.pan = pan

        entryData.applicationInterchangeProfile =
            data["application_interchange_profile"]
        entryData.panSequenceNumber = data["pan_sequence_number"]
        entryData.applicationExpirationDate = data["application_expiration_date"]
        entryData.applicationEffectiveDate = data["application_effective_date"]
        entryData.amountAuthorised = data["amount_authorized_numeric"]
        entryData.amountOther = data["amount_other_numeric"]
        entryData.transactionCurrencyCode = data["transaction_currency_code"]
        // The label is stored as hex so that constructIccContainer can turn it back into bytes
        // with the same hexStringToBytes call it uses for the other hex fields.
        entryData.applicationLabel = data["application_label"]?.let {
            ByteUtils.byteArrayToHexString(it.toByteArray())
        }
        entryData.applicationCryptogram = data["application_cryptogram"]
        entryData.applicationIdentifier = data["application_identifier"]
        // The card AID and the terminal AID come from the same key, so both AID tags in the
        // container carry identical bytes.
        entryData.terminalAid = data["application_identifier"]
        entryData.applicationTransactionCounter = data["application_transaction_counter"]

        entryData.cryptogramInformationData = data["cryptogram_information_data"]
        // cvmResults is kept as a byte array, not a hex string, which is why constructIccContainer
        // passes it to Tag without converting it.
        entryData.cvmResults = data["cvm_result"]?.let {
            ByteUtils.hexStringToBytes(it)
        }

        entryData.dedicatedFileName = data["dedicated_file_name"]
        entryData.issuerApplicationData = data["issuer_application_data"]
        entryData.terminalCapabilities = data["terminal_capabilities"]
        entryData.terminalCountryCode = data["terminal_country_code"]
        entryData.terminalType = data["terminal_type"]

        entryData.terminalVerificationResults = data["terminal_verification_results"]
        entryData.transactionType = data["transaction_type"]
        entryData.unpredictableNumber = data["unpredictable_number"]
        // applicationPreferredName stays as plain text; constructIccContainer encodes it with
        // toByteArray instead of hex-decoding it.
        entryData.applicationPreferredName = data["application_preferred_name"]

        entryData.posEntryMode = getPOSEntryMode(event)

        entryData.transactionStatusInformation = data["transaction_status_information"]
        entryData.track2EquivalentData = data["track2_equivalent_data"]

        // setTerminalGroupData sets posEntryMode again and adds the terminal fields before the
        // container is built.
        setTerminalGroupData(entryData, readerType, event)
        // This has to run after every EntryData and OtherInfo assignment above, because the TLV
        // string is a snapshot of those fields at call time.
        entryData.emvTags = constructIccContainer(entryData, otherInfo)
        return EmvCardData(
            cardHolderInfo = holderInfo,
            otherInfo = otherInfo,
            paymentData = entryData,
            cardType = PaymentCardHelper.getCardType(holderInfo.middleName) ?: CardType.UNKNOWN
        )
    }

    /**
     * Converts from [ReaderProgressEvent] to [CardData]
     *
     * @param readerType
     * @param event [ReaderProgressEvent]
     * @param otherInfo [OtherInfo]
     * @return [CardData] with [CardAccountType.UNKNOWN]
     */
    fun swipeToPaymentData(readerType: ReaderType, event: ReaderProgressEvent, otherInfo: OtherInfo): CardData {
        val data = event.data
        val pan = data["pan"]?.substringBefore("F")
        val holderInfo = CardHolderInfo()
        val entryData = EntryData()
        // Unlike the EMV path, the name is stored as it comes from the event, and there is no
        // fallback to track 2 data when the PAN is missing.
        holderInfo.name = data["card_holder_name"]
        if (pan.isNullOrEmpty().not()) {
            holderInfo.middleName = pan!!.take(6)
            holderInfo.suffix = pan.takeLast(4)
        }
        otherInfo.sredDataTrack2 = data["encrypted_track"]
        otherInfo.expiryDate = data["ksn"]
        otherInfo.cardholderName = data["track1"]
        otherInfo.serviceCode = data["track2"]
        // Swipe data gets no ICC container: only the terminal group fields are added to entryData.
        setTerminalGroupData(entryData, readerType, event)
        return Swipe(
            cardHolderInfo = holderInfo,
            other = otherInfo,
            purchase = entryData,
            cardType = PaymentCardHelper.getCardType(holderInfo.middleName) ?: CardType.UNKNOWN
        ).also {
            // The account type is always set to UNKNOWN on swipe results, as the KDoc states.
            it.listener = CardAccountType.UNKNOWN
        }
    }

    /**
     * Constructs ICC container data out of [EntryData] to send out entry flags.
     *
     * @param entryData [EntryData]
     * @return [String] data containing the concatenated TLVs of all non-empty tags
     */
    private fun constructIccContainer(entryData: EntryData, otherInfo: OtherInfo): String {
        // Each Type key is written at most once, so no tag is duplicated. HashMap iteration order
        // is not insertion order, though, so the order of TLVs in the output is not the order of
        // the blocks below.
        val tagTypeMap = HashMap<Type, Tag>()
        with(entryData) {
            // Each block adds its tag only when the field is non-null; hex fields are decoded to
            // raw bytes before they are wrapped in a Tag.
            entryData.applicationInterchangeProfile?.let {
                tagTypeMap[Type.APPLICATION_INTERCHANGE_PROFILE] =
                    Tag(Type.APPLICATION_INTERCHANGE_PROFILE, ByteUtils.hexStringToBytes(it))
            }
            entryData.panSequenceNumber?.let {
                tagTypeMap[Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER] =
                    Tag(
                        Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER,
                        ByteUtils.hexStringToBytes(it)
                    )
            }
            entryData.applicationExpirationDate?.let {
                tagTypeMap[Type.APPLICATION_EXPIRATION_DATE] =
                    Tag(Type.APPLICATION_EXPIRATION_DATE, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationEffectiveDate?.let {
                tagTypeMap[Type.APPLICATION_EFFECTIVE_DATE] =
                    Tag(Type.APPLICATION_EFFECTIVE_DATE, ByteUtils.hexStringToBytes(it))
            }
            entryData.amountAuthorised?.let {
                tagTypeMap[Type.AMOUNT_AUTHORISED_NUMERIC] =
                    Tag(Type.AMOUNT_AUTHORISED_NUMERIC, ByteUtils.hexStringToBytes(it))
            }
            entryData.amountOther?.let {
                tagTypeMap[Type.AMOUNT_OTHER_NUMERIC] =
                    Tag(Type.AMOUNT_OTHER_NUMERIC, ByteUtils.hexStringToBytes(it))
            }
            entryData.transactionCurrencyCode?.let {
                tagTypeMap[Type.TRANSACTION_CURRENCY_CODE] =
                    Tag(Type.TRANSACTION_CURRENCY_CODE, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationLabel?.let {
                tagTypeMap[Type.APPLICATION_LABEL] = Tag(Type.APPLICATION_LABEL, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationCryptogram?.let {
                tagTypeMap[Type.APPLICATION_CRYPTOGRAM] = Tag(Type.APPLICATION_CRYPTOGRAM, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationIdentifier?.let {
                tagTypeMap[Type.APPLICATION_IDENTIFIER_AID_CARD] = Tag(Type.APPLICATION_IDENTIFIER_AID_CARD, ByteUtils.hexStringToBytes(it))
            }
            entryData.terminalAid?.let {
                tagTypeMap[Type.APPLICATION_IDENTIFIER_AID_TERMINAL] = Tag(Type.APPLICATION_IDENTIFIER_AID_TERMINAL, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationTransactionCounter?.let {
                tagTypeMap[Type.APPLICATION_TRANSACTION_COUNTER_ATC] = Tag(Type.APPLICATION_TRANSACTION_COUNTER_ATC, ByteUtils.hexStringToBytes(it))
            }
            entryData.cryptogramInformationData?.let {
                tagTypeMap[Type.CRYPTOGRAM_INFORMATION_DATA] = Tag(Type.CRYPTOGRAM_INFORMATION_DATA, ByteUtils.hexStringToBytes(it))
            }
            entryData.cvmResults?.let {
                tagTypeMap[Type.CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS] = Tag(Type.CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS, it)
            }
            entryData.dedicatedFileName?.let {
                tagTypeMap[Type.DEDICATED_FILE_DF_NAME] = Tag(Type.DEDICATED_FILE_DF_NAME, ByteUtils.hexStringToBytes(it))
            }
            entryData.issuerApplicationData?.let {
                tagTypeMap[Type.ISSUER_APPLICATION_DATA] = Tag(Type.ISSUER_APPLICATION_DATA, ByteUtils.hexStringToBytes(it))
            }
            entryData.terminalCapabilities?.let {
                tagTypeMap[Type.TERMINAL_CAPABILITIES] = Tag(Type.TERMINAL_CAPABILITIES, ByteUtils.hexStringToBytes(it))
            }
            entryData.terminalCountryCode?.let {
                tagTypeMap[Type.TERMINAL_COUNTRY_CODE] = Tag(Type.TERMINAL_COUNTRY_CODE, ByteUtils.hexStringToBytes(it))
            }
            entryData.terminalType?.let {
                tagTypeMap[Type.TERMINAL_TYPE] = Tag(Type.TERMINAL_TYPE, ByteUtils.hexStringToBytes(it))
            }
            entryData.terminalVerificationResults?.let {
                tagTypeMap[Type.TERMINAL_VERIFICATION_RESULTS] = Tag(Type.TERMINAL_VERIFICATION_RESULTS, ByteUtils.hexStringToBytes(it))
            }
            entryData.transactionType?.let {
                tagTypeMap[Type.TRANSACTION_TYPE] = Tag(Type.TRANSACTION_TYPE, ByteUtils.hexStringToBytes(it))
            }
            entryData.unpredictableNumber?.let {
                tagTypeMap[Type.UNPREDICTABLE_NUMBER] = Tag(Type.UNPREDICTABLE_NUMBER, ByteUtils.hexStringToBytes(it))
            }
            // transactionTime is read here but not assigned in emvToPaymentData, so this tag
            // appears only when the field already has a value.
            entryData.transactionTime?.let {
                tagTypeMap[Type.TRANSACTION_TIME] = Tag(Type.TRANSACTION_TIME, ByteUtils.hexStringToBytes(it))
            }
            entryData.applicationPreferredName?.let {
                // Plain text is encoded with the platform default charset, not hex-decoded like
                // the other fields.
                tagTypeMap[Type.APPLICATION_PREFERRED_NAME] = Tag(Type.APPLICATION_PREFERRED_NAME, it.toByteArray())
            }
            otherInfo.pinBlock?.let {
                tagTypeMap[Type.TRANSACTION_DATE] = Tag(Type.TRANSACTION_DATE, ByteUtils.hexStringToBytes(it))
            }

        }

        // Tags with empty byte data are dropped before encoding. If every field is null or empty,
        // the result is an empty string.
        return tagTypeMap.values.filter {
            it.data.isNotEmpty()
        }.map {
            it.toTLV()
        }.joinToString("")
    }

    /**
     * The checked-exception declaration is there for Java callers; failures from parsing the
     * gateway container are not caught here.
     */
    @Throws(Exception::class)
    fun mapClientData(
        paymentStatus: PaymentStatus,
        clientData: ClientData?,
        authCode: String?
    ): Map<String, String?> {
        // A null clientData or a null gatewayContainer both take the else branch, where the result
        // depends only on paymentStatus.
        val tlv = clientData?.gatewayContainer
        val map = mutableMapOf<String, String?>()
        Timber.d("map Client Data : gwContainer -> $tlv")
        val authResponseApproved = "3030"
        val authResponseDeclined = "3130"
        val transactionResultApproved = "01"
        val transactionResultReject = "02"
        if (tlv != null) {
            val tlvParserUtil = TLVParserUtil.parseTLV(tlv)
            val authResponseCode = tlvParserUtil[Type.AUTHORISATION_RESPONSE_CODE]
            // Either signal is enough to decline. With PAID and a response code of "3130", Result
            // is "02"; with PAID and "3030", Result is "01".
            val declined = paymentStatus != PaymentStatus.PAID || authResponseCode == authResponseDeclined
            map["Result"] = if (declined) transactionResultReject else transactionResultApproved
            // The gateway's own response code wins when present. Otherwise, a non-PAID status
            // gives "5A33" and PAID gives "3030".
            map["Authorization_Response"] =
                authResponseCode ?: if (paymentStatus != PaymentStatus.PAID) "5A33" else authResponseApproved
            // The issuer entries are always added in this branch, with a null value when the tag
            // is absent from the container.
            map["Issuer_Auth_Data"] = tlvParserUtil[Type.ISSUER_AUTHENTICATION_DATA]
            map["issuer_script_template1"] = tlvParserUtil[Type.ISSUER_SCRIPT_TEMPLATE_1]
            map["issuer_script_template2"] = tlvParserUtil[Type.ISSUER_SCRIPT_TEMPLATE_2]
        } else {
            map["Result"] =
                if (paymentStatus != PaymentStatus.PAID) transactionResultReject else transactionResultApproved
            map["Authorization_Response"] =
                if (paymentStatus != PaymentStatus.PAID) "5A33" else authResponseApproved
        }

        // Auth_Code is the only key added outside the branches, and only when authCode is
        // non-null.
        authCode?.let { map["Auth_Code"] = HexUtils.convertASCII2HexaDecimal(it) }
        return map
    }

    fun mapReaderError(readerError: ReaderError): ErrorInfo {
        // Any error type not listed, including ones added to ErrorType later, becomes
        // ERROR_NOT_DEFINED.
        val errorCode = when (readerError.errorType) {
            ErrorType.READER_ERROR -> CardErrorCode.PROCESSING_ERROR
            ErrorType.READER_NOT_CONNECTED -> CardErrorCode.NOT_CONNECTED
            ErrorType.CARD_ERROR -> CardErrorCode.CARD_ERROR
            ErrorType.READER_TIMEOUT -> CardErrorCode.TIMEOUT
            ErrorType.LOW_BATTERY-> CardErrorCode.LOW_BATTERY
            else -> CardErrorCode.ERROR_NOT_DEFINED
        }
        // Severity is always ERROR, whatever the mapped code.
        return ErrorInfo().apply { code = errorCode; message = readerError.message; severity = ErrorSeverity.ERROR }
    }
    fun mapCardProcessingException(exception: TerminalException): ErrorInfo {
        // All four offline limit codes (x64 to x67) collapse into one client code, so callers
        // cannot tell them apart.
        var errorCode = when (exception.code) {
            ErrorCode2.x64_PAYMENT_AMT_OVER_OFFLINE_LIMIT.code -> CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT
            ErrorCode2.x65_PAYMENT_AMT_OVER_TOTAL_OFFLINE_LIMIT.code -> CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT
            ErrorCode2.x66_PENDING_OFFLINE_PAYMENTS_OVER_MAX_DAYS.code -> CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT
            ErrorCode2.x67_OVER_OFFLINE_LIMIT_THRESHOLD.code -> CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT
            ErrorCode2.x0C_NOT_ACCEPTED.code -> CardErrorCode.NOT_ACCEPTED
            ErrorCode2.x9A_DUPLICATE_PAYMENT.code -> CardErrorCode.DUPLICATE_PAYMENT
            else -> {
                // Unmapped codes are logged with their integer value before they fall back to
                // ERROR_NOT_DEFINED.
                Timber.e(
                    "Unexpected CardProcessingException: ${exception.code.toInt()}"
                )
                CardErrorCode.ERROR_NOT_DEFINED
            }
        }
        return ErrorInfo().apply { code = errorCode; message = exception.message; severity = ErrorSeverity.ERROR }
    }

    private fun getPOSEntryMode(event: ReaderProgressEvent): String? {
        // Swipe gives "90", contact EMV gives "05", contactless gives "07", and any other event
        // type gives null.
        return when (event.eventType) {
            EventType.SWIPE_DATA -> "90"
            EventType.EMV_DATA -> "05"
            EventType.CONTACT_LESS_EMV_DATA -> "07"
            else -> null
        }
    }

    /**
     * Sets the required data to send for transmitter
     */
    private fun setTerminalGroupData(
        entryData: EntryData,
        readerType: ReaderType,
        event: ReaderProgressEvent
    ) {
        // Both converters call this, so swipe and EMV results share the same fixed capability and
        // function values.
        entryData.posEntryMode = getPOSEntryMode(event)
        entryData.pinCaptureCapability = "2"
        entryData.terminalFunction = "09"
        entryData.terminalSubfunction = "00"
        // Only the RP350 and RP450 have a group code; every other reader type gets an empty
        // string, not null.
        entryData.terminalGroup = when (readerType) {
            ReaderType.RP350 -> "09"
            ReaderType.RP450 -> "12"
            else -> ""
        }

    }

    fun mapRiskAttributes(riskAttributes: com.calvotro.sdk.v3.payment.client.model.RiskAttributes2,
                          signalMAC: String? = null): RiskAttributes2 {
        // The source type is a fixed identifier string. Signals 1 to 3 are copied, and signal4
        // always comes from signalMAC, so it is null when the caller leaves out that argument.
        return RiskAttributes2("CLOVER_COMPANION").apply {
            signal1 = riskAttributes.signal1
            signal2 = riskAttributes.signal2
            signal3 = riskAttributes.signal3
            signal4 = signalMAC
        }
    }
}

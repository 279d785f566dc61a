/*
 * Runs secure manual entry of PIN, card number, CVV and expiry on a card reader's secure board by
 * building BER-TLV kernel frames, sending them over the RPC transport and turning the parsed
 * replies into payment events. fetchSecureBoard reads the board's provisioning state and feature
 * set once and caches it, and most flows check that cached report before sending commands. Results
 * move between calls through mutable fields: the card-number poll sets entryState,
 * fetchRegionalRules sets cardType, submitBatch sets globalBinInfo, and createPaymentData reads
 * them and then clears entryState and globalBinInfo. The event bus carries ManualEntryState and
 * ResultEvent objects between the entry loop, cancelPayment, queryHistory and statusUpdates
 * observers.
 */
package com.calvotro.device.commands

import android.content.Context
import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.common.util.PaymentThemeHelper
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.core.external.tlv.emv.GenericTag
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.reader.TerminalConfig
import com.calvotro.device.secure.events.BinProcessedEvent
import com.calvotro.payment.kernel.entry.KernelSession
import com.calvotro.payment.kernel.entry.ManualEntryDataType
import com.calvotro.payment.kernel.entry.ManualEntryState
import com.calvotro.contactless.command.error.KernelErrorCodeType
import com.calvotro.contactless.command.response.PosEntryMode
import com.calvotro.kernel.rpc.FrameHeader
import com.calvotro.kernel.rpc.KernelFrame
import com.calvotro.kernel.rpc.KernelRpcClient
import com.calvotro.payment.tlv.NumberCodec
import com.calvotro.payment.tlv.PaymentTlvMapper
import com.calvotro.giftcard.GiftCardChecker
import com.calvotro.payment.core.EventBus2
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.core.PaymentService
import com.calvotro.payment.cards.CardTypeMapper
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.error.ResultException
import com.calvotro.payment.core.error.SecureEntryCanceledException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.BinRangeRestriction
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardPanEvent
import com.calvotro.payment.model.CheckResult
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.DeviceStatus
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.EbtCardEvent
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.core.model.GiftCardEvent
import com.calvotro.payment.model.GlobalBinDataEvent
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.PaymentEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.core.model.SbFeature
import com.calvotro.payment.model.SbFeatureSet
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.SecureEntryCanceledEvent
import com.calvotro.payment.model.SecureEntryCompleteEvent
import com.calvotro.payment.core.model.SecureEntryEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.SecureEntryKeypressEvent
import com.calvotro.payment.model.StatusReport
import com.calvotro.payment.model.TransactionType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * Every public entry point returns a deferred Rx type, so no transport traffic happens until a
 * subscriber subscribes. Non-null parameters are asserted with !! inside the callable, so a null
 * argument surfaces as an onError rather than being thrown at call time.
 */
class SecureEntryManager @Inject constructor(
    private val eventBus: EventBus2,
    private val paymentConfig: TerminalConfig,
    private val transport: KernelRpcClient,
    private val context: Context
) : KernelSession, PaymentService {

    /**
     * Assigned only in fetchSecureBoard and never reset to null in this class, so the first status
     * read is reused for the lifetime of the instance, including an error report.
     */
    private var secureBoard: StatusReport? = null
    /**
     * Written by submitBatch, read and then cleared by createPaymentData, and also cleared at the
     * start of runSecureEntryCheck.
     */
    private var globalBinInfo: GlobalBinProcessingInfo? = null
    /**
     * Set from the PAN in fetchManualCardInner and possibly overridden to GIFT_CARD.
     * createPaymentData uses it as the fallback card type and to choose the returned event class.
     */
    private var cardType = CardType.UNKNOWN
    /**
     * The BIN-range result looked up when a card-number entry completes with BIN checks on. Later
     * PIN and CVV entries read it to decide whether to skip the field, allow bypass or require a
     * PIN key. It is cleared at transaction start and after payment data is built.
     */
    private var entryState: BinRangeRestriction? = null
    /**
     * Filled as a side effect of transceiveStatic whenever a reply carries tag 14667011. Cleared
     * only in runSecureEntryCheck, not in createPaymentData.
     */
    private var cardLabel: String? = null
    // Keypad layout coordinates, keyed by device model prefix and entry type
    private val keyData = HashMap<String, String>().apply {
        // Keys are a prefix, a dot and a field, with an optional suffix. Every lookup builds the
        // prefix from st1.deviceInfo.serialNumber, so an entry is found only when the serial
        // number equals the prefix; otherwise the lookup yields null and no layout is sent.
        // hexToBytes rejects any value whose length is not a multiple of four.
        put("C405."+SecureEntryField.PIN, "001C01CC00EC0252010201CC01CA025201E001CC02AC0252001C027C00EC03000102027C01CA030001E0027C02AC0300001C032A00EC03B00102032A01CA03B001E0032A02AC03B0010203DC01CA045C001004B400E0057C010004B401D0057C0240002002B0007001F004B402C0057C")
        put("C405."+SecureEntryField.CARD_NUMBER, "0000024200F002EC00F0024201E002EC01E0024202D002EC000002EC00F0039600F002EC01E0039601E002EC02D003960000039600F0044000F0039601E0044001E0039602D0044000F0044001E004EA00000000006000600000044000F004EA0020050A014805800168050A02B00580")
        put("C405."+SecureEntryField.PIN+"RANDOM", "001C013800B201B400C20138015001B40160013801EC01B4001C01C400B2024000C201C401500240016001C401EC0240001C025000B202CC00C20250015002CC0160025001EC02CC00C202DC01500360001004C800E00590010004C801D005900240002002B0007001F004C802C00590")
        // Eight hex digits, so hexToBytes turns this into four bytes. That is the same width as
        // the zeroBytes fallback used when the key is missing.
        put("C405."+SecureEntryField.PIN+"RANDOM_MAXOFFSET_X", "000000C8")
        put("C405."+SecureEntryField.PIN+"RANDOM_MAXOFFSET_Y", "000000B4")
        put("C405."+SecureEntryField.PIN+"RANDOM_WITH_OFFSET", "001C016E00B201EA00C2016E015001EA0160016E01EC01EA001C01FA00B2027600C201FA01500276016001FA01EC0276001C028600B2030200C20286015003020160028601EC030200C2031201500396001004C800E00590010004C801D005900240002002B0007001F004C802C00590")
        put("C305."+SecureEntryField.PIN, "001500780111010D012600780222010D023700780334010D00150122011101B701260122022201B702370122033401B7001501CC01110261012601CC02220261023701CC03340261012602760222030B0367007804E9010D0367012204E901B7036701CC04E902610367027604E9030B")
        put("C305."+SecureEntryField.CARD_NUMBER, "02950015035C00B6035C0015042300B60423001504EB00B6029500B6035C0156035C00B604230156042300B604EB015602950156035C01F6035C0156042301F60423015604EB01F6035C01F6042302960000000000400040029501F6035C0296029502AB03AB030B03C002AB04EB030B")
        put("C305."+SecureEntryField.PIN+"RANDOM", "0015007800CE00CB00E10078019A00CB01AD0078026500CB001500DE00CE013000E100DE019A013001AD00DE026501300015014300CE019500E10143019A019501AD01430265019500E101A8019A01FD0367007804E9010D0367012204E901B7036701CC04E902610367027604E9030B")
        put("C305."+SecureEntryField.PIN+"RANDOM_MAXOFFSET_X", "000000C8")
        put("C305."+SecureEntryField.PIN+"RANDOM_MAXOFFSET_Y", "000000B4")
        put("C305."+SecureEntryField.PIN+"RANDOM_WITH_OFFSET", "0015008300CE00D600E10083019A00D601AD0083026500D6001500E900CE013B00E100E9019A013B01AD00E90265013B0015014E00CE01A000E1014E019A01A001AD014E026501A000E101B3019A02080367008304E901160367012B04E901BD036701D204E902640367027904E9030B")
    }


    companion object{
        /**
         * Returns a four-byte array of zeros (a fresh ByteBuffer is zero-filled and putInt(0)
         * writes zeros). It stands in for a random-pad offset when no entry exists.
         */
        private fun zeroBytes(num: Short):  ByteArray {
            val bb = ByteBuffer.allocate(4)
            bb.putInt(0)
            return bb.array()
        }
    }

    /**
     * Reads four hex digits at a time and writes each group as a big-endian 16-bit value, so the
     * output has length/2 bytes. Example: "0102ABCD" becomes 01 02 AB CD. A null input, or a
     * length that is not a multiple of four, gives null. An empty string gives an empty array.
     * Non-hex characters make toInt throw NumberFormatException.
     */
    private fun hexToBytes(hexStr: String?): ByteArray? {
        return hexStr?.let {
            if (hexStr.length % 4 == 0) {
                val byteBuffer = ByteBuffer.allocate(hexStr.length / 2)

                // toShort keeps the low 16 bits, so "FFFF" (65535) becomes -1 but still writes the
                // bytes FF FF.
                for (i2 in hexStr.indices step 4) {
                    byteBuffer.putShort(
                        hexStr.substring(i2, i2 + 4).toInt(16).toShort()
                    )
                }
                byteBuffer.array()
            } else {
                null
            }
        }
    }

    /**
     * Nothing is sent until subscription. The map is cast unchecked to non-null keys and values,
     * so null entries pass through to the lookups below.
     */
    override fun startTransaction(
        st1: DeviceHandle?,
        paymentOptions: PaymentOptions?,
        emvTags: Map<String?, String?>?
    ): Completable {
        return Completable.fromCallable {
            runSecureEntryCheck(
                st1!!,
                paymentOptions!!,
                emvTags as Map<String, String>
            )
        }
    }

    /**
     * Resets the per-transaction BIN and label state, validates the secure board against the
     * request's key type, and then switches the board into secure entry with a
     * CLOVER_MANUAL_POLL_INIT frame. It returns normally on success and throws on any rejection.
     */
    private fun runSecureEntryCheck(
        st1: DeviceHandle,
        paymentOptions: PaymentOptions,
        emvTags: Map<String, String>
    ) {
        // Stays empty unless layout injection is enabled in the tags, the board has the
        // NUM_PAD_LAYOUT_INJECTION feature and the avocado flag is 1.
        var cardData: String? = ""
        entryState = null
        globalBinInfo = null
        cardLabel = null
        fetchSecureBoard(st1)

        // When isRetryable is false, an unprovisioned or tampered board is not rejected by the
        // block below. The key-type check after it still applies.
        val isRetryable = paymentOptions.isRetryable(HashMap(emvTags))
        val keyConfig = paymentOptions.createRequest(HashMap(emvTags))!!

        // Example: state PROVISIONED with bit16 false skips the block. If bit16 is true and the
        // request is retryable, TAMPER is thrown even when the board is also unprovisioned,
        // because that check comes first.
        if (secureBoard!!.status.state != DeviceStatus.ProvisionState.PROVISIONED || secureBoard!!.status.bit16) {
            if (isRetryable) {
                if (secureBoard!!.status.bit16) {
                    CommonLog.error(this, "Secure board exception, reason : TAMPER")
                    throw TamperException(TamperException.TamperReason.TAMPER)
                }
                CommonLog.error(this, "Secure board exception, reason : NOT_PROVISIONED")
                throw TamperException(TamperException.TamperReason.NOT_PROVISIONED)
            }
        }
        // Runs regardless of isRetryable, so a board lacking a key for keyConfig.keyType always
        // fails with SRED_KEY_MISSING.
        if (!secureBoard!!.status.isAllowedFor(keyConfig.keyType)) {
            CommonLog.error(this, "Secure board exception, reason : SRED_KEY_MISSING")
            throw TamperException(TamperException.TamperReason.SRED_KEY_MISSING)
        } else {
            var avocadoFlag = isAvocadoSupported(emvTags)

            // Returns the cached report. A second transport read happens only if secureBoard were
            // still null.
            fetchSecureBoard(st1)

            if("1" == emvTags[TerminalParams.Param.NUM_PAD_LAYOUT_INJECTION_ENABLED.name] && secureBoard!!.session.hasFeature(SbFeature.NUM_PAD_LAYOUT_INJECTION) && avocadoFlag.toInt() == 1){
                cardData = keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.CARD_NUMBER]
            }

            // The one-byte avocado flag under tag 14666848 is always sent. The card-number layout
            // under tag 14666863 is added only when a non-empty layout string was found.
            val container = BerTlv.createTlvContainer().addChild(BerTlv(14666848, byteArrayOf(avocadoFlag)))
            if(cardData!!.length>0) {
                container.addChild(BerTlv(14666863, hexToBytes(cardData)))
            }
            // Only UNKNOWN, which transceiveStatic sets when the status tag is missing or not one
            // byte long, counts as failure here. Any other status lets the switch succeed.
            if (transceiveStatic(
                    st1,
                    KernelFrame(FrameHeader.CLOVER_MANUAL_POLL_INIT, container)
                ).status == ManualEntryState.EntryStatus.UNKNOWN
            ) {
                CommonLog.error(this, "Switch to Secure Entry Failed")
                throw GatewayException("Switch to Secure Entry Failed")
            }
            return
        }
    }

    /**
     * Emits the entry loop's events. A SECURE_ENTRY_BYPASS event is passed through at once while,
     * in parallel, the stream waits for the next ResultEvent on the bus, for example one posted by
     * cancelPayment.
     */
    override fun streamTransactions(
        st1: DeviceHandle?,
        paymentOptions: PaymentOptions?,
        secEntryTypeInfo: SecEntryTypeInfo?
    ): Observable<PaymentEvent> {
        return Observable.create { s: ObservableEmitter<PaymentEvent> ->
            buildSecureEntryLoop(
                st1!!,
                secEntryTypeInfo!!,
                paymentOptions!!,
                s
            )
        }
            .flatMap { t: PaymentEvent ->
                if (t.type === EventType.SECURE_ENTRY_BYPASS) {
                    // Wait up to 30 seconds for a cancel or bypass decision while passing the bypass event on
                    Observable.merge(
                        eventBus.observe()
                            .ofType(ResultEvent::class.java)
                            .take(1)
                            .timeout(
                                30, TimeUnit.SECONDS,
                                Observable.error<ResultEvent>(
                                    TerminalException(ErrorCode2.x99_TIMEOUT.code, ErrorCode2.x99_TIMEOUT.message)
                                )
                            )
                            .flatMap { result: ResultEvent ->
                                if (result.result == ResultEvent.Outcome.CANCEL) {
                                    // A CANCEL outcome for CVV ends the whole stream with
                                    // SecureEntryCanceledException. For PIN, a CANCEL_PRESSED
                                    // state is posted for statusUpdates observers. Every other
                                    // field, and PIN after the post, just completes the inner
                                    // stream.
                                    if (secEntryTypeInfo!!.secEntryType == SecureEntryField.CCV) {
                                        CommonLog.info(this, "Secure entry of type CVV was canceled")
                                        Observable.error<PaymentEvent>(
                                            SecureEntryCanceledException(SecureEntryField.CCV, ErrorCode2.xB0_CVV_ENTRY_CANCELED)
                                        )
                                    } else {
                                        if (secEntryTypeInfo.secEntryType == SecureEntryField.PIN) {
                                            CommonLog.info(this, "Secure entry of type PIN was canceled")
                                            val state = ManualEntryState()
                                            state.status = ManualEntryState.EntryStatus.CANCEL_PRESSED
                                            eventBus.post(state)
                                        }
                                        Observable.empty<PaymentEvent>()
                                    }
                                } else {
                                    // Any non-CANCEL outcome counts as a bypass. Only PIN entry
                                    // announces it by posting a SEC_ENTRY_BYPASS state on the bus.
                                    if (secEntryTypeInfo!!.secEntryType == SecureEntryField.PIN) {
                                        CommonLog.info(this, "Secure entry of type PIN/CVV was bypassed")
                                        val state = ManualEntryState()
                                        state.status = ManualEntryState.EntryStatus.SEC_ENTRY_BYPASS
                                        eventBus.post(state)
                                    }
                                    Observable.empty<PaymentEvent>()
                                }
                            },
                        Observable.just(t)
                    )
                } else Observable.just(t)
            }
    }

    /**
     * Returns 1 only when a board report is cached, it has the MANUAL_ENTRY_AVOCADO feature and
     * PaymentThemeHelper reports the visual redesign for this context. It returns 0 before the
     * first fetchSecureBoard.
     */
    private fun isAvocadoSupported(emvTags: Map<out String?, String?>): Byte {
        var avocadoFlag = java.lang.Byte.valueOf(0.toByte())

        if(secureBoard != null && secureBoard!!.session.hasFeature(SbFeature.MANUAL_ENTRY_AVOCADO) && PaymentThemeHelper.isVisualRedesign(context)){
            avocadoFlag = java.lang.Byte.valueOf(1.toByte())
        }
        CommonLog.info(this, "UI supports Avocado: %s", (avocadoFlag.toInt()==1))
        return avocadoFlag as Byte
    }

    /**
     * Chooses the manual-entry data type and, when layout injection applies, the layout hex
     * string, then hands both to finishSecureEntry, which sends the start frame.
     */
    private fun buildSecureEntryResult(st1: DeviceHandle, secEntryTypeInfo: SecEntryTypeInfo): PaymentEvent {
        var type: ManualEntryDataType
        var sPublic: String?
        fetchSecureBoard(st1)

        // Unlike runSecureEntryCheck, this path does not require the avocado flag, only the
        // terminal parameter and the board feature.
        if("1" == secEntryTypeInfo.terminalParams[TerminalParams.Param.NUM_PAD_LAYOUT_INJECTION_ENABLED.name] && secureBoard!!.session.hasFeature(SbFeature.NUM_PAD_LAYOUT_INJECTION)){
            CommonLog.info(this,"NumPad Injection Supported with sec entry type: %s", secEntryTypeInfo.secEntryType.name)
            when {
                secEntryTypeInfo.secEntryType === SecureEntryField.CARD_NUMBER -> {
                    type = ManualEntryDataType.CARD_NUMBER
                    sPublic = keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.CARD_NUMBER]
                }
                // CCV and expiry entry reuse the card-number layout entry.
                secEntryTypeInfo.secEntryType === SecureEntryField.CCV -> {
                    type = ManualEntryDataType.CCV
                    sPublic = keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.CARD_NUMBER]
                }
                secEntryTypeInfo.secEntryType === SecureEntryField.EXPIRY_DATE -> {
                    type = ManualEntryDataType.EXPIRY_DATE
                    sPublic = keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.CARD_NUMBER]
                }
                "1" == secEntryTypeInfo.terminalParams[TerminalParams.Param.RND_PINPAD_ENABLED.name] -> {
                    CommonLog.info(this, "Random KeyPad Enabled with app label: %s",secEntryTypeInfo.appLabel)
                    type = ManualEntryDataType.PIN
                    sPublic = if(secEntryTypeInfo.appLabel != null){
                        keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.PIN + "RANDOM_WITH_OFFSET"]
                    }else{
                        keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.PIN + "RANDOM"]
                    }
                }
                else -> {
                    type = ManualEntryDataType.PIN
                    sPublic = keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.PIN]
                }
            }
        }else{
            CommonLog.info(this,"NumPad Injection not Supported")
            type = when {
                secEntryTypeInfo.secEntryType === SecureEntryField.CARD_NUMBER -> {
                    ManualEntryDataType.CARD_NUMBER
                }
                secEntryTypeInfo.secEntryType === SecureEntryField.EXPIRY_DATE -> {
                    ManualEntryDataType.EXPIRY_DATE
                }
                secEntryTypeInfo.secEntryType === SecureEntryField.CCV -> {
                    ManualEntryDataType.CCV
                }
                else -> {
                    ManualEntryDataType.PIN
                }
            }
            // An empty string converts to an empty byte array, so finishSecureEntry adds no layout
            // or offset tags.
            sPublic =  ""
        }

        return finishSecureEntry(
            st1,
            secEntryTypeInfo,
            type to sPublic
        )
    }

    /**
     * Builds either a PIN-entry start frame or a manual-poll start frame, sends it, and converts
     * an OK reply into a SecureEntryEvent. Any other reply status throws GatewayException.
     */
    private fun finishSecureEntry(st1: DeviceHandle, secEntryTypeInfo: SecEntryTypeInfo, dataTypeWithKey: Pair<ManualEntryDataType, String?>): PaymentEvent {
        val (dataType, hexString) = dataTypeWithKey
        val bArrFromHexString = hexToBytes(hexString)
        // Starts from the caller's allowBypass. For PIN with BIN checks and a known entryState it
        // is turned off when the BIN result sets isBypassCvv. Example: allowBypass true and
        // isBypassCvv true gives false.
        var allowBinCheckBypass = secEntryTypeInfo.allowBypass

        CommonLog.info(this, "set Secure Entry event for various entry type")

        val frame = if (dataType === ManualEntryDataType.PIN) {
            if (secEntryTypeInfo.allowBinRangeChecks && entryState != null) {
                allowBinCheckBypass = allowBinCheckBypass && !entryState!!.isBypassCvv
            }

            // Four one-byte flags: scan-chip-removal under 14666758, random pad (parameter "1" and
            // not on the AID screen) under 14666757, BIN-check bypass under 14666773, and
            // isBypassAllowed under 14666767.
            val container = BerTlv.createTlvContainer()
                .addChild(BerTlv(14666758,
                    byteArrayOf((if(secEntryTypeInfo.scanChipRemoval) 1.toByte() else 0.toByte()))))
                .addChild(BerTlv(14666757,
                    byteArrayOf((if(secEntryTypeInfo.terminalParams[TerminalParams.Param.RND_PINPAD_ENABLED.name] == "1" && !secEntryTypeInfo.aidScreen) 1.toByte() else 0.toByte()))))
                .addChild(BerTlv(14666773, byteArrayOf(if (allowBinCheckBypass) 1.toByte() else 0.toByte())))
                .addChild(BerTlv(14666767, byteArrayOf(if(isBypassAllowed(secEntryTypeInfo)) 1.toByte() else 0.toByte())))

            // The layout tag is sent only for a non-empty parsed layout, so a missing key or an
            // unparsable string sends no layout.
            if (bArrFromHexString != null && bArrFromHexString.isNotEmpty()) {
                container.addChild(BerTlv(14666863, bArrFromHexString))
            }
            // Offsets are sent whenever the random-pad parameter is "1" and a layout exists, even
            // on the AID screen where the random flag above is 0. A missing offset key, or one
            // that hexToBytes rejects, falls back to four zero bytes.
            if(secEntryTypeInfo.terminalParams[TerminalParams.Param.RND_PINPAD_ENABLED.name] == "1"
                && bArrFromHexString != null && bArrFromHexString.isNotEmpty()){
                val randomPINPadX :ByteArray = (keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.PIN + "RANDOM_MAXOFFSET_X"])?.let { hexToBytes(it) }
                    ?: zeroBytes(0.toShort())
                container.addChild(BerTlv(14666759,randomPINPadX))
                val randomPINPadY :ByteArray = (keyData[st1.deviceInfo.serialNumber +"."+ SecureEntryField.PIN + "RANDOM_MAXOFFSET_Y"])?.let { hexToBytes(it) }
                    ?: zeroBytes(0.toShort())
                container.addChild(BerTlv(14666760,randomPINPadY))
            }
            KernelFrame(FrameHeader.CLOVER_PIN_ENTRY_START, container)
        } else {
            // Non-PIN fields send only the data type code and the bypass flag.
            val container = BerTlv.createTlvContainer()
                .addChild(BerTlv(14666754, byteArrayOf(dataType.code)))
                .addChild(BerTlv(14666773, byteArrayOf(if (allowBinCheckBypass) 1.toByte() else 0.toByte())))
            KernelFrame(FrameHeader.CLOVER_MANUAL_POLL_START, container)
        }

        // Attempts and timeout in the event come from reply tags 14666759 and 14666760, which
        // transceiveStatic decodes.
        val state = transceiveStatic(st1, frame)
        return if (state.status == ManualEntryState.EntryStatus.OK) {

            // Re-evaluated from the cached board report so the event reflects the current avocado
            // state.
            val avocadoFlag = if (1 == isAvocadoSupported(secEntryTypeInfo.terminalParams).toInt()) true else false
            SecureEntryEvent(
                secEntryTypeInfo.secEntryType,
                if (secEntryTypeInfo.terminalParams[TerminalParams.Param.RND_PINPAD_ENABLED.name]
                        .equals("1") && !secEntryTypeInfo.aidScreen) true else false,
                state.attempts,
                state.timeout,
                allowBinCheckBypass,
                avocadoFlag,
                secEntryTypeInfo.aidScreen,
                secEntryTypeInfo.appLabel
            )
        } else {
            CommonLog.error(this, "Secure Entry Failed")
            throw GatewayException("Secure Entry Failed")
        }
    }

    override fun streamUpdates(
        st1: DeviceHandle?,
        keyConfig: KeyConfig?,
        cardBillingInfo: CardBillingInfo?,
        str: String?,
        transactionType: TransactionType?
    ): Observable<PaymentEvent> {
        // Emits exactly one payment event or an error.
        return Observable.fromCallable {
            createPaymentData(
                st1!!,
                keyConfig!!,
                cardBillingInfo,
                str,
                transactionType!!
            )
        }
    }

    /**
     * Requests the encrypted entry block from the board, combines it with a manual POS entry mode
     * tag and the board id, and maps the result to a ManualEntry. It then applies any stored BIN
     * processing info and clears the BIN state for the next transaction.
     */
    private fun createPaymentData(
        st1: DeviceHandle,
        keyConfig: KeyConfig,
        cardBillingInfo: CardBillingInfo?,
        str: String?,
        transactionType: TransactionType
    ): PaymentEvent {
        CommonLog.info(this, "create payment data for secure entry")
        // Track data inclusion is off for this request.
        val blockTag = fetchLegacyCryptoInner(st1, keyConfig, false)
        val posEntryModeTag = BerTlv(40761, byteArrayOf(PosEntryMode.MANUAL.legacyCode))
        val list = BerTlv.createTlvContainer().addChild(posEntryModeTag).addChild(blockTag.tlv)
        // BigInteger.toByteArray gives minimal big-endian two's-complement bytes. Example: boardId
        // 300 becomes 01 2C, while 200 becomes 00 C8 because a sign byte is needed.
        list.addChild(BerTlv(14666828, BigInteger.valueOf(st1.deviceInfo.boardId.toLong()).toByteArray()))
        // Non-null only for BLE connections, where deviceInfo is cast to BluetoothDevice2 and its
        // serialNumber taken. It is stored in cardHolderInfo.name below.
        val macAddress = if (st1.deviceInfo.connectionType === DeviceInfo2.ConnectionType.BLE) (st1.deviceInfo as BluetoothDevice2).serialNumber else null
        val purchaseCard = globalBinInfo

        // Uses the BIN service's card type when the stored processing info carries one. Otherwise
        // it uses the cardType field set from the PAN.
        var cardType1: CardType? = if(purchaseCard == null || purchaseCard.globalBinInfo == null || purchaseCard.globalBinInfo!!.cardType == null) cardType else CardTypeMapper.toCoreCardType(purchaseCard.globalBinInfo!!.cardType!!)

        var container = PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.MANUAL_ENTRY, list, null, cardBillingInfo != null && cardBillingInfo.isCardNotPresent, cardType1!!)
        val manualEntry = container as ManualEntry

        if(purchaseCard != null){
            // Only a CREDIT_SURCHARGE outcome is copied into entries. Other outcome types leave
            // entries untouched.
            if(purchaseCard.getOutcome() != null && purchaseCard.getOutcome()!!.type == AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE){
                CommonLog.info(this, "apply credit surcharge to manual payment data")
                val entries = HashMap<AdditionalCharge2.AdditionalChargeType2, AdditionalCharge2>()
                entries[AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE] = purchaseCard.getOutcome()!!
                manualEntry.entries = entries.values
            }
            manualEntry.cardSymbol = purchaseCard.globalBinInfo!!.cardSymbol
            manualEntry.purchaseCardL2 = purchaseCard.getPurchaseCard()
            manualEntry.manualFlag = purchaseCard.globalBinInfo!!.isCreditCard == true
            // For card-not-present billing the billing info wins. Otherwise the BIN processing
            // info is attached.
            manualEntry.extraData = if(cardBillingInfo != null && cardBillingInfo.isCardNotPresent) cardBillingInfo else purchaseCard.getProcessingInfo()
        } else if(cardBillingInfo != null && cardBillingInfo.isCardNotPresent){
            manualEntry.extraData = cardBillingInfo
        }

        // The street is set from str only when no zip code is present.
        if(manualEntry.entryData!!.getZipCode() == null)
            manualEntry.entryData!!.setStreet(str)
        manualEntry.cardHolderInfo!!.name = macAddress

        // Cleared so a later transaction cannot reuse this BIN result. cardLabel is left as is.
        entryState = null
        globalBinInfo = null
        // The choice uses the cardType field, not cardType1. EBT with SALE gives EbtCardEvent. A
        // gift card with a label also gets the label as cardSequence. Every other case returns a
        // plain GiftCardEvent.
        return if (cardType === CardType.EBT && transactionType == TransactionType.SALE) EbtCardEvent(
            manualEntry
        ) else if(cardType === CardType.GIFT_CARD && cardLabel != null) {
            manualEntry.cardSequence = cardLabel
            GiftCardEvent(manualEntry)
        }
        else GiftCardEvent(manualEntry)
    }

    // Prefers the pair whose bin bucket version is lower
    private infix fun Pair<BerTlv, BinBucket>.betterVersionedPair(other: Pair<BerTlv, BinBucket>): Pair<BerTlv, BinBucket> {
        // Both replies must carry tag 14667009 with exactly eight bytes. Otherwise the right-hand
        // pair wins without comparing.
        val bLeft = this.first.getTlv(14667009)
        val bRight = other.first.getTlv(14667009)
        if (bLeft == null || bRight == null || bLeft.length != 8 || bRight.length != 8)
            return other

        val vLeft = BigInteger("00" + ByteUtils.byteArrayToHexString(bLeft.value), 16)
        val vRight = BigInteger("00" + ByteUtils.byteArrayToHexString(bRight.value), 16)

        // The values are compared as non-negative integers. Example: left 5 and right 3 give
        // compare > 0, so right is returned. Ties also return right.
        val compare = vLeft.compareTo(vRight)
        return when {
            compare > 0 -> other
            compare < 0 -> this
            else -> other
        }
    }

    /**
     * Deferred until subscription. It emits the selected BIN event and then stays open until the
     * first BinProcessedEvent is posted, which submitBatch does. If no bucket qualifies, the Maybe
     * is empty and the stream completes without items.
     */
    override fun queryHistory(
        st1: DeviceHandle?,
        list: MutableList<BinBucket?>?,
        map: Map<String?, String?>?
    ): Observable<GlobalBinDataEvent> { return Maybe.defer {
            selectBin(
                this,
                list!!.filterNotNull(),
                map as Map<String, String>,
                st1!!
            )
        }.flatMapObservable {
            Observable.merge(
                eventBus.observe()
                    .ofType<BinProcessedEvent>(BinProcessedEvent::class.java)
                    .take(1)
                    .ignoreElements()
                    .toObservable<GlobalBinDataEvent>(),
                Observable.just<GlobalBinDataEvent>(
                    it
                )
            )
        }
    }

    /**
     * Sends buckets to the board one at a time, keeps replies with a non-empty payload, and
     * reduces them to one pair with betterVersionedPair. An empty list gives an empty Maybe
     * because of the size filter.
     */
    private fun selectBin(
        context: SecureEntryManager,
        list: List<BinBucket>,
        map: Map<String, String>,
        st1: DeviceHandle
    ): Maybe<GlobalBinDataEvent> {
        // Cursor shared by fetch and map: fetchBinTlv reads the index, and the map then pairs the
        // reply with that same bucket and advances.
        val atomicInteger = AtomicInteger(0)
        CommonLog.info(context, "signed binBuckets size: %s", list.size)
        // With multi-bucket off, only the first bucket is fetched, because repeatUntil stops after
        // one round. Example: with three buckets and the flag on, rounds fetch indices 0, 1 and 2,
        // and reduce picks the better of (0 vs 1) vs 2.
        val containsKey = "1" == map[TerminalParams.Param.GBF_MULTI_BUCKET_ENABLED.name]
        CommonLog.info(context, "comparing multiple bucket enabled: %s", containsKey)

        return Observable.fromCallable { list.size }
            .filter { t: Int -> t > 0 }.flatMap {
                Observable.fromCallable { fetchBinTlv(context, st1, list, atomicInteger) }
                    .map { tag -> tag to list[atomicInteger.getAndIncrement()] }
            }
            .repeatUntil { !containsKey || atomicInteger.get() >= list.size }
            .filter { (tag) ->
                val payloadTag = tag.getTlv(14666842)
                // Replies without tag 14666842, or with an empty one, never take part in the
                // reduce.
                payloadTag != null && payloadTag.length > 0
            }
            .reduce { left, right -> with(context) { left betterVersionedPair right } }
            .map { toBucketResult(context, it) }
    }

    private fun fetchBinTlv(
        context: SecureEntryManager,
        st1: DeviceHandle,
        binList: List<BinBucket>,
        atomicInt: AtomicInteger
    ): BerTlv {
        // Reads the index without advancing it. The caller's map step does the increment.
        return context.fetchBinDataTlv(st1, binList[atomicInt.get()])
    }

    /**
     * Tag 14666842 is known to be present because selectBin filtered on it. A missing version tag
     * 14666843 defaults to a single zero byte.
     */
    private fun toBucketResult(context: SecureEntryManager, tagInfoPair: Pair<BerTlv, BinBucket>) : GlobalBinDataEvent{
        val tag = tagInfoPair.first
        val binInfo = tagInfoPair.second
        CommonLog.info(context, "get payloadTag and versionTag from best matched buckets")
        val payloadTag = tag.getTlv(14666842)
        val versionTag = tag.getTlv(14666843)
        val value = payloadTag.value
        val value2 = versionTag?.value ?: ByteArray(1)
        val binData = BinData(value, value2)
        return GlobalBinDataEvent(binData, binInfo.bucketType)
    }

    override fun submitBatch(batch: GlobalBinProcessingInfo?): Completable {
        // Storing the info and posting BinProcessedEvent happen on subscription. The post is what
        // completes a pending queryHistory stream.
        return Completable.fromAction { storeGlobalBinInfo(this, batch!!) }
    }

    private fun storeGlobalBinInfo(context: SecureEntryManager, processingInfo: GlobalBinProcessingInfo){
        CommonLog.info(context, "processed GlobalBinProcessingInfo")
        context.globalBinInfo = processingInfo
        context.eventBus.post(BinProcessedEvent())
    }

    override fun start(st: DeviceHandle): Single<StatusReport> {
        // Returns the cached board report, or reads it on the first call.
        return Single.fromCallable { fetchSecureBoard(st) }
    }

    /**
     * Synchronized so concurrent first callers send only one status request. The request carries
     * the default feature set under tag 14666795. When status tag 14666753 reports OK, the report
     * is built from the provision byte in tag 14666830 and the optional feature bytes in 14666796.
     * Otherwise a report from the fixed byte 58 is cached and never retried.
     */
    @Synchronized
    private fun fetchSecureBoard(st: DeviceHandle): StatusReport {
        if (this.secureBoard == null) {
            var newProvision: Byte
            var statusTag = BerTlv.createTlvContainer()
            var featureTag: BerTlv
            var frame: KernelFrame

            featureTag = BerTlv(
                14666795,
                SbFeatureSet.cloneDefaults()
            )
            statusTag.addChild(featureTag)
            frame = KernelFrame(FrameHeader.CLOVER_GET_STATUS_AND_FEATURES, statusTag)

            var returnedTlv = BerTlv.parse(transport.transfer(st, frame.toBytes()).payload)
            val commandStatusTLV = returnedTlv.getTlv(14666753)
            if (KernelErrorCodeType.fromCode(commandStatusTLV.value[0]) == KernelErrorCodeType.OK) {
                newProvision = returnedTlv.getTlv(14666830).value[0]
                this.secureBoard = StatusReport(newProvision)
                val featuresTLV = returnedTlv.getTlv(14666796)
                if(featuresTLV!= null){
                    this.secureBoard!!.session.setFeatures(featuresTLV.value)
                }
            } else {
                CommonLog.info(this, "SB error while fetching provision Status and Sb features")
                this.secureBoard = StatusReport(58.toByte())
            }
        }
        return this.secureBoard!!
    }

    override fun cancelPayment(result: ResultEvent?): Completable {
        // The posted ResultEvent is what the bypass wait in streamTransactions consumes.
        return Completable.fromAction { eventBus.post(result!!) }
    }

    override fun linkAccount(
        st: DeviceHandle?,
        pan: String?,
        expiry: String?,
        cvv: String?
    ): Completable {
        return Completable.fromCallable {
            setManualCardData(
                st!!,
                pan!!,
                expiry!!,
                cvv
            )
        }
    }

    /**
     * Checks run in order and the first failure throws: board feature, PAN length 12 to 19, expiry
     * length exactly 4, then CVV length 3 to 4 when a CVV is given. Example: an 11-character PAN
     * fails with xB8 before the expiry is looked at. Only lengths are checked.
     */
    private fun setManualCardData(
        st: DeviceHandle,
        pan: String,
        expiry: String,
        cvv: String?
    ) {
        fetchSecureBoard(st)
        if (!secureBoard!!.session.hasFeature(SbFeature.EXTERNAL_SET_MANUAL_CARD_DATA_RPC)) {
            CommonLog.error(this, "externally set Manual Card Detail is not supported")
            throw TamperException(TamperException.TamperReason.FEATURE_NOT_SUPPORTED)
        } else if (pan.length < 12 || pan.length > 19) {
            CommonLog.error(this, "card number length is not correct")
            throw TerminalException(
                ErrorCode2.xB8_PAN_LENGTH_NOT_CORRECT.code,
                ErrorCode2.xB8_PAN_LENGTH_NOT_CORRECT.message
            )
        } else if (expiry.length != 4) {
            CommonLog.error(this, "card expiration length is not correct")
            throw TerminalException(
                ErrorCode2.xB9_EXPIRY_DATE_LENGTH_NOT_CORRECT.code,
                ErrorCode2.xB9_EXPIRY_DATE_LENGTH_NOT_CORRECT.message
            )
        } else if (cvv != null && (cvv.length < 3 || cvv.length > 4)) {
            CommonLog.error(this, "Card CVV length is not correct")
            throw TerminalException(
                ErrorCode2.xBA_CVV_LENGTH_NOT_CORRECT.code,
                ErrorCode2.xBA_CVV_LENGTH_NOT_CORRECT.message
            )
        } else {
            // Values are sent as US-ASCII bytes. The CVV tag 14666858 is omitted when cvv is null.
            val tlvTree = BerTlv.createTlvContainer()
                .addChild(BerTlv(14666856, pan.toByteArray(StandardCharsets.US_ASCII)))
                .addChild(BerTlv(14666857, expiry.toByteArray(StandardCharsets.US_ASCII)))
            if (cvv != null) {
                tlvTree.addChild(BerTlv(14666858, cvv.toByteArray(StandardCharsets.US_ASCII)))
            }
            val state =
                transceiveStatic(st, KernelFrame(FrameHeader.CLOVER_SET_MANUAL_ENTRY_DATA, tlvTree))
            if (state.status != ManualEntryState.EntryStatus.OK) {
                CommonLog.error(this, "set externally Manual Card entry data failed")
                throw GatewayException("setExternalManualCardEntryData Failed")
            }
        }
    }

    /**
     * The println runs when this method is called. The transport cancel runs only when the
     * Completable is subscribed.
     */
    public override fun disconnectDevice(st: DeviceHandle?): Completable {
        println("SecureEntryMngr: cancelling...")
        return Completable.fromAction { transport.cancel(st!!) }
    }

    /**
     * Base64-decodes the bucket data and signature into tags 14666840 and 14666841 and returns the
     * whole parsed reply. The caller inspects the payload and version tags.
     */
    fun fetchBinDataTlv(
        st: DeviceHandle,
        binBucket: BinBucket
    ): BerTlv {
        val buffer: BerTlv = BerTlv.createTlvContainer()
            .addChild(
                BerTlv(
                    14666840,
                    Base64.decode(binBucket.bucketData, Base64.DEFAULT)
                )
            )
            .addChild(
                BerTlv(
                    14666841,
                    Base64.decode(binBucket.signature, Base64.DEFAULT)
                )
            )
        val wrapped = KernelFrame(FrameHeader.CLOVER_FETCH_BIN_DATA, buffer)
        return BerTlv.parse(transport.transfer(st, wrapped.toBytes()).payload)
    }

    /**
     * A pin block type override from the terminal config takes precedence over the request's
     * keyData. The SRED settings are packed into a GenericTagCollection under tag 14666802, and
     * transceiveStatic stores the reply's 14666802 tag in the returned state.
     */
    private fun fetchLegacyCryptoInner(st: DeviceHandle, keyConfig: KeyConfig, includeReadTracks: Boolean): ManualEntryState {
        CommonLog.info(this, "get legacy crypto tags for secure entry")
        var keyConfig2 = this.paymentConfig.getOverridePinBlockType()
        if (keyConfig2 == null) {
            keyConfig2 = keyConfig.keyData
        }
        val tlvs = GenericTagCollection()
        tlvs.addTag(GenericTag(Type.SRED_ENC_TYPE.value, byteArrayOf(keyConfig.keyType.code)))
        tlvs.addTag(GenericTag(Type.ONLINE_PIN_FORMAT.value, byteArrayOf(keyConfig2.formatCode)))
        tlvs.addTag(GenericTag(Type.SRED_ENC_FORMAT.value, byteArrayOf(keyConfig.keyAttributes.code)))
        // toByte keeps the low eight bits. Example: keyIndex 300 (0x12C) is sent as 0x2C.
        tlvs.addTag(GenericTag(Type.TX_OPERATION_MODE.value, byteArrayOf(keyConfig.keyIndex.toByte())))
        tlvs.addTag(GenericTag(Type.INCLUDE_TRACK1_AND_TRACK2_SRED.value, byteArrayOf(if (includeReadTracks) (1).toByte() else 0.toByte())))
        val buffer = BerTlv.createTlvContainer().addChild(BerTlv(14666802, tlvs.toModifiedTLV()))
        val frame = KernelFrame(FrameHeader.CLOVER_GET_LEGACY_CRYPTO, buffer)
        return transceiveStatic(st, frame)
    }

    override val statusUpdates: Observable<ManualEntryState?>
        get() = eventBus.observe().ofType(ManualEntryState::class.java).map { it }

    @Throws(Exception::class)
    private fun transceiveStatic(st: DeviceHandle?, frame: KernelFrame): ManualEntryState {
        val dataTLV = BerTlv.parse(transport.transfer(st!!, frame.toBytes()).payload)
        val state = ManualEntryState()
        val tag = dataTLV.getTlv(14666753)
        if (tag != null && tag.length == 1) {
            state.applyResult(KernelErrorCodeType.fromCode(tag.value[0]))
            for (singleTag in dataTLV.tlvList) {
                when (singleTag.tag) {
                    14666755 -> state.message = String(singleTag.value)
                    14666756 -> state.isCancelled = singleTag.value[0] != 0.toByte()
                    14666759 -> {
                        state.attempts = NumberCodec.decodeLong(singleTag.value, 16).toInt()
                    }
                    14666760 -> {
                        state.timeout = NumberCodec.decodeLong(singleTag.value, 16).toInt()
                    }
                    14666802 -> state.withTlv(singleTag)
                    // A first byte of 1 means PASS and any other value means FAIL. The card-number
                    // completion step checks this result when the BIN result requires it.
                    14666859 -> state.withTransactionType(if (singleTag.value[0] == 1.toByte()) CheckResult.PASS else CheckResult.FAIL)
                    14667011 -> cardLabel = String(singleTag.value)
                }
            }
        } else {
            state.status = ManualEntryState.EntryStatus.UNKNOWN
        }
        return state
    }

    override fun fetchRegionalRules(st: DeviceHandle?, rules: RegionalPaymentRules?, map: Map<String?, String?>?): Observable<CardPanEvent> {
        // One request per subscription. It emits the PAN event or fails with a ResultException.
        return Observable.fromCallable { fetchManualCardInner(this, st!!, map as Map<String, String>, rules!!) }
    }

    /**
     * Reads the entered PAN from tag 14666845, derives cardType from it, upgrades it to GIFT_CARD
     * for gift-card BINs, and rejects the entry if the regional rules forbid manual entry for the
     * final type. secureBoard must already be cached, because the gift-card path dereferences it
     * with !!.
     */
    private fun fetchManualCardInner(context: SecureEntryManager, st: DeviceHandle, emvTags: Map<String, String>, rules: RegionalPaymentRules): CardPanEvent {
        var statusTag: BerTlv = BerTlv.createTlvContainer()
        var frame: KernelFrame = KernelFrame(FrameHeader.CLOVER_FETCH_CARD_DATA, statusTag)
        var returnedTlv = BerTlv.parse(context.transport.transfer(st, frame.toBytes()).payload)
        var pan: BerTlv? = returnedTlv.getTlv(14666845) as BerTlv
        context.cardType = PaymentCardHelper.getCardType(String(pan!!.getValue()))
        var manualStr: String? = String(pan.getValue())
        // A gift-card BIN additionally requires the MANUAL_ENTRY_WHITELISTING board feature.
        if (GiftCardChecker.isGiftCardBin(context.context, manualStr!!, emvTags)) {
            context.cardType = CardType.GIFT_CARD
            if (!context.secureBoard!!.session.hasFeature(SbFeature.MANUAL_ENTRY_WHITELISTING)) {
                throw ResultException(ErrorCode2.xC3_MANUAL_ENTRY_WHITELISTING_MISSING)
            }
        }
        // Checked after the gift-card override, so a gift-card BIN is judged as GIFT_CARD.
        if (!rules.isManualCardEntryAllowed(context.cardType)) {
            CommonLog.error(
                context,
                "manual entry not allowed for card type %s",
                context.cardType.name
            )
            throw ResultException(ErrorCode2.xB2_MANUAL_ENTRY_NOT_SUPPORTED)
        }
        return CardPanEvent(String(pan.getValue()))
    }

    /**
     * Emits a start event, then polls the board in a tight loop until the entry completes, is
     * canceled or bypassed, or fails. Thrown exceptions reach the subscriber as onError through
     * Observable.create.
     */
    private fun buildSecureEntryLoop(
        st1: DeviceHandle,
        secEntryTypeInfo: SecEntryTypeInfo,
        paymentOptions: PaymentOptions,
        e: ObservableEmitter<PaymentEvent>
    ) {
        fetchSecureBoard(st1)
        // Stops before sending anything if the subscriber has already gone away.
        if (e.isDisposed) return

        val fieldType = secEntryTypeInfo.secEntryType
        val keyConfig = paymentOptions.createRequest(HashMap(secEntryTypeInfo.terminalParams))!!

        if (secEntryTypeInfo.allowBinRangeChecks) {
            entryState?.let {
                // Throws only when a PIN is required for this BIN and the cached board explicitly
                // reports the key format as not allowed. A null report compares as null, not
                // false, and passes.
                if (it.isPinRequired && fieldType === SecureEntryField.PIN && secureBoard?.status?.isAllowedFormat(keyConfig.keyData) == false) {
                    CommonLog.error(this, "Secure board exception, reason: PIN_KEY_MISSING")
                    throw TamperException(TamperException.TamperReason.PIN_KEY_MISSING)
                }
            }
        }

        // Skips the field with an empty completion when the BIN result lets CVV be bypassed or
        // does not require a PIN.
        if (secEntryTypeInfo.allowBinRangeChecks && entryState != null && (
                (fieldType === SecureEntryField.CCV && entryState!!.isBypassCvv) ||
                        (fieldType === SecureEntryField.PIN && !entryState!!.isPinRequired))) {
            e.onComplete()
            return
        }

        // The start event is emitted before any poll, so subscribers see it ahead of keypress
        // events.
        e.onNext(buildSecureEntryResult(st1, secEntryTypeInfo))

        // There is no delay between polls. Each iteration waits only on the blocking transport
        // transfer.
        do {
            val frame = KernelFrame(
                if (fieldType === SecureEntryField.PIN) FrameHeader.CLOVER_PIN_ENTRY_POLL else FrameHeader.CLOVER_MANUAL_POLL,
                BerTlv.createTlvContainer()
            )
            val state = transceiveStatic(st1, frame)
            when (state.status) {
                // Keypress echoes keep the loop running.
                ManualEntryState.EntryStatus.ECHO -> e.onNext(SecureEntryKeypressEvent(state.message, state.isCancelled))
                ManualEntryState.EntryStatus.OK -> {
                    if (fieldType === SecureEntryField.CARD_NUMBER && secEntryTypeInfo.allowBinRangeChecks) {
                        // Example: a completed message "123456789012" gives the BIN "123456",
                        // which is used to look up the range rules that later PIN and CVV entries
                        // read.
                        val bin = state.message!!.substring(0, 6)
                        entryState = paymentOptions.findResponse(bin, secEntryTypeInfo)
                        if (entryState!!.isValidLuhnRequired && state.transactionType == CheckResult.FAIL) {
                            CommonLog.error(this, "Secure entry exception: Invalid Card Number")
                            throw ResultException(ErrorCode2.xB5_INVALID_CARD_NUMBER)
                        }
                    }
                    // Posting the state lets statusUpdates observers see the result before this
                    // stream completes.
                    eventBus.post(state)
                    e.onNext(SecureEntryCompleteEvent(fieldType, state.transactionType))
                    e.onComplete()
                    return
                }
                ManualEntryState.EntryStatus.SEC_ENTRY_BYPASS -> {
                    // When bypass is allowed, the AID-screen flag is flipped and entry restarts
                    // with a new start frame without leaving the loop. Otherwise the bypass event
                    // is emitted, and streamTransactions then waits for a ResultEvent.
                    if (isBypassAllowed(secEntryTypeInfo)) {
                        secEntryTypeInfo.aidScreen = !secEntryTypeInfo.aidScreen
                        e.onNext(buildSecureEntryResult(st1, secEntryTypeInfo))
                        continue
                    }
                    e.onNext(PaymentEvent(EventType.SECURE_ENTRY_BYPASS))
                    e.onComplete()
                    return
                }
                ManualEntryState.EntryStatus.CANCEL_PRESSED -> {
                    // Example: with BIN checks on and isBypassCvv true, bypass is false, so cancel
                    // posts the state and emits SecureEntryCanceledEvent.
                    val bypass = if (secEntryTypeInfo.allowBinRangeChecks && entryState != null) {
                        isBypassAllowed(secEntryTypeInfo) && secEntryTypeInfo.allowBypass && !entryState!!.isBypassCvv
                    } else {
                        isBypassAllowed(secEntryTypeInfo) && secEntryTypeInfo.allowBypass
                    }
                    if (bypass) {
                        e.onNext(PaymentEvent(EventType.SECURE_ENTRY_BYPASS))
                    } else {
                        eventBus.post(state)
                        e.onNext(SecureEntryCanceledEvent(fieldType))
                    }
                    e.onComplete()
                    return
                }
                // Timeout, card removal and any other status end the stream with a ResultException
                // carrying the matching error code.
                ManualEntryState.EntryStatus.TIMEOUT -> {
                    CommonLog.error(this, "Secure entry exception: timeout")
                    throw ResultException(ErrorCode2.x99_TIMEOUT)
                }
                ManualEntryState.EntryStatus.CARD_REMOVED -> {
                    CommonLog.error(this, "Secure entry exception: Card Removed")
                    throw ResultException(ErrorCode2.x9F_CARD_REMOVED)
                }
                else -> {
                    CommonLog.error(this, "Secure entry exception: Undefined Error")
                    throw ResultException(ErrorCode2.xFF_NOT_DEFINED)
                }
            }
        } while (true)
    }

    /**
     * True only for a PIN field with the random-pad parameter "1" and the avocado flag 1. The
     * result therefore depends on the cached board report.
     */
    private fun isBypassAllowed(secEntryTypeInfo: SecEntryTypeInfo): Boolean {
        var avocadoFlag = isAvocadoSupported(secEntryTypeInfo.terminalParams)
        if((secEntryTypeInfo.secEntryType.equals(SecureEntryField.PIN)) && ("1" == secEntryTypeInfo.terminalParams[TerminalParams.Param.RND_PINPAD_ENABLED.name]) && (avocadoFlag.toInt() == 1))
            return true
        else
            return false
    }

    public override fun submit(
        st: DeviceHandle,
        keyConfig: KeyConfig?,
        shouldReadTracks: Boolean
    ): Single<ManualEntryState> {
        // Track data inclusion is sent as off.
        return Single.fromCallable { legacyCryptoForSubmit(st, keyConfig!!, false) }
    }

    private fun legacyCryptoForSubmit(st: DeviceHandle, keyConfig: KeyConfig, shouldReadTracks: Boolean): ManualEntryState {
        return fetchLegacyCryptoInner(st, keyConfig, shouldReadTracks)
    }
}

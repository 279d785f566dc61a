/*
 * Declares the reader-facing payment device contract in RxJava terms: streams of typed results for
 * swipe, read, detect and processor-pair flows, Singles for MAC operations, responses and
 * firmware, a Maybe for pending bin data, and Completables for configuration, keys, reset,
 * display, receipts and session end. Many returns are nullable, so callers must check before
 * subscribing. The nested CapabilityFlags answers reader feature questions from a DetectParam and
 * a TerminalConfig, falling back to false where regional rules are absent.
 */
package com.calvotro.payment.device

import com.calvotro.common.securepay.SecurePayHelper
import com.calvotro.reader.TerminalConfig
import com.calvotro.contactless.command.ReaderOption.ReaderFeatures
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CashBackParam
import com.calvotro.payment.model.CvvMode
import com.calvotro.payment.model.DccParam
import com.calvotro.payment.model.DetectParam
import com.calvotro.payment.model.GlobalBinChecker
import com.calvotro.payment.model.GlobalBinData
import com.calvotro.payment.model.GlobalBinInfoParam
import com.calvotro.payment.model.Language
import com.calvotro.payment.model.MacGenerationParam
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.ReadParam
import com.calvotro.payment.model.RemoveCardEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SurchargeParam
import com.calvotro.payment.model.SwipeParam
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.v3.payments.v

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentDevice2 {

    /**
     * Nullable on two levels: the observable itself may be null, and each emitted TypedResult may
     * be null.
     */
    fun streamLogs(deviceHandle: DeviceHandle?, emvPaymentStatusCallback: SwipeParam?): Observable<TypedResult?>?

    fun streamResponses(deviceHandle: DeviceHandle?, param: ReadParam?): Observable<TypedResult?>?

    fun registerDevice(deviceConnector: v?): Completable?

    fun streamStatus(deviceHandle: DeviceHandle?, secEntryType: DetectParam?): Observable<TypedResult?>?

    fun streamEvents(deviceHandle: DeviceHandle?, keyConfig: ProcessorPair?): Observable<TypedResult?>?

    fun executeOperation(deviceHandle: DeviceHandle?, encRequestFieldName: GlobalBinChecker?, term: MacGenerationParam?): Single<SecurePayHelper?>?

    fun loadConfig(deviceHandle: DeviceHandle?, dccParam: DccParam?): Completable

    /**
     * closeDevice may return null, while resetDevice and flushDevice return a non-null
     * Completable; keep that difference in mind when wiring teardown.
     */
    fun closeDevice(deviceHandle: DeviceHandle?): Completable?

    fun resetDevice(deviceHandle: DeviceHandle?): Completable

    fun updateKeys(deviceHandle: DeviceHandle?, cashBack: CashBackParam?): Completable?

    fun flushDevice(deviceHandle: DeviceHandle?): Completable

    fun handleAlert(captureEnabinfo: CardAccountType?): Completable?

    fun sendDisplayMessage(language: Language?): Completable?

    fun endSession(mutePinpad: SecurePayHelper?): Completable

    fun sendReceipt(store: GlobalBinInfoParam?): Completable?

    fun isDeviceSupported(transactionType: TransactionType?): Boolean

    fun writeRecord(appData: ApplicationIdentifier2?): Completable?

    fun applyProfile(deviceHandle: DeviceHandle?, surcharge: SurchargeParam?): Completable

    fun cancelRequest(resultEvent: ResultEvent?): Completable?

    fun watchState(deviceHandle: DeviceHandle?): Observable<RemoveCardEvent?>?

    fun fetchResponses(deviceHandle: DeviceHandle?, param: ReadParam?): Single<TypedResult?>?

    fun readFirmware(deviceHandle: DeviceHandle?): Single<ByteArray?>?

    fun findPending(deviceHandle: DeviceHandle?, transactionId: MutableList<BinBucket?>?, timeoutMs: Map<String?, String?>?): Maybe<GlobalBinData?>?

    fun getMaxIdleMillis(): Long

    fun getRetryDelayMillis(): Long

    /**
     * Reader feature flags derived from the detect parameters and the terminal config.
     */
    class CapabilityFlags (
        private val status: DetectParam,
        private val processor: TerminalConfig
    ) : ReaderFeatures {
        /**
         * True only when the detect parameters' read mode equals ENHANCED_CVV_MODE; any other mode
         * yields false.
         */
        override fun isEnhancedCvv(): Boolean {
            val isIdeasMode = status.dataReadMode == CvvMode.ENHANCED_CVV_MODE
            return isIdeasMode
        }

        /**
         * Passes the detect parameters' zero-CVM-limit flag through unchanged.
         */
        override fun isCtlsFinalSelect(): Boolean {
            return status.useZeroCvmLimit
        }

        /**
         * True whenever the terminal config has any card emulation handler set, whatever that
         * handler is.
         */
        override fun isCardEmulator(): Boolean {
            return processor.cardEmulationHandler != null
        }

        /**
         * Reads regional rules through the detect parameters' regional processor; when
         * getRegionalRules returns null the elvis operator yields false, so absent rules disable
         * breakout.
         */
        override fun isBreakoutEnabled(): Boolean {
            return status.regionalProcessor.getRegionalRules()?.isAlwaysBreakOnCtlsFinalSelect ?: false
        }

        /**
         * Delegates to the terminal config on each call, with no caching.
         */
        override fun isApduTrace(): Boolean {
            return processor.isApduTraceEnabled()
        }

        /**
         * Same null-to-false fallback as isBreakoutEnabled, over the plaintext track 2 rule.
         */
        override fun isPlaintextTrack2(): Boolean {
            return status.regionalProcessor.getRegionalRules()?.isPlaintextTrack2 ?: false
        }

        /**
         * Same fallback again: rules present with the flag off and no rules at all both give
         * false.
         */
        override fun isLegacyBits(): Boolean {
            return status.regionalProcessor.getRegionalRules()?.isLegacyBits ?: false
        }
    }
}

package com.calvotro.reader

import com.calvotro.core.api.terminal.ApplicationIdentifier
import com.calvotro.payment.device.ByteSource
import com.calvotro.payment.model.TrackDataFormat
import com.calvotro.sdk.v3.payments.CardEntryType
import com.calvotro.sdk.v3.payments.CvmResult
import com.calvotro.sdk.v3.payments.t

interface TerminalConfig {

    /**
     * Every constructor argument except paymentData feeds only a stored property or nothing;
     * voidPaymentIfZeroAmountAuth and txFlowSource are accepted but never read.
     */
    open class TransactionSettings2 constructor(
        paymentData: t?,
        private val amount: Long,
        private val cvmResult: CvmResult?,
        private val isSbMobileSession: Boolean,
        private val additionalOption: Boolean,
        private val totalAmountExcludingTips: Long,
        voidPaymentIfZeroAmountAuth: Boolean,
        txFlowSource: Int,
        private val isOfflineModeEnabled: Boolean) {

        /**
         * The lookups below have no effect on state, so removing them changes nothing observable
         * unless the called accessors have side effects.
         */
        init {
            // Reads the card's AID and entry type; the results are not kept
            paymentData?.r()?.l()?.let { extras ->
                if (extras.containsKey("applicationIdentifier")) {
                    extras["applicationIdentifier"]?.let { aid ->
                        ApplicationIdentifier.fromString(aid)?.isCommon()
                    }
                }
            }
            // The entry type constant is evaluated and discarded; no field records whether the
            // card was contactless.
            paymentData?.r()?.let {
                it.b()
                CardEntryType.EMV_CONTACTLESS
            }
        }

        /**
         * Returns
         *   true if [isSbMobileSession] is set and the CVM result is SIGNATURE, SIGNATURE_AND_PIN or SIGNATURE_ON_PAPER,
         *   false otherwise
         */
        fun isSignatureRequired(): Boolean? =
            if (!isSbMobileSession) false
            else cvmResult?.let {
                // Only the three signature variants count; PIN-only or no-CVM results yield false.
                when (it) {
                    CvmResult.SIGNATURE,
                    CvmResult.SIGNATURE_AND_PIN,
                    CvmResult.SIGNATURE_ON_PAPER -> true
                    else -> false
                }
            } ?: false

    }

    /**
     * Override for the track data pin block type
     */
    fun getOverridePinBlockType(): TrackDataFormat?

    /**
     * Override for the transaction currency code
     */
    val overrideTxCurrencyCode: Int

    /**
     * Timeout in seconds for removing the card
     */
    val removeCardTimeoutInSecs: Int

    /**
     * Handler for card emulation
     */
    val cardEmulationHandler: ByteSource?

    /**
     * Returns true if apdu tracing is enabled
     */
    fun isApduTraceEnabled(): Boolean

    /**
     * Returns true if Interac L3 testing is enabled
     */
    fun isInteracL3TestingEnabled(): Boolean

    /**
     * Returns true if SB logs are disabled
     */
    fun isSbLogsDisabled(): Boolean
}

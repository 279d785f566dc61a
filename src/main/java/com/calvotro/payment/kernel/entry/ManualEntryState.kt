/*
 * Holds the state of a manual entry session: a status mapped from a kernel error code, plus TLV
 * data and a check result set through chained builder calls. The attempt and timeout counters,
 * message and cancel flag are plain settable fields.
 */
package com.calvotro.payment.kernel.entry

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.payment.model.CheckResult

class ManualEntryState {
    /**
     * @return session state
     */
    var status: EntryStatus = EntryStatus.UNKNOWN

    var message: String = ""
    var isCancelled: Boolean = false

    var attempts: Int = 0
    var timeout: Int = 0

    /**
     * @return Tlv payload
     */
    var tlv: BerTlv? = null
        private set
    var transactionType: CheckResult = CheckResult.NA
        private set

    // custom code to indicated session status
    enum class EntryStatus(code: Byte) {
        OK(0),
        WRONG_STATE(1),
        PARAMS(2),
        TIMEOUT(3),
        CANCEL_PRESSED(4),
        UNKNOWN(5),
        ECHO(6),
        CARD_REMOVED(7),
        SEC_ENTRY_BYPASS(8),
        RETRY(9);

        companion object
    }

    /**
     * Utility to convert API representation to internal representation.
     */
    fun applyResult(kestatus: KernelErrorCode?) {
        // Null and any code without an entry here map to UNKNOWN; ERR_SEC_ENTRY_RETRY maps to
        // RETRY.
        this.status = when (kestatus) {
            KernelErrorCode.OK -> EntryStatus.OK
            KernelErrorCode.WRONG_STATE -> EntryStatus.WRONG_STATE
            KernelErrorCode.TIMEOUT -> EntryStatus.TIMEOUT
            KernelErrorCode.CANCEL_PRESSED -> EntryStatus.CANCEL_PRESSED
            KernelErrorCode.UNKNOWN -> EntryStatus.UNKNOWN
            KernelErrorCode.ECHO -> EntryStatus.ECHO
            KernelErrorCode.CARD_REMOVED -> EntryStatus.CARD_REMOVED
            KernelErrorCode.SEC_ENTRY_BYPASS -> EntryStatus.SEC_ENTRY_BYPASS
            KernelErrorCode.ERR_SEC_ENTRY_RETRY -> EntryStatus.RETRY
            else -> EntryStatus.UNKNOWN
        }
    }

    /**
     * Returns this same instance so calls can be chained; passing null clears the stored TLV.
     */
    fun withTlv(tlv: BerTlv?): ManualEntryState {
        this.tlv = tlv
        return this
    }

    fun withTransactionType(transactionType: CheckResult): ManualEntryState {
        this.transactionType = transactionType
        return this
    }
}

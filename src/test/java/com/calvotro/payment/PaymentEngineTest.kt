/*
 * Tests the AID selection rules built on UkIeRegionalPaymentRules with default terminal params, as
 * plain JUnit without Robolectric. It covers the refusal of one AID for DATA transactions, the
 * dropping of AIDs listed in the terminal's cash advance ban, and the reading of the quick chip
 * amount.
 */
package com.calvotro.payment

import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.regionalization.UkIeRegionalPaymentRules
import com.calvotro.payment.data.processor.config.AidSelectionRules
import com.calvotro.payment.model.ApplicationIdentifier
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentEngineTest {

    private val rules = AidSelectionRules(UkIeRegionalPaymentRules(TerminalParams()))
    private val interac = Type.hexStringToByteArray("A0000002771010")
    private val visa = Type.hexStringToByteArray("A0000000031010")

    @Test
    fun dataTransactionsRefuseCardsThatCannotBeVaulted() {
        // Only the interac AID in a DATA transaction gets true with x9C; visa, or a SALE, gives
        // false with x00_N_A.
        assertEquals(Pair(true, ErrorCode2.x9C_INTERACT_NOT_VAULTED), rules.decryptPayload(interac, TransactionType.DATA))
        assertEquals(Pair(false, ErrorCode2.x00_N_A), rules.decryptPayload(visa, TransactionType.DATA))
        assertEquals(Pair(false, ErrorCode2.x00_N_A), rules.decryptPayload(interac, TransactionType.SALE))
    }

    @Test
    fun cashAdvanceDropsTheAidsTheTerminalForbids() {
        val visaApp = ApplicationIdentifier("VISA", visa, false)
        val candidates = mutableListOf(visaApp, ApplicationIdentifier("INTERAC", interac, false))
        // The banned list holds a prefix of the interac AID rather than the full value. The test
        // expects that entry to be dropped for CASH_ADVANCE, while SALE keeps both candidates.
        val params = mapOf(TerminalParams.Param.CASHADVANCE_NOT_ALLOWED_AIDS.name to "A000000277")
        assertEquals(listOf(visaApp),
            rules.buildRoute(candidates, EntryMode2.SWIPE, params, TransactionType.CASH_ADVANCE))
        assertEquals(candidates, rules.buildRoute(candidates, EntryMode2.SWIPE, params, TransactionType.SALE))
    }

    @Test
    fun quickChipAmountIsReadFromTheTerminalParams() {
        assertEquals(500L, rules.parseDuration(mapOf(TerminalParams.Param.QUICK_CHIP_DEFAULT_AMOUNT.name to "500")))
        // A missing parameter reads as 0.
        assertEquals(0L, rules.parseDuration(emptyMap()))
    }
}

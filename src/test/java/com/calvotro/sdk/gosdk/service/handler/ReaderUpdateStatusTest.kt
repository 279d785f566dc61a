/*
 * Checks that SbForceUpdateStatusMapper, given one update-progress value, emits the reader
 * statuses for that step. While updating it emits the progress value; after completion it emits
 * UpdateComplete and then Ready; with no update it emits only Ready.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.model.AidInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class ReaderUpdateStatusTest {
    @Test
    fun forcedSecureBoardUpdateReportsProgressThenReady() {
        val reader = ReaderInfo.createTeaLeafReaderType("AA:01", "Reader 01")
        // Each call maps one progress value and collects every status emitted until completion.
        // current defaults to -1 for steps whose value is not checked.
        fun statuses(step: AidInfo.UpdateStep, current: Int = -1) =
            Observable.wrap(SbForceUpdateStatusMapper(reader)(AidInfo.UpdateProgress(step, current))).toList().blockingGet()
        assertEquals(listOf(CardReaderStatus.SpFirmwareUpdateInProgress(40)), statuses(AidInfo.UpdateStep.PROCESS_UPDATE, 40))
        assertEquals(listOf(CardReaderStatus.UpdateComplete, CardReaderStatus.Ready(reader)), statuses(AidInfo.UpdateStep.PROCESS_COMPLETED))
        assertEquals(listOf(CardReaderStatus.Ready(reader)), statuses(AidInfo.UpdateStep.NO_UPDATE))
    }
}

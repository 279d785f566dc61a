/*
 * Covers two reader pieces. The first is SbForceUpdateStatusMapper, which turns one
 * update-progress step into a finite stream of reader statuses. The second is
 * IngenicoReaderManagerImpl, which finds the connected reader among those GetConnectedReaders
 * emits.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.model.AidInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders
import io.reactivex.Observable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ReaderUpdateStatusTest {
    @Test
    fun forcedSecureBoardUpdateReportsProgressThenReady() {
        val reader = ReaderInfo.createTeaLeafReaderType("AA:01", "Reader 01")
        // Runs the mapper on a single step and collects every status it emits. toList only yields
        // once the stream completes. current defaults to -1 for steps that carry no percentage.
        fun statuses(step: AidInfo.UpdateStep, current: Int = -1) =
            Observable.wrap(SbForceUpdateStatusMapper(reader)(AidInfo.UpdateProgress(step, current))).toList().blockingGet()
        // A processing step at 40 reports progress 40. Completion reports UpdateComplete and then
        // Ready for the same reader. NO_UPDATE goes straight to Ready.
        assertEquals(listOf(CardReaderStatus.SpFirmwareUpdateInProgress(40)), statuses(AidInfo.UpdateStep.PROCESS_UPDATE, 40))
        assertEquals(listOf(CardReaderStatus.UpdateComplete, CardReaderStatus.Ready(reader)), statuses(AidInfo.UpdateStep.PROCESS_COMPLETED))
        assertEquals(listOf(CardReaderStatus.Ready(reader)), statuses(AidInfo.UpdateStep.NO_UPDATE))
    }

    @Test
    fun aConnectedReaderIsFoundBehindAPairedButUnconnectedRp350() {
        val rp450 = ReaderInfo.createReaderInfo(ReaderInfo.ReaderType.RP450, true, "S450", "AA:02", "RP450")
        // A dynamic proxy answers getString by itself. Every other repository method emits a
        // reader from createRP350ReaderType, followed by rp450, which was built with the true
        // flag.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IngenicoReaderRepository::class.java)) { _, method, _ ->
            if (method.name == "getString") "" else Observable.just(ReaderInfo.createRP350ReaderType(), rp450) } as IngenicoReaderRepository
        val manager = IngenicoReaderManagerImpl().apply { getConnectedReaders = GetConnectedReaders(repository) }
        // assertSame needs the very rp450 instance, and blockingSingle needs exactly one reader to
        // come out.
        assertSame(rp450, manager.getConnectedIngenicoReader().blockingSingle())
    }
}

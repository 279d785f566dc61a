/*
 * Runs NettyApiService and TransferHelper against an order server started in-process for each test
 * and stopped after it. The tests cover table locking between pads, the spend-free list callback,
 * refusal of an unknown label, and how the refresh callbacks handle a success that carries no
 * data.
 */
package com.telletro.frontpad.control.api

import android.app.Application
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.control.repository.RefreshDinnerAreaCallback
import com.telletro.frontpad.control.repository.RefreshTagCallBack
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.transfer.netty.startOrderServer
import com.telletro.frontpad.transfer.netty.usePad
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NettyApiServiceTest {
    private val server = startOrderServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aTableLockedByOnePadIsRefusedToAnotherUntilReleased() = runBlocking {
        assertTrue(NettyApiService.checkTableStatus("T1"))
        // usePad switches the identity the client speaks as. The release made later as pad-1 shows
        // that the first check, which took T1, came from pad-1.
        usePad("pad-2")
        assertFalse(NettyApiService.checkTableStatus("T1"))
        usePad("pad-1")
        NettyApiService.releaseTableLock()
        // Half a second lets the release reach the server before pad-2 checks again.
        Thread.sleep(500)
        usePad("pad-2")
        assertTrue(NettyApiService.checkTableStatus("T1"))
    }

    @Test
    fun theShopsSpendFreeActivityArrivesWithoutError() {
        val result = CompletableFuture<Any?>()
        // The callback receives an error or a list. Completing with the error when there is one
        // makes a failure show up in the assertion rather than as a ten-second timeout.
        NettyApiService.getSpendFreeList { t, list -> result.complete(t ?: list.map { it.enName }) }
        assertEquals(listOf("Free milk tea over \$20"), result.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun aRefusalBecomesCustomExceptionWithTheServerMessage() = runBlocking {
        // The server's refusal text has to arrive unchanged in CustomException.msg. Any other
        // exception type fails the cast.
        val error = runCatching { TransferHelper.sendRequest<Any?>("no/such/label", emptyMap(), keepTime = 3) }.exceptionOrNull()
        assertEquals("Unknown label: no/such/label", (error as CustomException).msg)
    }

    @Test
    fun aSuccessWithoutDataGivesNoAreasAndNoTags() {
        val results = mutableListOf<Any?>()
        // A response built with code 1 carries no data. Both callbacks have to resume with an
        // empty list, because an exception would be rethrown by getOrThrow and fail the test.
        RefreshDinnerAreaCallback(Continuation(EmptyCoroutineContext) { results.add(it.getOrThrow()) }, "dinner/query/area").onResult(ResponseProtocol(1))
        RefreshTagCallBack(Continuation(EmptyCoroutineContext) { results.add(it.getOrThrow()) }, "tag/query").onResult(ResponseProtocol(1))
        assertEquals(listOf(emptyList<Any>(), emptyList<Any>()), results)
    }
}

package com.telletro.frontpad.control.api

import android.app.Application
import com.evrivex.clientlib.Constant
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.LoopbackOrderServer
import com.telletro.frontpad.transfer.netty.LoopbackOrderServer.Companion.fail
import com.telletro.frontpad.transfer.netty.LoopbackOrderServer.Companion.ok
import com.telletro.frontpad.transfer.netty.TransferHelper
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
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
    private val lockedTables = mutableSetOf("T2")
    private val server = LoopbackOrderServer { label, params ->
        when (label) {
            Constant.LABEL_SHOP_CHECK_ORDER_HOLDER -> ok(lockedTables.add(params.getValue("id")))
            Constant.LABEL_SHOP_UPDATE_ORDER_HOLDER -> ok(lockedTables.remove(params.getValue("id")))
            Constant.LABEL_SHOP_GET_SPEND_FREE_LIST -> ok(listOf(mapOf("id" to 7, "enName" to "Free drink")))
            else -> fail("unknown label $label")
        }
    }

    @After
    fun stop() = server.close()

    @Test
    fun locksATableOnlyWhileItIsFreeAndReleasesItOnce() = runBlocking {
        assertFalse(NettyApiService.checkTableStatus("T2"))
        assertTrue(NettyApiService.checkTableStatus("T1"))
        NettyApiService.releaseTableLock()
        NettyApiService.releaseTableLock()
        Thread.sleep(500)
        assertEquals(setOf("T2"), lockedTables)
        assertEquals(1, server.requests.count { it.label == Constant.LABEL_SHOP_UPDATE_ORDER_HOLDER })
        assertEquals("pad-1", server.requests.first().params["msn"])
    }

    @Test
    fun spendFreeListArrivesAsEntities() {
        val result = CompletableFuture<Any?>()
        NettyApiService.getSpendFreeList { t, list -> result.complete(t ?: list.single().id) }
        assertEquals(7L, result.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun aRefusalBecomesCustomExceptionWithTheServerMessage() = runBlocking {
        val error = runCatching { TransferHelper.sendRequest<Any?>("no/such/label", emptyMap(), keepTime = 3) }.exceptionOrNull()
        assertEquals("unknown label no/such/label", (error as CustomException).msg)
        assertEquals("3", server.requests.single().params["keep_time"])
    }
}

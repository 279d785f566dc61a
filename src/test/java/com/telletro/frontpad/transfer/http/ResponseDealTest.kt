/*
 * Checks commonDeal and silenceDeal on flows of BaseResponse. A test subscriber records every
 * event posted on the bus. Both helpers pass only successful data to the block. Under commonDeal,
 * progress events are posted and failures become toasts carrying the response message or the
 * exception message. The recorded list gives the exact order expected.
 */
package com.telletro.frontpad.transfer.http

import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.registerEvent
import com.telletro.frontpad.control.event.unRegisterEvent
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test

class ResponseDealTest {
    /**
     * Collects every event posted while registered, in the order they arrive.
     */
    class Events {
        val seen = mutableListOf<String>()

        @Subscribe
        fun on(event: Any) {
            // Toasts are recorded with their text, and any other event by its class name.
            seen += when (event) {
                is EventToast.ToastString -> "toast ${event.toastString}"
                else -> event.javaClass.simpleName
            }
        }
    }

    @Test
    fun commonDealShowsProgressAndToastsFailuresWhileSilenceDealDropsThem() = runBlocking {
        // Registered before the flows run and unregistered before the checks, so every event
        // posted meanwhile is recorded.
        val events = Events().apply { registerEvent() }
        val got = mutableListOf<Int>()
        // Only the code-200 response reaches the block; the code-500 one is turned into a toast
        // with its message.
        flowOf(BaseResponse(200, "ok", 1), BaseResponse(500, "shop closed", 2)).commonDeal { got += it }
        flow<BaseResponse<Int>> { throw IllegalStateException("offline") }.commonDeal { got += it }
        // silenceDeal passes only the success 4; the failing response and, below, the thrown
        // exception reach neither the block nor got.
        flowOf(BaseResponse(500, "shop closed", 3), BaseResponse.newSuccess(4)).silenceDeal { got += it }
        flow<BaseResponse<Int>> { throw IllegalStateException("offline") }.silenceDeal { got += it }
        events.unRegisterEvent()
        assertEquals(listOf(1, 4), got)
        assertEquals(
            listOf("Processing", "toast shop closed", "Success", "Processing", "Success", "toast offline"),
            events.seen,
        )
    }
}

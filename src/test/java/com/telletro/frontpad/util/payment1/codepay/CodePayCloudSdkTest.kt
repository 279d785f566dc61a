/*
 * Checks CodePayCloudSdk.toBatchWithSuspend against a local HttpServer. The server records each
 * posted body and answers from a queue of canned JSON replies, one per request. The first reply,
 * code 404 "transaction does not exist", is expected to count as a successful close of an empty
 * batch. The second, code 500, is expected to be a failure that carries its msg. gatewayUrl points
 * at the port the system chose, because the server is bound to port 0.
 */
package com.telletro.frontpad.util.payment1.codepay

import com.sun.net.httpserver.HttpServer
import com.telletro.frontpad.util.payment1.codepay.openapi.BatchCloseRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress

class CodePayCloudSdkTest {

    @Test
    fun batchCloseIsPostedAsItsMethodAndAnEmptyBatchCountsAsClosed() {
        val answers = ArrayDeque(listOf("""{"code":"404","msg":"transaction does not exist"}""", """{"code":"500","msg":"busy"}"""))
        var posted = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            posted = ex.requestBody.readBytes().decodeToString()
            // ArrayDeque.removeFirst throws when the queue is empty, so a third request would find
            // no answer.
            val body = answers.removeFirst().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            CodePayCloudSdk.gatewayUrl = "http://127.0.0.1:${server.address.port}/"
            val request = BatchCloseRequest().apply { merchant_no = "M1"; terminal_sn = "T1" }
            val empty = runBlocking { CodePayCloudSdk.toBatchWithSuspend(request) }
            // The posted JSON must name the method "batch.close" and carry the request's
            // terminal_sn.
            assertTrue(posted.contains("\"method\":\"batch.close\""))
            assertTrue(posted.contains("\"terminal_sn\":\"T1\""))
            assertTrue(empty.result.success)
            val failed = runBlocking { CodePayCloudSdk.toBatchWithSuspend(request) }
            assertFalse(failed.result.success)
            assertEquals("busy", failed.result.msg)
        } finally {
            server.stop(0)
        }
    }
}

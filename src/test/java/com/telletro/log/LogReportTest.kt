/*
 * Robolectric tests of LogReport uploading. withLogServer starts a JDK HttpServer on a free
 * loopback port that queues each request's path and body and answers with a code-200 JSON reply.
 * It also sets the free memory that ActivityManager reports, points LogReport at the server, and
 * afterwards deletes up to 100 stored logs and stops the server. One test writes logs and waits
 * for a batch upload and the deletion of that batch. The other runs UploadWorker by hand, several
 * times in a row, with free memory at the threshold.
 */
package com.telletro.log

import android.app.Application
import android.app.ActivityManager
import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.telletro.log.dpq.DBLogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogReportTest {

    /**
     * The server handler runs on the server's own thread while the tests poll with a timeout, so a
     * blocking queue hands the requests across.
     */
    private val bodies = LinkedBlockingQueue<Pair<String, String>>()

    /** Runs [block] with LogReport uploading to a local server and the given free memory; leftover logs go after. */
    private fun withLogServer(availMem: Long, block: (Context) -> Unit) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                bodies.add(ex.requestURI.path to ex.requestBody.readBytes().decodeToString())
                val ok = "{\"code\":200,\"msg\":\"ok\"}".toByteArray()
                ex.sendResponseHeaders(200, ok.size.toLong())
                ex.responseBody.use { it.write(ok) }
            }
            start()
        }
        try {
            val context = RuntimeEnvironment.getApplication()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The threshold is 1 MiB. The batch test reports 1 GiB free, while the worker test
            // reports exactly 1 MiB, equal to the threshold.
            shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { this.availMem = availMem; threshold = 1L shl 20 })
            LogReport.init(context, "http://127.0.0.1:${server.address.port}/", "m-1", "u-1", false)
            block(context)
        } finally {
            // Cleanup sits in finally so that stored logs are removed even when an assertion
            // fails, and the next test starts from an empty store.
            DBLogUtils.deleteLogList(DBLogUtils.getLogList(100))
            server.stop(0)
        }
    }

    @Test
    fun storedLogsAreUploadedInBatchesOfThirtyAndDeletedAfterSuccess() {
        withLogServer(1L shl 30) {
            // 31 logs are one more than the expected batch of 30, so exactly one must be left
            // behind.
            repeat(31) { LogReport.i("pay", "title $it", "content $it") }

            // Waits up to 60 seconds for the first upload; !! fails the test if nothing arrives.
            val (path, body) = bodies.poll(60, TimeUnit.SECONDS)!!
            assertEquals("/common/station/log", path)
            val logs = JsonParser.parseString(body).asJsonArray
            assertEquals(30, logs.size())
            val first = logs[0].asJsonObject
            assertEquals("pay", first["tag"].asString)
            assertEquals("content 0", first["msg"].asJsonObject["content"].asString)
            assertEquals("m-1", first["msg"].asJsonObject["merchantId"].asString)
            var left = 31
            // Polls up to 50 times at 100 ms, about 5 seconds, until the 30 uploaded logs have
            // been deleted.
            repeat(50) { if (left != 1) { Thread.sleep(100); left = DBLogUtils.getLogList(100).size } }
            assertEquals(1, left)
            // The log left over is the 31st one, with content 30, because repeat counts from 0.
            assertTrue(DBLogUtils.getLogList(100)[0].msg.content == "content 30")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = null as T

    @Test
    fun workerUploadsOnTheSixthBusyRunThoughEachRunIsANewWorker() {
        withLogServer(1L shl 20) { context ->
            LogReport.i("pay", "busy", "busy")
            repeat(6) {
                // The executor runs tasks inline. A new UploadWorker is built on each pass, so
                // anything that counts the runs cannot live in a worker instance.
                UploadWorker(context, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                    Executor { it.run() }, EmptyCoroutineContext, unused(), unused(), unused(), unused())).doWork()
            }
            // An upload must arrive within 10 seconds of the six runs.
            assertEquals("/common/station/log", bodies.poll(10, TimeUnit.SECONDS)?.first)
            // Gives the worker up to about 5 seconds to empty the store, without asserting that it
            // did.
            repeat(50) { if (DBLogUtils.getLogList(100).isNotEmpty()) Thread.sleep(100) }
        }
    }
}

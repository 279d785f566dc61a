/*
 * Serves a generated 50,000-byte APK from a local HttpServer and checks
 * UpgradeManager.startDownload. A whole download must report start, 100% and success with its
 * target path, and must leave identical bytes on disk. A missing file must report DOWNLOAD_FAILED
 * and leave no file. The test also checks UpgradeDetailBean.isAvailable on several version
 * strings. Callbacks go into a LinkedBlockingQueue, so the test thread can wait for them whatever
 * thread they arrive on.
 */
package com.telletro.frontpad.util.upgrade

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeTest {
    /**
     * The bytes repeat every 251. A chunk written at a wrong offset would therefore not match in
     * assertArrayEquals.
     */
    private val apk = ByteArray(50_000) { (it % 251).toByte() }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Only /Table.apk is served. The JDK server answers 404 for any path with no context,
        // which is how Missing.apk fails.
        createContext("/Table.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { body -> body.write(apk) } }
        start()
    }
    private val dir = RuntimeEnvironment.getApplication().filesDir.absolutePath

    @After
    fun stop() = server.stop(0)

    private fun download(name: String): List<String> {
        val events = LinkedBlockingQueue<String>()
        val url = "http://127.0.0.1:${server.address.port}/$name"
        UpgradeManager.startDownload(RuntimeEnvironment.getApplication(), ApkDownloadInfo("Table", "", url, dir, "$name-1.0.3.apk"), object : ApkUpgradeCallback {
            override fun onStart() { events += "start" }
            // Only 100 is recorded, so the expected event list does not depend on how many
            // progress steps arrive.
            override fun onDownloading(progress: Int) { if (progress == 100) events += "100%" }
            override fun onSuccess(path: String) { events += "done $path" }
            override fun onFailed(error: ApkUpgradeError) { events += "failed ${error.code}" }
        })
        val seen = mutableListOf<String>()
        // Collects events until one starts with "done" or "failed". If no event arrives within ten
        // seconds, the loop stops with what it has, and the assertion on the list fails.
        while (seen.lastOrNull()?.let { it.startsWith("done") || it.startsWith("failed") } != true) {
            seen += events.poll(10, TimeUnit.SECONDS) ?: break
        }
        return seen
    }

    @Test
    fun theApkIsDownloadedWholeOrReportedAsFailed() {
        assertEquals(listOf("start", "100%", "done $dir/Table.apk-1.0.3.apk"), download("Table.apk"))
        assertArrayEquals(apk, File(dir, "Table.apk-1.0.3.apk").readBytes())
        assertEquals(listOf("start", "failed ${ApkUpgradeError.DOWNLOAD_FAILED}"), download("Missing.apk"))
        assertFalse(File(dir, "Missing.apk-1.0.3.apk").exists())
    }

    @Test
    fun onlyAVersionAboveTheFloorIsOfferedAsAnUpgrade() {
        assertTrue(UpgradeDetailBean("Table", appVersion = "1.0.3").isAvailable())
        // "1.0.3" is the only version expected to be available. "0.0.3", no version at all, and an
        // unparsable "v1.x" are all expected to be refused.
        assertFalse(UpgradeDetailBean("Table", appVersion = "0.0.3").isAvailable())
        assertFalse(UpgradeDetailBean("Table").isAvailable())
        assertFalse(UpgradeDetailBean("Table", appVersion = "v1.x").isAvailable())
    }
}

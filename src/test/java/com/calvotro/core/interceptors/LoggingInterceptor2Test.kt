/*
 * Checks that LoggingInterceptor2's HTTP log broadcast does not reach a receiver that holds no
 * permission. A call with an Authorization header goes through the interceptor, and the exported
 * receiver must end up with no intent.
 */
package com.calvotro.core.interceptors

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggingInterceptor2Test {

    @Test
    fun theHttpLogReachesNoReceiverWithoutThePermission() {
        val app = RuntimeEnvironment.getApplication()
        // Debug level is made loggable for the tag f, so a log-level check on that tag does not
        // skip the logging.
        ShadowLog.setLoggable("f", Log.DEBUG)
        val received = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent }
        }, IntentFilter("com.calvotro.debug.LOG_HTTP"), Context.RECEIVER_EXPORTED)
        // The second interceptor answers 200 with an empty JSON object itself, so the call never
        // leaves the process.
        val client = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor2(app))
            .addInterceptor { Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("{}".toResponseBody()).build() }
            .build()
        client.newCall(Request.Builder().url("http://127.0.0.1/").header("Authorization", "Bearer t").build()).execute().close()
        // Broadcasts are delivered on the main looper; idling it runs any that were sent before
        // the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Intent>(), received)
    }
}

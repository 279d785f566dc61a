/*
 * Provides the shared helpers for the Robolectric tests. One clears the EventBus singleton by
 * reflection. The other turns a callback call into a blocking one by pumping the main looper.
 */
package com.telletro.frontpad.util.payment1

import android.os.Looper
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf

// Each test starts a new MyApplication in the same process, and it installs the default EventBus again.
fun resetDefaultEventBus() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}

// Starts an operation and runs the main looper until its callback answers.
fun <T> await(start: ((T) -> Unit) -> Unit): T {
    var result: Any? = null
    var done = false
    start { result = it; done = true }
    // Polls every 5 ms for at most ten seconds. An answer that never comes fails with "no answer"
    // instead of hanging the test.
    val end = System.currentTimeMillis() + 10_000
    while (!done && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    check(done) { "no answer" }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

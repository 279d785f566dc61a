/*
 * Drives the whole app under Robolectric, in a portrait phone configuration with native graphics,
 * against a local order server. The test launches the app through AppHost and types the server
 * address on the connect page's keys. It then waits until the shop info, the menu data and a
 * pushed AYCE config reach the shared models in SingletonFactory. releaseAppStatics runs after
 * each test here and in other test classes. It resets JVM-wide singletons, stored settings and
 * open windows, so the next test in the same JVM starts from nothing.
 */
package com.telletro.frontpad

import android.app.Application
import android.app.NotificationManager
import android.view.WindowManagerGlobal
import androidx.datastore.preferences.core.edit
import com.evrivex.clientlib.NetClient
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.pfDataStore
import com.telletro.frontpad.transfer.http.HttpConstants
import com.telletro.frontpad.transfer.netty.LongNetManager
import com.telletro.frontpad.transfer.netty.startOrderServer
import com.telletro.frontpad.ui.base.route.RouteModel
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun text(id: Int) = app.getString(id)

    /**
     * Polls done every 200 ms through AppHost.waitMs until it holds or ms has passed. It then
     * evaluates done once more, so a condition that became true during the last wait still counts.
     * For example, ms = 15_000 allows about 75 polls.
     */
    private fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) AppHost.waitMs(200)
        return done()
    }

    @After
    fun release() = releaseAppStatics()

    @Test
    fun theAppStartsOnTheConnectPageAndTypingTheOrderServerAddressLoadsTheShopAndMenuAndTakesPushesThroughTheServiceTheHostStarted() {
        // The server is started before the try, so if starting it throws there is nothing to stop;
        // once it is running, the finally block stops it even when an assertion fails.
        val server = startOrderServer()
        try {
            AppHost.launch()
            assertTrue(AppHost.texts().any { it.text == text(R.string.connect_host_machine_title) })
            // The host started the service that the app asked for: it shows its foreground notification.
            assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
            // Each character of the address is tapped as its own key; last takes the final match
            // in AppHost.texts(), so when the same character appears more than once on screen,
            // only that occurrence is tapped.
            for (key in HttpConstants.HOST_IP.map { it.toString() }) {
                val hit = AppHost.texts().last { it.text == key }
                AppHost.tap(hit.root, hit.x, hit.y)
            }
            assertTrue(AppHost.tapText(text(R.string.connect_host_machine_connect_button)))
            assertTrue(waitFor(15_000) { SingletonFactory.mainModel.shopInfoState.value.shopName == "Corner Noodle House" })
            val repository = SingletonFactory.repository
            assertTrue(waitFor(5_000) { repository.categoryData.value.isNotEmpty() && repository.topMenuData.value.isNotEmpty() })
            // push is retried until it reports more than zero, for up to 5 seconds, so the test
            // does not depend on the exact moment the app is ready to receive it.
            assertTrue(waitFor(5_000) { server.push(1024, """{"id":"ayce-9","enabled":1,"timeDurationMinutes":90}""") > 0 })
            assertTrue(waitFor(5_000) { repository.ayceConfig.value?.id == "ayce-9" })
        } finally {
            server.stop()
        }
    }
}

/**
 * The app's statics outlive a test in this JVM: drop the default bus, the cached models, the stored settings, the
 * route and the order-server client's long connection with its reconnect loop for the next one.
 */
fun releaseAppStatics() {
    // runBlocking waits until the DataStore is cleared before the connections are torn down.
    runBlocking { RuntimeEnvironment.getApplication().pfDataStore.edit { it.clear() } }
    RouteModel.disConnect()
    // onDestroyInstance drops the client's connection and reconnectCount goes back to zero. The
    // client's private cachedThreadPool is then read by reflection and shut down with shutdownNow,
    // which interrupts its running tasks.
    NetClient.getInstance().apply { onDestroyInstance(); reconnectCount = 0 }.let { client ->
        (NetClient::class.java.getDeclaredField("cachedThreadPool").apply { isAccessible = true }.get(client) as ExecutorService).shutdownNow()
    }
    LongNetManager.getInstance().disconnect()
    // Closing the windows ends their compositions, so Compose's main-thread dispatcher has no frame pending that the
    // looper's reset would drop for good (which leaves the next test's screens unanswering).
    WindowManagerGlobal.getInstance().closeAll(null, null, null)
    // Gives the closing windows 300 ms to finish on the main thread before the bus and the models
    // are dropped.
    AppHost.waitMs(300)
    // With EventBus's static defaultInstance set to null, the next EventBus.getDefault() builds a
    // new bus with no subscribers from this test. Clearing SingletonFactory's private modelMap the
    // same way means the next test gets models built afresh.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    (SingletonFactory::class.java.getDeclaredField("modelMap").apply { isAccessible = true }.get(SingletonFactory) as MutableMap<*, *>).clear()
}

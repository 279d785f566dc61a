package com.telletro.frontpad.ui.page.customer

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import cafe.adriel.voyager.navigator.Navigator
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import cloudserver.CloudServer
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The login page's input cursor blinks for ever, so the main looper never idles while it shows: these tests run its
 * tasks one at a time (each frame moves the looper's clock on) instead of waiting for idle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
class MemberLoginTest {
    /**
     * Read through a getter on every use, so it always follows SingletonFactory's current
     * confirmModel.
     */
    private val model get() = SingletonFactory.confirmModel
    /**
     * Set only in openLoginPageAndTypeMobile. The release method reads it, so every test must open
     * the page first, or lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var page: ActivityController<ComponentActivity>

    private val cloud = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.1").apply { start("127.0.0.1", 0) }
    private val apiUrl = HttpHelper.apiBaseUrl

    /** Closing the page ends the blinking, so the looper can drain and leave no frame pending for the next test. */
    @After
    fun release() {
        // The page is closed before idle, so the blinking stops and idle has tasks it can finish.
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        HttpHelper.apiBaseUrl = apiUrl
        cloud.stop()
        releaseAppStatics()
    }

    private fun run(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + ms
        // The time limit is measured on the system clock, because each task can move the looper's
        // clock on. While no task is due, the loop sleeps 5 ms. For example, run(300) keeps
        // running due tasks for about 300 ms of real time.
        while (System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
    }

    private fun tap(hit: AppHost.Companion.Hit) {
        val time = SystemClock.uptimeMillis()
        // Down and up share one down time, and the up's event time is 50 ms later, so the pair
        // reads as a short tap at the hit's point.
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, hit.x, hit.y, 0))
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, hit.x, hit.y, 0))
        // The 300 ms of looper work lets the tap's effects be composed before the texts are read
        // again.
        run(300)
    }

    /**
     * Looks up the resource string and taps the last text equal to it.
     */
    private fun tapText(id: Int) = tap(AppHost.texts().last { it.text == RuntimeEnvironment.getApplication().getString(id) })

    private fun type(keys: String) = keys.forEach { key -> tap(AppHost.texts().last { it.text == key.toString() }) }

    /**
     * Checks done after every 200 ms of looper work, for up to 10 seconds, and returns its final
     * answer so callers can assert on it.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) run(200)
        return done()
    }

    /** The shop as the order-server stand-in answers the app's server check. */
    private fun shopOfTheOrderServer() =
        Gson().fromJson(JsonParser.parseString(File("stubs/orderserver/shop.json").readText()).asJsonObject["shop"], MerchantInfoBean::class.java)

    /** The login page in the order-server stand-in's shop; the tenth digit of the mobile sends the code and moves the keypad to the code field. */
    private fun openLoginPageAndTypeMobile(mobile: String) {
        // _shopInfoState is private in MainModel, so the shop is written into its MutableStateFlow
        // by reflection before the page is composed.
        @Suppress("UNCHECKED_CAST")
        (MainModel::class.java.getDeclaredField("_shopInfoState").apply { isAccessible = true }.get(SingletonFactory.mainModel)
                as MutableStateFlow<MerchantInfoBean>).value = shopOfTheOrderServer()
        HttpHelper.apiBaseUrl = "http://127.0.0.1:${cloud.port()}/"
        page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        page.get().setContent {
            CompositionLocalProvider(LocalMainModel provides SingletonFactory.mainModel, LocalSettingModel provides SingletonFactory.settingModel) {
                Navigator(LoginIntegrationScreen())
            }
        }
        // The digit "1" appearing shows that the keypad has been composed.
        assertTrue(waitFor { AppHost.texts().any { it.text == "1" } })
        type(mobile)
        // Waits until the confirm model has recorded the whole mobile.
        assertTrue(waitFor { model.lastInputMobile == mobile })
    }

    @Test
    fun aMemberLogsInWithTheTextedCode() {
        openLoginPageAndTypeMobile("2125550100")
        // The code typed is the mobile's last six digits: 2125550100 gives 550100.
        type("550100")
        tapText(R.string.confirm)
        assertTrue(waitFor { model.memberInfoState.value != null })
        assertEquals("Ada", model.memberInfoState.value!!.firstName)
    }

    @Test
    fun anUnknownMobileIsRegisteredOnLogin() {
        openLoginPageAndTypeMobile("3105550177")
        type("550177")
        tapText(R.string.confirm)
        assertTrue(waitFor { model.memberInfoState.value != null })
        // A new member is registered with the mobile as given and its last four digits as first
        // name: 3105550177 gives 0177.
        assertEquals("3105550177" to "0177", model.memberInfoState.value!!.mobile to model.memberInfoState.value!!.firstName)
    }

    /**
     * Searches the view tree depth first and returns the first view that is a Compose RootForTest,
     * or null if there is none.
     */
    private fun composeRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    @Test
    fun takingConsentBackOnTheAgreementsPageStopsTheLogin() {
        openLoginPageAndTypeMobile("2125550100")
        type("550100")
        // The policy link is a clickable node of its own inside the agreement line.
        val root = page.get().window.decorView
        // Passing true asks for the unmerged tree, so the link node is seen apart from the text
        // around it.
        val nodes = composeRoot(root)!!.semanticsOwner.getAllSemanticsNodes(true)
        // These are the bounds of the text node containing "Privacy Policy", which is the whole
        // agreement line.
        val line = nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty().contains("Privacy Policy") }.boundsInWindow
        // The link is a node with no text of its own but with a click action, whose centre lies
        // inside the line's bounds.
        val link = nodes.first { it.config.getOrNull(SemanticsProperties.Text) == null && SemanticsActions.OnClick in it.config && line.contains(it.boundsInWindow.center) }
        tap(AppHost.Companion.Hit("", root, link.boundsInWindow.center.x, link.boundsInWindow.center.y))
        // On the agreements page this button takes consent back. The cache's isAgreeAgreement
        // turning false shows the change.
        tapText(R.string.agree_privacy)
        assertFalse(model.memberInfoCacheState.value.isAgreeAgreement)
        tapText(R.string.back)
        tapText(R.string.confirm)
        // Confirm without consent starts no login: after a second of looper work the member state
        // is still null.
        run(1_000)
        assertNull(model.memberInfoState.value)
    }
}

package com.telletro.frontpad.ui.page.customer

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.control.api.CloudStandIn
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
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
    private val model get() = SingletonFactory.confirmModel
    private lateinit var page: ActivityController<ComponentActivity>

    init {
        CloudStandIn.url
    }

    /** Closing the page ends the blinking, so the looper can drain and leave no frame pending for the next test. */
    @After
    fun release() {
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        releaseAppStatics()
    }

    private fun run(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
    }

    private fun tap(hit: AppHost.Companion.Hit, dx: Float = 0f) {
        val time = SystemClock.uptimeMillis()
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, hit.x + dx, hit.y, 0))
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, hit.x + dx, hit.y, 0))
        run(300)
    }

    private fun tapText(id: Int) = tap(AppHost.texts().last { it.text == RuntimeEnvironment.getApplication().getString(id) })

    private fun type(keys: String) = keys.forEach { key -> tap(AppHost.texts().last { it.text == key.toString() }) }

    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) run(200)
        return done()
    }

    /** The login page in the stand-in's shop; the tenth digit of the mobile sends the code and moves the keypad to the code field. */
    private fun openLoginPageAndTypeMobile(mobile: String) {
        @Suppress("UNCHECKED_CAST")
        (MainModel::class.java.getDeclaredField("_shopInfoState").apply { isAccessible = true }.get(SingletonFactory.mainModel)
                as MutableStateFlow<MerchantInfoBean>).value = MerchantInfoBean(shopId = "1001")
        page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        page.get().setContent {
            CompositionLocalProvider(LocalMainModel provides SingletonFactory.mainModel, LocalSettingModel provides SingletonFactory.settingModel) {
                Navigator(LoginIntegrationScreen())
            }
        }
        assertTrue(waitFor { AppHost.texts().any { it.text == "1" } })
        type(mobile)
        assertTrue(waitFor { model.lastInputMobile == mobile })
    }

    @Test
    fun aMemberLogsInWithTheTextedCode() {
        openLoginPageAndTypeMobile("2125550100")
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
        assertEquals("3105550177" to "0177", model.memberInfoState.value!!.mobile to model.memberInfoState.value!!.firstName)
    }
}

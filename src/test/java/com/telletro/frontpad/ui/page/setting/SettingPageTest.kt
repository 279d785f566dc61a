/*
 * Launches the app, opens the settings route and drives the settings page by tapping its rendered
 * texts. Each test then checks what was stored by polling `SPTools` for up to 5 s. `tap` resolves
 * a string resource and asserts that some text with it was hit. `saved` and `waitFor` poll every
 * 200 ms until a condition holds or a value appears. `nodes` finds semantics nodes in every
 * window, for controls that carry no text, and `drag` and `closePopup` work the time wheel and
 * popups. Some tests seed settings before opening the page, and one starts the order server for
 * the printer list. After each test the route returns to connect before app statics are released.
 */
package com.telletro.frontpad.ui.page.setting

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.BannerMode
import com.telletro.frontpad.data.constants.BannerSpeedMode
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.data.constants.WeekDayDictionary
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.transfer.netty.startOrderServer
import com.telletro.frontpad.ui.base.route.RouteModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
// Tall enough to show every row without scrolling.
@Config(qualifiers = "w432dp-h1400dp-port-400dpi")
class SettingPageTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Back to the connect route, letting the page follow, so that no frame is left pending for the next test. */
    @After
    fun release() {
        RouteModel.disConnect()
        AppHost.waitMs(100)
        releaseAppStatics()
    }

    private fun text(id: Int) = app.getString(id)

    /**
     * Launches first so a route exists to switch; the 500 ms wait lets the settings page compose
     * before any text is looked up.
     */
    private fun openSettings() {
        AppHost.launch()
        RouteModel.openSetting()
        AppHost.waitMs(500)
    }

    /**
     * The assertion message names the wanted text and every visible text, so a missed tap shows
     * what was on screen instead.
     */
    private fun tap(id: Int) = assertTrue(text(id) + " in " + AppHost.texts().map { it.text }, AppHost.tapText(text(id)))

    /**
     * Re-reads the settings every 200 ms until the check holds or 5 s pass. It checks once more
     * after the loop, so a value stored right at the deadline still counts. A timeout returns
     * false instead of throwing, leaving the failure to the caller's assert.
     */
    private fun saved(check: SettingStateVo.() -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5_000
        while (!SPTools.getSetting(app).check() && System.currentTimeMillis() < end) AppHost.waitMs(200)
        return SPTools.getSetting(app).check()
    }

    @Test
    fun choiceRowsSaveThePickedValueAndThePadSceneOffersDineInOnly() {
        openSettings()
        tap(R.string.use_scene)
        tap(R.string.use_by_kiosk)
        assertTrue(saved { useScene == UseScene.KIOSK && dineMethod == DineMethod.ALL })
        tap(R.string.order_style)
        tap(R.string.dine_in)
        tap(R.string.confirm)
        assertTrue(saved { dineMethod == DineMethod.WALK_IN })
        tap(R.string.label_member_login_mode)
        tap(R.string.label_member_login_before_order)
        assertTrue(saved { memberLoginMode == MemberLoginMode.BeforeOrdering })
        tap(R.string.order_examine)
        tap(R.string.examine_no_need)
        assertTrue(saved { examineType == ExamineType.NoExamine })
        tap(R.string.use_scene)
        tap(R.string.use_by_pad)
        assertTrue(saved { useScene == UseScene.PAD && dineMethod == DineMethod.DINE_IN })
        tap(R.string.order_style)
        assertFalse(AppHost.texts().any { it.text == text(R.string.take_out) })
    }

    @Test
    fun visitorInfoNumberTagsAndTheSwitchesSaveTheirValues() {
        openSettings()
        tap(R.string.visitor_info_required)
        tap(R.string.name)
        tap(R.string.confirm)
        // The list is compared with `==`, so it must hold `Mobile` alone, with no other type.
        assertTrue(saved { visitorInfoTypes == listOf(VisitorInfoType.Mobile) })
        tap(R.string.order_locator)
        tap(R.string.dine_in)
        tap(R.string.confirm)
        assertTrue(saved { numberTagTypes == listOf(DineMethod.DINE_IN) })
        // Each switch is the image at the right end of its row.
        for (label in listOf(R.string.menu_bilingual, R.string.order_notes, R.string.login_require_captcha)) {
            // `last` picks the lowest row with that label. The tap lands 100 px left of the root's
            // right edge at the label's y, which is where the switch sits.
            AppHost.texts().last { it.text == text(label) }.let { AppHost.tap(it.root, it.root.width - 100f, it.y) }
        }
        // One tap on each switch turns bilingual and notes on and the login captcha off.
        assertTrue(saved { bilingual && enableNotes && !isLoginCaptcha })
    }

    /**
     * Polls `read` every 200 ms for up to 5 s and returns its first non-null value, or null on
     * timeout. Callers turn a boolean into a nullable with `takeIf`, so the wait ends only on the
     * wanted value.
     */
    private fun <T> waitFor(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 5_000
        while (read() == null && System.currentTimeMillis() < end) AppHost.waitMs(200)
        return read()
    }

    /** Every semantics node of every window, with its window's root view, the top window's last. */
    private fun nodes(): List<Pair<View, SemanticsNode>> {
        // Walks the view tree depth first and collects every view that is a Compose `RootForTest`,
        // since one window may hold several.
        fun roots(v: View): List<RootForTest> = listOfNotNull(v as? RootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Takes the merged semantics nodes of each root and pairs each node with its window's
        // view. Windows come in the order `AppHost.windows()` gives, so `last` finds the node in
        // the top window.
        return AppHost.windows().flatMap { w -> roots(w).flatMap { r -> r.semanticsOwner.getAllSemanticsNodes(true).map { w to it } } }
    }

    @Test
    fun businessTimesSaveADayClosedByTheSwitchBesideItsLabelAndTheClosedImageFallsBackToTheDefault() {
        val monday = BusinessDayVo(weekDayList = setOf(WeekDayDictionary.monday))
        // Seeds one Monday entry and a closed image path before the page opens, so the page starts
        // from them.
        SPTools.saveSetting(app, SPTools.getSetting(app).copy(businessTimeList = listOf(monday), closedImage = "/data/closed.png"))
        openSettings()
        tap(R.string.setting_business_times)
        assertTrue(AppHost.tapText(monday.getWeekText(app)))
        // The switch is the image right of the open/closed label, which has no text of its own.
        val (root, label) = nodes().last { it.second.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text(R.string.open_business) }
        // The tap is in the window's coordinates, 60 px past the label's right edge at its
        // vertical centre.
        AppHost.tap(root, label.boundsInWindow.right + 60f, label.boundsInWindow.center.y)
        tap(R.string.confirm)
        tap(R.string.switch_image)
        assertTrue(AppHost.tapText("Default Image"))
        tap(R.string.confirm)
        // The same entry must come back closed, with its id kept and no second entry added.
        // Choosing the default image must store the closed image as null.
        assertTrue(saved { businessTimeList.singleOrNull()?.let { it.id == monday.id && !it.isOpen } == true && closedImage == null })
    }

    /** Drags [dy] px from the middle of [hit] slowly, as a finger turns a wheel. */
    private fun drag(hit: AppHost.Companion.Hit, dy: Float) {
        // All events share one down time; ten moves 100 ms apart each add a tenth of `dy`, and the
        // lift comes at 1100 ms. A negative `dy` drags up. The closing 1 s wait lets the wheel
        // settle on a row before it is read.
        val time = SystemClock.uptimeMillis()
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, hit.x, hit.y, 0))
        for (i in 1..10) hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100L, MotionEvent.ACTION_MOVE, hit.x, hit.y + dy * i / 10, 0))
        hit.root.dispatchTouchEvent(MotionEvent.obtain(time, time + 1_100, MotionEvent.ACTION_UP, hit.x, hit.y + dy, 0))
        AppHost.waitMs(1_000)
    }

    /** Taps outside the topmost popup, which closes it. */
    private fun closePopup() = AppHost.tap(AppHost.windows().last(), -10f, -10f)

    @Test
    fun aBusinessTimeIsAddedWithThePickedTimeAndTodayClosedShowsTheOutOfBusinessPageUntilItIsRemoved() {
        // Seeds the kiosk scene before opening, so after returning to ordering the test can check
        // that the page stays off while the business time is closed.
        SPTools.saveSetting(app, SPTools.getSetting(app).copy(useScene = UseScene.KIOSK))
        // Finds the entry whose index equals `Calendar`'s day of week, so the new time covers the
        // day the test runs; `first` throws if no entry matches.
        val today = WeekDayDictionary.weekDayList.first { it.index == Calendar.getInstance().get(Calendar.DAY_OF_WEEK) }.getDayText(app)
        openSettings()
        tap(R.string.setting_business_times)
        assertTrue(AppHost.tapText("+"))
        tap(R.string.pls_date_time)
        assertTrue(AppHost.tapText(today))
        closePopup()
        assertTrue(AppHost.tapText("0:00 AM"))
        // The hour wheel shows 12 for the unset hour 0; one row up picks 1.
        drag(AppHost.texts().last { it.text == "12" }, -100f)
        closePopup()
        tap(R.string.confirm)
        // The row joins the day text with the start and end times, and only the start hour was
        // changed from 0 to 1.
        assertTrue(AppHost.texts().any { it.text == "$today 1:00 AM - 0:00 PM" })
        assertTrue(AppHost.tapText(today))
        val (root, label) = nodes().last { it.second.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text(R.string.open_business) }
        AppHost.tap(root, label.boundsInWindow.right + 60f, label.boundsInWindow.center.y)
        tap(R.string.confirm)
        tap(R.string.confirm)
        // The single stored entry must be closed and start at hour 1, matching the time picked on
        // the wheel.
        assertTrue(saved { businessTimeList.singleOrNull()?.let { !it.isOpen && it.startTime.hour == 1 } == true })
        RouteModel.backOrder()
        // `takeIf { it }` stays null while the flag is false, so `waitFor` keeps polling until the
        // model reports out of business.
        assertTrue(waitFor { SingletonFactory.settingModel.isOutOfBusinessTime.value.takeIf { it } } == true)
        AppHost.waitMs(500)
        // The ad start label is absent, showing the ordering home page is not displayed while
        // closed.
        assertFalse(AppHost.texts().any { it.text == text(R.string.order_ad_start_label) })

        openSettings()
        tap(R.string.setting_business_times)
        // The delete icon is at the right end of the day's row.
        AppHost.texts().last { it.text.startsWith(today) }.let { AppHost.tap(it.root, it.root.width - 80f, it.y) }
        tap(R.string.confirm)
        assertTrue(saved { businessTimeList.isEmpty() })
        // `takeIf { !it }` yields false only once the flag clears; while it is still true it gives
        // null, so polling continues.
        assertTrue(waitFor { SingletonFactory.settingModel.isOutOfBusinessTime.value.takeIf { !it } } == false)
        RouteModel.backOrder()
        // Once the entry is removed, the ordering page's ad start label shows again after
        // returning to the order route.
        assertTrue(waitFor { AppHost.texts().firstOrNull { it.text == text(R.string.order_ad_start_label) } } != null)
    }

    @Test
    fun bannerSavesThePickedModeAndSpeed() {
        openSettings()
        tap(R.string.home_bg)
        tap(R.string.fast)
        tap(R.string.video_mode)
        tap(R.string.confirm)
        assertTrue(saved { bannerSetting.bannerMode == BannerMode.VIDEO && bannerSetting.bannerSpeed == BannerSpeedMode.FAST })
    }

    @Test
    fun theVersionRowShowsTheAppsVersion() {
        openSettings()
        // The row's text is the version label, a space and "1.0.2", compared in full.
        assertTrue(AppHost.texts().any { it.text == text(R.string.current_latest_version) + " 1.0.2" })
    }

    @Test
    fun disconnectReturnsToTheConnectPage() {
        openSettings()
        tap(R.string.disconnect)
        assertTrue(waitFor { AppHost.texts().firstOrNull { it.text == text(R.string.connect_host_machine_connect_button) } } != null)
    }

    @Test
    fun thePrintDeviceSheetListsTheShopsPrinterDevicesAndSavesThePickedOne() {
        // The server is stopped in `finally`, so a failed assertion does not leave it running for
        // later tests.
        val server = startOrderServer()
        try {
            openSettings()
            tap(R.string.printer_select)
            // Waits for the printer entry to be listed, then taps it; `&&` skips the tap when the
            // entry never appeared.
            assertTrue(waitFor { AppHost.texts().lastOrNull { it.text == "Front register (0001)" } }.let { it != null && AppHost.tapText(it.text) })
            // Polls until a print device is stored, then checks that its id is "dev-1".
            assertEquals("dev-1", waitFor { SPTools.getPrintDevice(app) }?.id)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPayDeviceIsSavedOnlyAfterTheTerminalAnswersAtItsAddress() {
        openSettings()
        tap(R.string.pay_device)
        // Confirming before any address is typed must store nothing; the 1 s wait gives a save
        // time to land if one were made.
        tap(R.string.confirm)
        AppHost.waitMs(1_000)
        assertTrue(SPTools.getPayDevice(app).isEmpty())
        assertTrue(AppHost.type("10.8.0.7"))
        tap(R.string.confirm)
        // Compares the device name and address as one pair, so a wrong device type fails even when
        // the address is right.
        assertEquals(PaymentDevice.PAX_S300 to "10.8.0.7", waitFor { SPTools.getPayDevice(app).firstOrNull() }?.let { it.deviceName to it.ipAddress })
    }
}

package com.telletro.frontpad.ui.page.setting

import android.app.Application
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.base.route.RouteModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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

    private fun openSettings() {
        AppHost.launch()
        RouteModel.openSetting()
        AppHost.waitMs(500)
    }

    private fun tap(id: Int) = assertTrue(text(id) + " in " + AppHost.texts().map { it.text }, AppHost.tapText(text(id)))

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
    fun visitorInfoAndTheSwitchesSaveTheirValues() {
        openSettings()
        tap(R.string.visitor_info_required)
        tap(R.string.name)
        tap(R.string.confirm)
        assertTrue(saved { visitorInfoTypes == listOf(VisitorInfoType.Mobile) })
        // Each switch is the image at the right end of its row.
        for (label in listOf(R.string.menu_bilingual, R.string.order_notes, R.string.login_require_captcha)) {
            AppHost.texts().last { it.text == text(label) }.let { AppHost.tap(it.root, it.root.width - 100f, it.y) }
        }
        assertTrue(saved { bilingual && enableNotes && !isLoginCaptcha })
    }
}

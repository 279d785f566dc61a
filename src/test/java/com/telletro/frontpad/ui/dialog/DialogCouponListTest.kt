/*
 * Renders one CouponItem and drives it by changing its lack and inCart state from the test. It
 * checks the texts shown and the value handed to its callback.
 */
package com.telletro.frontpad.ui.dialog

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.data.entity.CouponVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogCouponListTest {
    private fun shown(text: String) = AppHost.texts().any { it.text == text }

    @Test
    fun aCouponAppliesOnlyFromItsMinimumAndTappingItInCartTakesItOff() {
        val coupon = CouponVo("SAVE10", 1, 2)
        val applied = mutableListOf<CouponVo?>()
        // Lack is in cents: 500 shows as "add $5", and setting it to 0 makes the coupon applicable
        // and brings up Apply.
        var lack by mutableStateOf(500)
        var inCart by mutableStateOf(false)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { CouponItem(coupon, lack, inCart) { applied += it } }
        // Each state change needs a wait so that Compose recomposes before the texts are read.
        AppHost.waitMs(300)
        assertTrue(shown("$10 OFF") && shown("SAVE10 | Minimum order amount $20."))
        assertTrue(shown("To use this coupon, you need to add $5") && !shown("Apply"))

        lack = 0
        AppHost.waitMs(300)
        assertTrue(AppHost.tapText("Apply"))
        inCart = true
        AppHost.waitMs(300)
        assertTrue(AppHost.tapText("In Cart"))
        // Apply passes the coupon to the callback, and tapping In Cart passes null, which takes
        // the coupon off.
        assertEquals(listOf(coupon, null), applied)
    }
}

/*
 * Robolectric checks of context and number extensions, run against a plain Application. The tests
 * inflate a layout into a typed PlayerView, read BigDecimal values through isNotZero, and divide
 * an Int into a String result.
 */
package com.telletro.frontpad.util.ext

import android.app.Application
import androidx.media3.ui.PlayerView
import org.robolectric.RuntimeEnvironment
import com.telletro.frontpad.R
import com.telletro.frontpad.util.divide
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContextExtTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun loadsThePlayerLayoutOfTheAdVideo() {
        // loadView takes the expected view type as its type argument and inflates the given layout
        // resource with this context.
        val view = context.loadView<PlayerView>(R.layout.layout_player_view)
        assertTrue(view is PlayerView)
        assertEquals("com.telletro.frontpad", context.packageName)
        assertTrue(context.getString(R.string.app_name).isNotEmpty())
    }

    @Test
    fun zeroAmountsOfAnyScaleReadAsZero() {
        assertFalse(BigDecimal("0").isNotZero())
        // A single cent counts as non-zero, so no rounding to whole units happens before the test.
        assertTrue(BigDecimal("0.01").isNotZero())
    }

    @Test
    fun dividingOneByThreeGivesARoundedQuotient() {
        // One third does not terminate, so the quotient is cut to a fixed number of digits. One
        // half comes back exact as "0.5", with no trailing zeros.
        assertEquals("0.3333333333333333333333333333333333", 1.divide(3))
        assertEquals("0.5", 1.divide(2))
    }
}

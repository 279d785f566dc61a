/*
 * Shows DialogNoOperation on its own and checks its countdown label and both of its buttons,
 * counting each callback.
 */
package com.telletro.frontpad.ui.dialog

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.telletro.frontpad.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogNoOperationTest {
    @Test
    fun countsDownAndLeavesByResumeOrBackHome() {
        var dismissed = 0
        var backHome = 0
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        page.get().setContent { DialogNoOperation(onDismiss = { dismissed++ }, onBackHome = { backHome++ }) }
        AppHost.waitMs(300)
        // After about 300 ms the label reads 29, and after 1.1 s more it reads 28, so the count
        // drops once a second.
        assertTrue(AppHost.texts().any { it.text == "Back home (29)" })
        AppHost.waitMs(1100)
        assertTrue(AppHost.texts().any { it.text == "Back home (28)" })
        assertTrue(AppHost.tapText("Resume"))
        // Resume calls only onDismiss. The pair holds the dismiss count and the back-home count.
        assertEquals(1 to 0, dismissed to backHome)
        assertTrue(AppHost.tapText("Back home"))
        // Back home can still be tapped after Resume, and it calls only onBackHome.
        assertEquals(1 to 1, dismissed to backHome)
        // Closing the page stops the countdown, which would otherwise leave frames pending for the next test.
        page.pause().stop().destroy()
        AppHost.waitMs(100)
    }
}

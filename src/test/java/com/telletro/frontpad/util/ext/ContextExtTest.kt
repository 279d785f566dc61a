/*
 * Inflates the ad video's player layout through the `loadView` context extension and checks that
 * the result is a `PlayerView`. It also checks the package name and that the app name string is
 * not empty. The config runs on a plain `Application`, so no app-specific application class is
 * created.
 */
package com.telletro.frontpad.util.ext

import android.app.Application
import androidx.media3.ui.PlayerView
import org.robolectric.RuntimeEnvironment
import com.telletro.frontpad.R
import org.junit.Assert.assertEquals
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
        val view = context.loadView<PlayerView>(R.layout.layout_player_view)
        assertTrue(view is PlayerView)
        assertEquals("com.telletro.frontpad", context.packageName)
        assertTrue(context.getString(R.string.app_name).isNotEmpty())
    }
}

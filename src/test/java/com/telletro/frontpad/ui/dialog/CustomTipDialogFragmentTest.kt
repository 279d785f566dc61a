/*
 * Shows the custom tip dialog on a FragmentActivity, recreates the activity, and expects the
 * dialog to be gone afterwards rather than restored, with no exception along the way.
 */
package com.telletro.frontpad.ui.dialog

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.telletro.frontpad.data.entity.NumberInputConfig
import com.telletro.frontpad.ui.base.fragment.showSelf
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomTipDialogFragmentTest {
    @Test
    fun aShownTipDialogThatThePageRecreatesClosesWithoutACrash() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CustomTipDialogFragment.newInstance(NumberInputConfig(0, "", "30", "120")) { _, _, _ -> }.showSelf(page.get())
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // under its tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(page.get().supportFragmentManager.findFragmentByTag("CustomTipDialogFragment"))
        // recreate destroys and rebuilds the activity. A dialog restored by the fragment manager
        // would be found again under the same tag.
        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(page.get().supportFragmentManager.findFragmentByTag("CustomTipDialogFragment"))
    }
}

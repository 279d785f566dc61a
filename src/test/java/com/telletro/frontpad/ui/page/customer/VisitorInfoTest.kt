/*
 * Opens the visitor-info screen of the order flow with the app's singleton models. It checks that
 * Submit does nothing until a name and a mobile are given. The fields are filled through their
 * Compose SetText actions rather than by typing. The confirm model's member cache and the
 * join-member prompt are then checked.
 */
package com.telletro.frontpad.ui.page.customer

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.page.customer.component.EnterOrderExtraInfoScreen
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
class VisitorInfoTest {
    @After
    fun release() = releaseAppStatics()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Searches the view tree depth first for the first Compose RootForTest, returning null if
     * there is none.
     */
    private fun composeRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    @Test
    fun aGuestMustGiveNameAndMobileAndIsThenOfferedMembership() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalMainModel provides SingletonFactory.mainModel, LocalSettingModel provides SingletonFactory.settingModel) {
                Navigator(EnterOrderExtraInfoScreen())
            }
        }
        AppHost.waitMs(300)
        assertTrue(AppHost.tapText(text(R.string.submit)))
        // With both fields empty, Submit does not bring up the join-member title.
        assertFalse(AppHost.texts().any { it.text == text(R.string.join_member_title) })
        // Takes the unmerged semantics tree and keeps only nodes that accept SetText, in tree
        // order. The assertions below rely on the name field coming before the mobile field.
        val fields = composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true).filter { SemanticsActions.SetText in it.config }
        // zip pairs the values with the fields in order and stops at the shorter list. Each set is
        // followed by a wait so the field can recompose.
        listOf("Ada", "212-555-0100").zip(fields).forEach { (value, field) -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(value)); AppHost.waitMs(100) }
        assertTrue(AppHost.tapText(text(R.string.submit)))
        val cache = SingletonFactory.confirmModel.memberInfoCacheState.value
        // The mobile is stored without its dashes: "212-555-0100" becomes "2125550100".
        assertEquals("Ada" to "2125550100", cache.username to cache.mobile)
        assertTrue(AppHost.texts().any { it.text == text(R.string.join_member_title) })
    }
}

/*
 * Launches the app on a fixed-size portrait screen and checks that a host address with only three
 * dotted parts is refused before any connection is made.
 */
package com.telletro.frontpad.ui.page.connect

import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.state.LinkState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
class ConnectPageTest {
    @After
    fun release() = releaseAppStatics()

    @Test
    fun anAddressOfThreePartsIsNotDialed() {
        AppHost.launch()
        "127.0.0".forEach { key -> AppHost.texts().last { it.text == key.toString() }.let { AppHost.tap(it.root, it.x, it.y) } }
        assertTrue(AppHost.tapText(RuntimeEnvironment.getApplication().getString(R.string.connect_host_machine_connect_button)))
        AppHost.waitMs(500)
        // Half a second after the tap the link state is still Disconnect and "127.0.0" is still
        // shown, so the entry was neither dialed nor cleared.
        assertTrue(SingletonFactory.mainModel.linkState.value is LinkState.Disconnect)
        assertTrue(AppHost.texts().any { it.text == "127.0.0" })
    }
}

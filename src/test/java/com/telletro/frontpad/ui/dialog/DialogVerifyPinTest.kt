package com.telletro.frontpad.ui.dialog

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import cloudserver.CloudServer
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import java.nio.file.Path
import com.telletro.frontpad.releaseAppStatics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DialogVerifyPinTest {
    /**
     * Port 0 lets the system pick a free port, so tests do not compete for a fixed one.
     */
    private val server = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.2").apply { start("127.0.0.1", 0) }

    @After
    fun stop() {
        server.stop()
        // The server is stopped before the app statics are released.
        releaseAppStatics()
    }

    /**
     * When a digit appears in more than one text, the last one found is the one tapped.
     */
    private fun type(pin: String) = pin.forEach { key ->
        AppHost.texts().last { it.text == key.toString() }.let { AppHost.tap(it.root, it.x, it.y) }
    }

    @Test
    fun aWrongPinClearsTheEntryAndTheStaffPinPasses() {
        HttpHelper.apiBaseUrl = "http://127.0.0.1:${server.port()}/"
        val app = RuntimeEnvironment.getApplication()
        var passed = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalMainModel provides MainModel(app), LocalSettingModel provides SettingsModel(app)) {
                DialogVerifyPin(pinLength = 4, onDismiss = {}, onSuccess = { passed++ })
            }
        }
        AppHost.waitMs(300)
        type("9999")
        AppHost.waitMs(2000)
        // A wrong PIN never calls onSuccess. The same dialog then accepts the next four digits and
        // passes them, so the first entry did not block it.
        assertEquals(0, passed)
        type("1234")
        AppHost.waitMs(2000)
        assertEquals(1, passed)
    }
}

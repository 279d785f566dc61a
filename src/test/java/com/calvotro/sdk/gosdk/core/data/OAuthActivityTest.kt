/*
 * Launches OAuthActivity with a login URL and a redirect URI, and checks that its WebView loads
 * the login page and hands the redirect back in a broadcast.
 */
package com.calvotro.sdk.gosdk.core.data

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import com.calvotro.sdk.gosdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthActivityTest {

    @Test
    fun opensTheLoginPageAndHandsBackTheCodeFromTheRedirect() {
        val login = "http://127.0.0.1:1/oauth/v2/authorize?client_id=app"
        val intent = Intent(RuntimeEnvironment.getApplication(), OAuthActivity::class.java)
            .putExtra("uri", login)
            .putExtra("redirect_uri", "myapp://oauth")
        // setup() takes the activity through create, start and resume, so the WebView has loaded
        // the page before the checks.
        val activity = Robolectric.buildActivity(OAuthActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals(login, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val client = shadowOf(webView).webViewClient
        // A page on the login host is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/oauth/login"))
        // The redirect URI is intercepted.
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://oauth?code=C1&merchant_id=M1"))

        // Intercepting sends exactly one broadcast, with action RECEIVE_APP_CODE and the whole
        // redirect URL, query included, as the app_code extra, and then finishes the activity.
        val broadcast = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single()
        assertEquals("RECEIVE_APP_CODE", broadcast.action)
        assertEquals("myapp://oauth?code=C1&merchant_id=M1", broadcast.getStringExtra("app_code"))
        assertTrue(activity.isFinishing)
    }
}

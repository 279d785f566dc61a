/*
 * Hosts a WebView that loads an authorization page and watches its navigations. The start URL and
 * redirect URI come from intent extras. When navigation reaches a URL whose scheme and host match
 * the redirect URI, the full URL is broadcast inside this app's package under RECEIVE_APP_CODE,
 * and the activity closes.
 */
package com.calvotro.sdk.gosdk.core.data

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calvotro.sdk.gosdk.R

import timber.log.Timber

class OAuthActivity : Activity() {

    private lateinit var uri: String
    private lateinit var redirectUri: Uri

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oauth)

        // toString on a missing extra yields the text "null" rather than failing.
        uri = intent.getStringExtra("uri").toString()
        redirectUri = Uri.parse(intent.getStringExtra("redirect_uri").toString())

        // The layout must contain a WebView with id webView, or the !! throws.
        val webView = findViewById<WebView>(R.id.webView)!!
        // Loading starts only in the removal callback, so the page opens without previously stored
        // cookies.
        CookieManager.getInstance().removeAllCookies {
            webView.loadUrl(uri)
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // Both overloads route to shouldOverrideUrl; returning true stops the WebView from loading
        // that URL.
        val client = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    return shouldOverrideUrl(Uri.parse(url))
                }
                return false
            }

            @SuppressLint("NewApi")
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (request != null && request.url != null) {
                    return shouldOverrideUrl(request.url);
                }
                return false
            }
        }
        webView.webViewClient = client
    }

    private fun shouldOverrideUrl(uri: Uri): Boolean {
        // Query and fragment may carry the authorization code, so they are not logged
        Timber.d("Should Override: ${uri.buildUpon().clearQuery().fragment(null).build()}")
        Timber.d("RedirectUri: ${redirectUri}")
        if (uri.scheme == redirectUri.scheme && uri.host == redirectUri.host) {
            Timber.d("Got redirect")
            // setPackage limits delivery to receivers in this app.
            val intent = Intent("RECEIVE_APP_CODE")
            intent.setPackage(packageName)
            // The whole URL is sent, so the receiver must extract the code itself.
            intent.putExtra("app_code", uri.toString())
            sendBroadcast(intent)

            // Closing here ends the flow after the first matching redirect.
            finish()
            return true
        }
        return false

    }
}

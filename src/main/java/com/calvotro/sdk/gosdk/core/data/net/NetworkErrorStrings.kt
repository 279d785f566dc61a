/*
 * Resolves four localized network error messages once, at construction. unableToResolveHost and
 * unreachable read the same resource, so they always hold the same text.
 */
package com.calvotro.sdk.gosdk.core.data.net

import android.content.Context
import com.calvotro.sdk.gosdk.R

class NetworkErrorStrings(context: Context) {
    val securityException: String = context.getString(R.string.network_security_exception)
    val unableToResolveHost: String = context.getString(R.string.network_offline_mode_msg)
    val unreachable: String = context.getString(R.string.network_offline_mode_msg)
    val sslException: String = context.getString(R.string.network_ssl_exception)
}

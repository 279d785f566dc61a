/*
 * Logs the check-and-update decision flag and passes it through unchanged.
 */
package com.calvotro.sdk.gosdk.service.handler

import timber.log.Timber

internal object ShouldCheckLogger : (Boolean) -> Boolean {
  override fun invoke(shouldCheck: Boolean): Boolean {
    Timber.d("Check&Update, should check $shouldCheck")
    return shouldCheck
  }
}

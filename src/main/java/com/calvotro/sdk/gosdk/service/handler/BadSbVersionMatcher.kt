/*
 * Predicate that is true only when a version string exactly equals the bad_sb_version string
 * resource.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.R

internal class BadSbVersionMatcher(private val manager: CloverReaderManagerImpl) : (String) -> Boolean {
  override fun invoke(version: String) = version == manager.context.getString(R.string.bad_sb_version)
}

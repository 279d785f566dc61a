/*
 * Parcelable key data where every field is nullable, so callers check each.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyInfo(val id: String?, val key: String?, val signature: String?, val pem: String?): Parcelable

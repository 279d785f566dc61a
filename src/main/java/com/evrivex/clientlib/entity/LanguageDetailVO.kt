/*
 * Parcelable pair of string-to-string maps, both defaulting to empty, with parcelling generated by
 * @Parcelize.
 */
package com.evrivex.clientlib.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LanguageDetailVO(
    var keyLanguageIdMap: Map<String, String> = mutableMapOf(),
    var keyLanguageMap: Map<String, String> = mutableMapOf()
): Parcelable

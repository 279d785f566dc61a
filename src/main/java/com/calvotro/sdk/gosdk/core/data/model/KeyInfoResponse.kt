/*
 * Parcelable key data from the server, converted into the domain KeyInfo.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcelable

import com.calvotro.sdk.gosdk.core.domain.model.KeyInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyInfoResponse(
    val id: String?,
    val key: String?,
    val signature: String?,
    val pem: String?
) : Parcelable {

    /**
     * A null id becomes an empty string; the other fields pass through unchanged.
     */
    fun toKeyInfo(): KeyInfo = KeyInfo(
        id = id ?: "",
        key = key,
        signature = signature,
        pem = pem
    )
}

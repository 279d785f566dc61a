package com.calvotro.sdk.gosdk.core.data.net

import okhttp3.Request

/* Helper Functions below */

fun Request.edit(init: Request.Builder.() -> Unit = {}): Request =
    this.newBuilder().apply(init).build()

fun Request.isRetry(): Boolean = this.tag(Retried::class.java) != null

/**
 * Builds a new request; the original stays untagged, so callers must use the returned copy.
 */
fun Request.markAsRetry(): Request = this.edit {
    // Tagged with the dedicated Retried type rather than a Boolean.
    tag(Retried::class.java, Retried)
}


/**
 * Only the header's presence matters; any value, even empty, counts.
 */
fun Request.isUnimportant(): Boolean {
    return this.header("X-Unimportant") != null
}

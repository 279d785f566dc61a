/*
 * Immutable reply to a queued request; every field defaults to null, 0 or false.
 */
package com.calvotro.sdk.gosdk.core.domain.model

data class QueuedResponse(
    val id: String? = null,
    val httpStatus: String? = null,
    val httpStatusCodeValue: Int = 0,
    val completedPreviously: Boolean = false,
    val body: String? = null
)

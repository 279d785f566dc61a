/*
 * Error body holding an optional status code, reason and message.
 */
package com.calvotro.sdk.gosdk.core.domain.model

data class ErrorResponse(
    var status: Status? = null,
    var message: String? = null
) {
    data class Status(
        var code: Int? = null,
        var reason: String? = null
    )
}

/*
 * Mutable holder of four nullable void-reason fields, each defaulting to null.
 */
package com.calvotro.core.api.order

class VoidReasonDetails(
    var txError: String? = null,
    var voidReasonCode: VoidReasonCode? = null,
    var description: String? = null,
    var payFailureMessage: String? = null
)

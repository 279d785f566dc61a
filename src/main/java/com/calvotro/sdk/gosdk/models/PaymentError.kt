/*
 * Wraps a CloverError in a throwable Exception, optionally keeping the underlying cause.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError

data class PaymentError(val genericTransactionError: CloverError, override val cause: Throwable? = null) : Exception()

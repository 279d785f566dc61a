package com.calvotro.sdk.gosdk.core.data.net

/**
 * Tag marking a request as already retried
 */
object Retried

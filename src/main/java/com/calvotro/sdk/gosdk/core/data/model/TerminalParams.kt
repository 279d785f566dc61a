/*
 * Holds the parameter Values, which are mutable and null by default.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class TerminalParams(var values: Values? = null)

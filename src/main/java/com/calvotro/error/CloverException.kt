package com.calvotro.error

/** An SDK failure that is reported to the client as a fatal amount check error. */
open class CloverException(message: String? = null) : Exception(message)

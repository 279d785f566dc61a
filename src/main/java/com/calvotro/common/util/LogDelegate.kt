/*
 * Defines the logging calls that can be dispatched to an implementation: for each level from
 * verbose to warning, one overload takes an owner, a message and vararg values, and a second also
 * takes a Throwable.
 */
package com.calvotro.common.util

/**
 * A delegate interface for log calls to be dispatched.
 */
interface LogDelegate {
    fun isLoggable(throwable: Throwable): Boolean

    fun logVerbose(owner: Any, message: String, vararg formatting: Any)

    fun logVerbose(owner: Any, throwable: Throwable, message: String, vararg formatting: Any)

    fun logDebug(owner: Any, message: String, vararg formatting: Any)

    fun logDebug(owner: Any, throwable: Throwable, message: String, vararg formatting: Any)

    fun logInfo(owner: Any, message: String, vararg formatting: Any)

    fun logInfo(owner: Any, throwable: Throwable, message: String, vararg formatting: Any)

    fun logWarning(owner: Any, message: String, vararg formatting: Any)

    fun logWarning(owner: Any, throwable: Throwable, message: String, vararg formatting: Any)
}

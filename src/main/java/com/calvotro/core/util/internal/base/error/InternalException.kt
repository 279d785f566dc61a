/*
 * Defines a distinct exception type that can be thrown and caught by type.
 */
package com.calvotro.core.util.internal.base.error

/**
 * Calls Exception() with no arguments, so message and cause are null.
 */
class InternalException: Exception()

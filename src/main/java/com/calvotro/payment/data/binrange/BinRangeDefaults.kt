/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.calvotro.payment.data.binrange

object BinRangeDefaults

/*
 * Declares an exception with no message or cause, signalling a failed key load.
 */
package com.calvotro.payment.error

class KeyLoadException : Exception()

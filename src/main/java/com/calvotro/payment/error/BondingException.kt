/*
 * Declares an exception with no message or cause, used to signal a bonding failure.
 */
package com.calvotro.payment.error

class BondingException : Exception()

/*
 * Declares a transaction state enum whose only value is CANCELLING.
 */
package com.calvotro.payment.charge.state

enum class TransactionState { CANCELLING }

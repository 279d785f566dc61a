package com.calvotro.payment.model

/**
 * Immutable pair of payment transaction state and payment transaction configuration (aka ConfigHolder)
 *
 */
class ProcessorPair (val transactionState: PaymentStatus, val configHolder: ClientData)

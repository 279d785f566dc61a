/*
 * Declares an empty injectable class that Dagger can construct with no dependencies.
 */
package com.calvotro.payment.domain

import javax.inject.Inject

class TransactionState @Inject constructor()

/*
 * Result of type SELECT_ACCOUNT that carries a list of CardAccountType values.
 */
package com.calvotro.payment.model

class SelectAccountEvent(val accounts: List<CardAccountType>) : TypedResult(EventType.SELECT_ACCOUNT)

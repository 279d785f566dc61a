/*
 * Result of type APPROVED that carries one value of generic type T.
 */
package com.calvotro.payment.model

class ApprovedEvent<T>(val data:T): TypedResult(EventType.APPROVED){
}

/*
 * Result of type SELECT_CASHBACK that carries no data beyond its type.
 */
package com.calvotro.payment.model

class SelectCashbackEvent: TypedResult(EventType.SELECT_CASHBACK) {
}

/*
 * Result of type REQUEST_DCC that exposes the given card bin and additional charge amount as
 * properties.
 */
package com.calvotro.payment.model

class RequestDccEvent(cardCurrency: Int?, cardBin: String, additionalChargeAmount: Long):TypedResult(EventType.REQUEST_DCC) {
  val bin:String = cardBin;
  val amount:Long = additionalChargeAmount;

}

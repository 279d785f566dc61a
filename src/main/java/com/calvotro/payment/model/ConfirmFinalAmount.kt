/*
 * Result event carrying the final amount to confirm, plus its outcome.
 */
package com.calvotro.payment.model

class ConfirmFinalAmount(
  val amount: Long,
  outcome: ResultEvent.Outcome
) : ResultEvent(EventType.CONFIRM_FINAL_AMOUNT, outcome)

/*
 * Result of type SELECT_APP with a mutable app list and a requiresSelection flag.
 */
package com.calvotro.payment.model

class SelectAppEvent(val apps: MutableList<ApplicationIdentifier2>, val requiresSelection: Boolean): TypedResult(
  EventType.SELECT_APP)

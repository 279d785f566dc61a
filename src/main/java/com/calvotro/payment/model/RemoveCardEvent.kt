/*
 * Result carrying an EntryMode2; the public constructor always sets the type to REMOVE_CARD.
 */
package com.calvotro.payment.model

class RemoveCardEvent private constructor(val option: EntryMode2, eventType: EventType): TypedResult(eventType){
  constructor(option: EntryMode2) : this (option, EventType.REMOVE_CARD) {
  }
}

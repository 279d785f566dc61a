/*
 * Result of type SELECT_LANGUAGE that carries a list of Language values.
 */
package com.calvotro.payment.model

class SelectLanguageEvent(val langList: List<Language>):TypedResult(EventType.SELECT_LANGUAGE) {

  /**
   * Two events are equal when their lists hold equal languages in the same order, and hashCode
   * follows the list's own hash in the same way.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelectLanguageEvent) return false
    if (langList != other.langList) return false
    return true
  }

  override fun hashCode(): Int {
    return langList.hashCode()
  }

  override fun toString(): String {
    return "SelectLanguageEvent(langList=$langList)"
  }

}

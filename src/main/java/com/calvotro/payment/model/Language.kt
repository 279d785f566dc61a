/*
 * Lists the supported languages, each keeping only its lowercase code, with lookup by code.
 */
package com.calvotro.payment.model

import java.util.Locale

enum class Language constructor(id: String, name: String, locale: Locale) {
  ENGLISH("en", "English", locale = Locale.ENGLISH),
  FRENCH("fr", "Français", locale = Locale.FRENCH),
  GERMAN("de", "Deutsch", locale = Locale.GERMAN
  ),
  SPANISH("es", "Español", Locale("es", "AR")),
  NEDERLANDS("nl", "Nederlands", Locale("nl_NL"));

  val code: String

  companion object {
    fun fromCode(code: String): Language? {
      // The input is lowercased before comparing, so "EN" finds ENGLISH; an unknown code gives
      // null.
      return values().firstOrNull { l -> code.lowercase() == l.code }
    }
  }

  init {
    this.code = id
  }
}

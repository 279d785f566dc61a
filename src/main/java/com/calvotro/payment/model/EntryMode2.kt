/*
 * Lists card entry modes; CardEntryMode names the same enum.
 */
package com.calvotro.payment.model

enum class EntryMode2 {
  SWIPE,
  CONTACT,
  CONTACTLESS,
  MANUAL,
  VAULTED_CARD
}

typealias CardEntryMode = EntryMode2

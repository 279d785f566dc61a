/*
 * Four card stage constants, from CARD_INSERTED to KEY_PRESS, carrying no data.
 */
package com.calvotro.payment.model

enum class CardStage{
  CARD_INSERTED,
  WAIT_FOR_CARD_REMOVAL,
  CARD_REMOVAL_COMPLETE,
  KEY_PRESS
}

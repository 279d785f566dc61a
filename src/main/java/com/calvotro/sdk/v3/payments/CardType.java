/*
 * Card brands and special card kinds such as gift and EBT, plus UNKNOWN and OTHER.
 */
package com.calvotro.sdk.v3.payments;

/** Card brand as the client SDK reports it. */
public enum CardType {
  VISA, MC, AMEX, DISCOVER, DINERS_CLUB, JCB, MAESTRO, SOLO, LASER, CHINA_UNION_PAY, CARTE_BLANCHE, UNKNOWN,
  GIFT_CARD, EBT, GIROCARD, INTERAC, OTHER, RUPAY
}

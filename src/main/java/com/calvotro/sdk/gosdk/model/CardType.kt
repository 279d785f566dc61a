/*
 * Enumerates card brands with wire strings equal to their names. The companion decodes
 * case-insensitively, encodes only `CardType` instances, and also looks brands up by declaration
 * position.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class CardType(val value: String) {
  @SerializedName("VISA")
  VISA("VISA"),

  @SerializedName("MC")
  MC("MC"),

  @SerializedName("AMEX")
  AMEX("AMEX"),

  @SerializedName("DISCOVER")
  DISCOVER("DISCOVER"),

  @SerializedName("DINERS_CLUB")
  DINERS_CLUB("DINERS_CLUB"),

  @SerializedName("JCB")
  JCB("JCB"),

  @SerializedName("MAESTRO")
  MAESTRO("MAESTRO"),

  @SerializedName("SOLO")
  SOLO("SOLO"),

  @SerializedName("LASER")
  LASER("LASER"),

  @SerializedName("CHINA_UNION_PAY")
  CHINA_UNION_PAY("CHINA_UNION_PAY"),

  @SerializedName("CARTE_BLANCHE")
  CARTE_BLANCHE("CARTE_BLANCHE"),

  @SerializedName("UNKNOWN")
  UNKNOWN("UNKNOWN"),

  @SerializedName("GIFT_CARD")
  GIFT_CARD("GIFT_CARD"),

  @SerializedName("EBT")
  EBT("EBT"),

  @SerializedName("GIROCARD")
  GIROCARD("GIROCARD"),

  @SerializedName("INTERAC")
  INTERAC("INTERAC"),

  @SerializedName("RUPAY")
  RUPAY("RUPAY"),

  @SerializedName("UPI_COBRAND")
  UPI_COBRAND("UPI_COBRAND"),

  @SerializedName("OTHER")
  OTHER("OTHER"); 
  
  override fun toString(): String {
    return value
  }

  companion object {
    fun encode(data: Any?): String? {
      if (data is CardType) {
        return data.toString()
      }
      return null
    }

    /**
     * A passed-in constant matches by identity, and other input matches by its lower-cased text.
     * For example, "amex" yields `AMEX`, and unmatched text yields null.
     */
    fun decode(data: Any?): CardType? {
      if (data == null) {
        return null
      }
      val search = data.toString().lowercase()
      return CardType.values().firstOrNull { data === it || search == it.toString().lowercase() }
    }

    /**
     * Uses declaration order as the code, so 0 gives `VISA` and 11 gives `UNKNOWN`. A negative
     * byte or a value of 19 or more gives null. Inserting or reordering constants changes every
     * later mapping.
     */
    fun findCardType(ordinal: Byte): CardType? = values().getOrNull(ordinal.toInt())
  }

}

/*
 * Lists the kinds of card transaction as an enum whose wire string equals each constant's name,
 * and converts between constants and strings. Gson reads and writes the `@SerializedName` text,
 * while `encode` and `decode` do the same conversion by hand.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class CardTransactionType(val value: String) {
  @SerializedName("UNKNOWN")
  UNKNOWN("UNKNOWN"),

  @SerializedName("AUTH")
  AUTH("AUTH"),

  @SerializedName("PREAUTH")
  PREAUTH("PREAUTH"),

  @SerializedName("PREAUTHCAPTURE")
  PREAUTHCAPTURE("PREAUTHCAPTURE"),

  @SerializedName("ADJUST")
  ADJUST("ADJUST"),

  @SerializedName("VOID")
  VOID("VOID"),

  @SerializedName("VOIDRETURN")
  VOIDRETURN("VOIDRETURN"),

  @SerializedName("RETURN")
  RETURN("RETURN"),

  @SerializedName("REFUND")
  REFUND("REFUND"),

  @SerializedName("NAKEDREFUND")
  NAKEDREFUND("NAKEDREFUND"),

  @SerializedName("GETBALANCE")
  GETBALANCE("GETBALANCE"),

  @SerializedName("BATCHCLOSE")
  BATCHCLOSE("BATCHCLOSE"),

  @SerializedName("ACTIVATE")
  ACTIVATE("ACTIVATE"),

  @SerializedName("BALANCE_LOCK")
  BALANCE_LOCK("BALANCE_LOCK"),

  @SerializedName("LOAD")
  LOAD("LOAD"),

  @SerializedName("CASHOUT")
  CASHOUT("CASHOUT"),

  @SerializedName("CASHOUT_ACTIVE_STATUS")
  CASHOUT_ACTIVE_STATUS("CASHOUT_ACTIVE_STATUS"),

  @SerializedName("REDEMPTION")
  REDEMPTION("REDEMPTION"),

  @SerializedName("REDEMPTION_UNLOCK")
  REDEMPTION_UNLOCK("REDEMPTION_UNLOCK"),

  @SerializedName("RELOAD")
  RELOAD("RELOAD"),

  @SerializedName("CASH_ADVANCE")
  CASH_ADVANCE("CASH_ADVANCE"),

  @SerializedName("VOID_CREDIT")
  VOID_CREDIT("VOID_CREDIT"),

  @SerializedName("REFUND_CREDIT")
  REFUND_CREDIT("REFUND_CREDIT"),

  @SerializedName("INTERNET_ACTIVATE")
  INTERNET_ACTIVATE("INTERNET_ACTIVATE"),

  @SerializedName("TOKEN_REQUEST")
  TOKEN_REQUEST("TOKEN_REQUEST"),

  @SerializedName("VERIFICATION")
  VERIFICATION("VERIFICATION"); 
  
  /**
   * Returning `value` makes string templates and `encode` produce the same spelling that Gson
   * writes.
   */
  override fun toString(): String {
    return value
  }

  companion object {
    /**
     * Only a `CardTransactionType` instance is encoded, so `encode("AUTH")` returns null rather
     * than "AUTH".
     */
    fun encode(data: Any?): String? {
      if (data is CardTransactionType) {
        return data.toString()
      }
      return null
    }

    fun decode(data: Any?): CardTransactionType? {
      if (data == null) {
        return null
      }
      // Lower-casing both sides makes the match case-insensitive, so "preauth" and "PreAuth" both
      // give `PREAUTH`.
      val search = data.toString().lowercase()
      // An unmatched string gives null, not `UNKNOWN`, so callers must handle null themselves.
      return CardTransactionType.values().firstOrNull { data === it || search == it.toString().lowercase() }
    }
  }

}

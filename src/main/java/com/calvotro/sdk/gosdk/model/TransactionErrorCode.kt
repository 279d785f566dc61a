/*
 * Lists the reasons a transaction can fail. Each constant carries a string value equal to its own
 * name. That value is returned by toString and matches the Gson SerializedName, so the JSON form,
 * the string form, and what encode and decode use all agree. When adding a constant, keep the
 * name, the annotation, and the value identical, or Gson and decode will stop matching each other.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class TransactionErrorCode(val value: String) {
  @SerializedName("NOT_CONNECTED")
  NOT_CONNECTED("NOT_CONNECTED"),

  @SerializedName("ERROR_SECURE_BOARD_CONN_FAILED")
  ERROR_SECURE_BOARD_CONN_FAILED("ERROR_SECURE_BOARD_CONN_FAILED"),

  @SerializedName("LOW_BATTERY")
  LOW_BATTERY("LOW_BATTERY"),

  @SerializedName("CANCELLED")
  CANCELLED("CANCELLED"),

  @SerializedName("DECLINED")
  DECLINED("DECLINED"),

  @SerializedName("CARD_ERROR")
  CARD_ERROR("CARD_ERROR"),

  @SerializedName("ENCRYPTION_ERROR")
  ENCRYPTION_ERROR("ENCRYPTION_ERROR"),

  @SerializedName("CARD_REMOVED")
  CARD_REMOVED("CARD_REMOVED"),

  @SerializedName("INVALID_CARD_NUMBER")
  INVALID_CARD_NUMBER("INVALID_CARD_NUMBER"),

  @SerializedName("INVALID_CVV")
  INVALID_CVV("INVALID_CVV"),

  @SerializedName("INVALID_EXPIRATION_DATE")
  INVALID_EXPIRATION_DATE("INVALID_EXPIRATION_DATE"),

  @SerializedName("PROCESSING_ERROR")
  PROCESSING_ERROR("PROCESSING_ERROR"),

  @SerializedName("BIN_LOOKUP_FAILED")
  BIN_LOOKUP_FAILED("BIN_LOOKUP_FAILED"),

  @SerializedName("ERROR_NOT_DEFINED")
  ERROR_NOT_DEFINED("ERROR_NOT_DEFINED"),

  @SerializedName("NOT_ACCEPTED")
  NOT_ACCEPTED("NOT_ACCEPTED"),

  @SerializedName("CHIP_NOT_ALLOWED")
  CHIP_NOT_ALLOWED("CHIP_NOT_ALLOWED"),

  @SerializedName("CONTACTLESS_FAILED")
  CONTACTLESS_FAILED("CONTACTLESS_FAILED"),

  @SerializedName("NOT_PROVISIONED")
  NOT_PROVISIONED("NOT_PROVISIONED"),

  @SerializedName("TAMPERED")
  TAMPERED("TAMPERED"),

  @SerializedName("UNDEFINED")
  UNDEFINED("UNDEFINED"),

  @SerializedName("ERROR_GENERAL")
  ERROR_GENERAL("ERROR_GENERAL"),

  @SerializedName("MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE")
  MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE("MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE"),

  @SerializedName("HAS_INFLIGHT_REQUEST")
  HAS_INFLIGHT_REQUEST("HAS_INFLIGHT_REQUEST"),

  @SerializedName("UNCOMPLETED_PAYMENT_CHALLENGE")
  UNCOMPLETED_PAYMENT_CHALLENGE("UNCOMPLETED_PAYMENT_CHALLENGE"),

  @SerializedName("GATEWAY_TIMEOUT")
  GATEWAY_TIMEOUT("GATEWAY_TIMEOUT"),

  @SerializedName("TIMEOUT")
  TIMEOUT("TIMEOUT"),

  @SerializedName("CANCEL_FAILED")
  CANCEL_FAILED("CANCEL_FAILED"),

  @SerializedName("OFFLINE_NOT_ENABLED")
  OFFLINE_NOT_ENABLED("OFFLINE_NOT_ENABLED"),

  @SerializedName("OFFLINE_DURATION_LIMIT_EXCEEDED")
  OFFLINE_DURATION_LIMIT_EXCEEDED("OFFLINE_DURATION_LIMIT_EXCEEDED"),

  @SerializedName("OFFLINE_PAYMENT_LIMIT_EXCEEDED")
  OFFLINE_PAYMENT_LIMIT_EXCEEDED("OFFLINE_PAYMENT_LIMIT_EXCEEDED"),

  @SerializedName("OFFLINE_TOTAL_PAYMENT_LIMIT_EXCEEDED")
  OFFLINE_TOTAL_PAYMENT_LIMIT_EXCEEDED("OFFLINE_TOTAL_PAYMENT_LIMIT_EXCEEDED"),

  @SerializedName("OFFLINE_CARD_NOT_SUPPORTED")
  OFFLINE_CARD_NOT_SUPPORTED("OFFLINE_CARD_NOT_SUPPORTED"),

  @SerializedName("OFFLINE_PAYMENT_FAILED")
  OFFLINE_PAYMENT_FAILED("OFFLINE_PAYMENT_FAILED"),

  @SerializedName("OFFLINE_PAYMENT_MAX_DAYS")
  OFFLINE_PAYMENT_MAX_DAYS("OFFLINE_PAYMENT_MAX_DAYS"),

  @SerializedName("MISSING_GATEWAY_CONFIG")
  MISSING_GATEWAY_CONFIG("MISSING_GATEWAY_CONFIG");

  /**
   * Returns value rather than relying on name, so the string form follows the constructor
   * argument.
   */
  override fun toString(): String {
    return value
  }

  companion object {
    /**
     * Convert the given value to its string form if it is a TransactionErrorCode.
     *
     * @param data The data to convert
     *
     * @return the string value, or null if data is not a TransactionErrorCode
     */
    fun encode(data: Any?): String? {
      // Only enum instances are converted. A String such as "DECLINED" returns null here, even
      // though it names a constant.
      if (data is TransactionErrorCode)
      {
        return data.toString()
      }
      return null
    }

    /**
     * Decode the given data object into a TransactionErrorCode value, ignoring case.
     *
     * @param data The data to convert for decoding.
     *
     * @return A TransactionErrorCode value, or null if none matches
     */
    fun decode(data: Any?): TransactionErrorCode? {
      // A null input returns null without scanning the constants.
      if (data != null)
      {
        // Kotlin's lowercase() is locale-independent, so "Declined" and "DECLINED" both become
        // "declined" on every device.
        val inputStr = data.toString().lowercase()
        // The first clause matches when data is already an enum constant. The second compares
        // case-insensitively against each value, so "timeout" yields TIMEOUT. Because every value
        // is distinct, at most one constant can match. Any other input, such as "unknown", leaves
        // find empty, and null is returned. values() builds a new array on each call.
        return values().find { it == data || inputStr == it.toString().lowercase() }
      }
      return null
    }
  }
}

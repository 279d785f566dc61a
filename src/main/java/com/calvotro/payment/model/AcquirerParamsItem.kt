/*
 * Holds one acquirer parameter entry: a path, a condition code and a value, each nullable.
 */
package com.calvotro.payment.model

data class AcquirerParamsItem(
  val path: String?,
  val condition: MessageItemConditionCode?,
  val value: String?
) {
  override fun toString(): String {
    return "AcquirerParamsMessageItem(path=$path, condition=$condition, value=$value)"
  }
}

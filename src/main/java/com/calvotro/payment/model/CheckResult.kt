/*
 * Result of a check: not applicable, passed or failed.
 */
package com.calvotro.payment.model

enum class CheckResult {
  NA,
  PASS,
  FAIL
}

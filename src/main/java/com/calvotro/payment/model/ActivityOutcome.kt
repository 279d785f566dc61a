/*
 * Two outcome constants, ACCEPTED and ACTIVITY_LAUNCH, with no attached data.
 */
package com.calvotro.payment.model

enum class ActivityOutcome{
  ACCEPTED,
  ACTIVITY_LAUNCH
}

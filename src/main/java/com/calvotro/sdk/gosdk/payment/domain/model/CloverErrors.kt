/*
 * Declares one top-level error constant, a single CloverGoError instance created once and shared.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError

val SurchargeCheckFailed = CloverGoError(637)

/*
 * Shared BigDecimal 100, the divisor AmountConverter uses for cents.
 */
package com.calvotro.payment.data.mapper

import java.math.BigDecimal

val hundred: BigDecimal = BigDecimal(100)

/*
 * Reports whether a Date is at least a given number of milliseconds old.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import java.util.Date

fun Date.hasPassedTimeInMillis(timeInMilliSeconds: Long): Boolean {
    return System.currentTimeMillis() - this.time >= timeInMilliSeconds
}

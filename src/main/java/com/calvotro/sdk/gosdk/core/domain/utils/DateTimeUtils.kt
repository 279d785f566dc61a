/*
 * Millisecond time helpers that read the system clock.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import java.util.concurrent.TimeUnit

object DateTimeUtils {

    fun isWithinAnHour(oldTimeStamp : Long, newTimeStamp: Long) : Boolean {
        val timeDifference = newTimeStamp - oldTimeStamp

        // The check is strict: a gap of exactly 3,600,000 ms is not within an hour, and a negative
        // gap always is.
        return timeDifference < TimeUnit.HOURS.toMillis(1)
    }

    fun getCurrentTimeInMillis() : Long {
        return System.currentTimeMillis()
    }
}

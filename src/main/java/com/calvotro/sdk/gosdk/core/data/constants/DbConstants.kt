/*
 * Holds column names, a retry cap and a helper that dates the next retry.
 */
package com.calvotro.sdk.gosdk.core.data.constants

import java.util.Date
import java.util.concurrent.TimeUnit

interface DbConstants {
    companion object {
        // Columns
        const val ID = "id"
        const val HIGH_BIN = "highBin"
        const val LOW_BIN = "lowBin"
        const val MODIFIED_TIME = "modifiedTime"

        /**
         * Adds minutes to the current clock, so 5 gives a Date 300,000 ms from now.
         */
        fun getNextRetryTimestamp(minutes: Long): Date {
            val expirationDate = Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes))
            return expirationDate
        }

        const val MAX_RETRY_COUNT = 30
    }
}

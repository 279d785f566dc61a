/*
 * Lets Room store Date columns as epoch milliseconds and read them back, mapping null to null both
 * ways.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db

import androidx.room.TypeConverter
import java.util.Date

object QueueDbDataTypeConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value != null) Date(value) else null
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}

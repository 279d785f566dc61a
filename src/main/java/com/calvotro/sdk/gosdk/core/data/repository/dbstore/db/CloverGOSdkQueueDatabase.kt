/*
 * Declares a separate Room database exposing only the queue DAO, with its own version and
 * file-name constants.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db

import androidx.room.RoomDatabase
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao

abstract class CloverGOSdkQueueDatabase: RoomDatabase() {
    abstract val queueDao: QueueDao

    companion object{
        const val QUEUE_DB_VERSION = 1
        const val QUEUE_DB_NAME = "CloverGOSdkQueueDatabase.db"
    }
}

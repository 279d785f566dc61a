package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract fun update(obj: T)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract fun update(obj: List<T>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long


    /**
     * This operation employs two distinct methods, insert and update.
     * Initially, it attempts to insert items with the provided unique IDs.
     * If any of these IDs already exist in the local storage, the insertion process fails.
     * In such cases, the corresponding item is updated using its unique ID.
     * This approach ensures that the latest data is worked with.
     */

    @Transaction
    open fun insertOrUpdate(objList: List<T>) {

        // Room returns one row id per element in input order, with -1 for each row skipped by
        // IGNORE on a key conflict.
        val insertResultList = insert(objList)

        val updateList: MutableList<T> = mutableListOf()
        insertResultList.forEachIndexed { index, insertResult ->
            if (insertResult == -1L) {
                // The same index lines a -1 result up with the object that failed to insert.
                updateList.add(objList[index])
            }
        }
        // Skips the update call entirely when every row was new.
        if (updateList.isNotEmpty()) {
            update(updateList)
        }
    }

    @Transaction
    open fun insertOrUpdate(obj: T) {

        // A result of -1 means a row with this primary key already exists.
        val insertResult = insert(obj)

        if (insertResult == -1L) {
            update(obj)
        }

    }
}

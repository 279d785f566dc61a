/*
 * Room DAO that reads and deletes key_value rows, with writes inherited from BaseDao. removeKey
 * deletes the key in every namespace, while getKeyValue also filters by namespace.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.KeyValueDO

@Dao
abstract class KeyValueDao : BaseDao<KeyValueDO>() {
    /**
     * Namespace and key together form the primary key, so this yields one row or null.
     */
    @Query("SELECT * FROM key_value where namespace = :namespace AND `key` = :key")
    abstract suspend fun getKeyValue(namespace: String, key: KeyValueDO.Key): KeyValueDO?

    @Query("DELETE FROM key_value where `key` = :key")
    abstract suspend fun removeKey(key: KeyValueDO.Key)
}

/*
 * Room entity for a namespaced key/value row. Its key is a local enum that mirrors KeyValue.Key,
 * and conversion methods map between the stored form and the domain form.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import androidx.room.Entity
import com.calvotro.sdk.gosdk.core.domain.model.KeyValue

@Entity(
    tableName = "key_value",
    primaryKeys = ["namespace", "key"]
)
data class KeyValueDO(
    val namespace: String,
    val key: Key,
    val value: String
) {
    /**
     * Both when expressions must handle every constant, so adding one stops compilation until it
     * is mapped in each direction.
     */
    enum class Key {
        LAST_PAYMENT;

        fun toDomainKey(): KeyValue.Key {
            return when (this) {
                LAST_PAYMENT -> KeyValue.Key.LAST_PAYMENT
            }
        }

        companion object {
            fun fromDomainKey(key: KeyValue.Key): Key {
                return when (key) {
                    KeyValue.Key.LAST_PAYMENT -> LAST_PAYMENT
                }
            }
        }
    }

    /**
     * The namespace is dropped, since the domain KeyValue holds only the key and the value.
     */
    fun toKeyValue(): KeyValue {
        return when (key) {
            Key.LAST_PAYMENT -> KeyValue(key = key.toDomainKey(), value = value)
        }
    }
}

/*
 * Pairs a string value with a key from a closed enum.
 */
package com.calvotro.sdk.gosdk.core.domain.model

data class KeyValue(val key: Key, val value: String) {
    enum class Key{LAST_PAYMENT}
}

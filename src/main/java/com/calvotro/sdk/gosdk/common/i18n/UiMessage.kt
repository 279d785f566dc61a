/*
 * Models user-facing text as a literal string, a throwable, or a resource id with format
 * arguments.
 */
package com.calvotro.sdk.gosdk.common.i18n

sealed interface UiMessage {
    data class Error(val value: Throwable) : UiMessage

    data class Plain(val value: String) : UiMessage

    data class Resource(
        val value: Int,
        val formatArgs: List<Any> = emptyList()
    ) : UiMessage

    fun asString(): String {
        return when (this) {
            is Plain -> value
            is Error -> value.message ?: value.toString()
            is Resource -> {
                // Yields the data class text, not the resource string; localize resolves it.
                this.toString()
            }
        }
    }
}

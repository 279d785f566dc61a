/*
 * Decodes the card-link error byte into a named level 1 error.
 */
package com.calvotro.contactless.kernel.command.response.error

/** Level 1 (card link) error of a kernel outcome. */
enum class Level1Error(val code: Byte) {
    OK(0),
    TIME_OUT_ERROR(1),
    TRANSMISSION_ERROR(2),
    PROTOCOL_ERROR(3);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Level1Error = values().firstOrNull { it.code == code } ?: values()[0]
    }
}

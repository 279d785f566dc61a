/*
 * Decodes the terminal error byte into a named level 3 error.
 */
package com.calvotro.contactless.kernel.command.response.error

/** Level 3 (terminal) error of a kernel outcome. */
enum class Level3Error(val code: Byte) {
    OK(0),
    TIME_OUT(1),
    STOP(2),
    AMOUNT_NOT_PRESENT(3);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Level3Error = values().firstOrNull { it.code == code } ?: values()[0]
    }
}

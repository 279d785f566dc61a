/*
 * Decodes the kernel's level 2 error byte, from 0 to 15, into named errors.
 */
package com.calvotro.contactless.kernel.command.response.error

/** Level 2 (kernel) error of a kernel outcome. */
enum class Level2Error(val code: Byte) {
    OK(0),
    CARD_DATA_MISSING(1),
    CAM_FAILED(2),
    STATUS_BYTES(3),
    PARSING_ERROR(4),
    MAX_LIMIT_EXCEEDED(5),
    CARD_DATA_ERROR(6),
    MAGSTRIPE_NOT_SUPPORTED(7),
    NO_PPSE(8),
    PPSE_FAULT(9),
    EMPTY_CANDIDATE_LIST(10),
    IDS_READ_ERROR(11),
    IDS_WRITE_ERROR(12),
    IDS_DATA_ERROR(13),
    IDS_NO_MATCHING_AC(14),
    TERMINAL_DATA_ERROR(15);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Level2Error = values().firstOrNull { it.code == code } ?: values()[0]
    }
}

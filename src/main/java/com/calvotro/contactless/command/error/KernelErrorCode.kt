/*
 * Decodes the kernel's status byte into named codes; fromCode never returns null.
 */
package com.calvotro.contactless.command.error

/** Status the payment kernel puts in tag DFCC01 of its answers. */
enum class KernelErrorCode(val code: Byte) {
    OK(0),
    WRONG_STATE(1),
    PARAMS(2),
    TIMEOUT(3),
    CANCEL_PRESSED(4),
    UNKNOWN(5),
    ECHO(6),
    CARD_REMOVED(7),
    SEC_ENTRY_BYPASS(8),
    ERR_SEC_ENTRY_RETRY(9),
    CVM_REQUIRED(10),
    DEVICE_TAMPERED(11),
    DEVICE_NOT_PROVISIONED(12),
    KERNEL_NOT_SUPPORTED(13);

    companion object {
        /**
         * SUCCESS is the same instance as OK, so the two compare equal with ==.
         */
        @JvmField
        val SUCCESS = OK

        /**
         * Bytes without a constant map to UNKNOWN, so 14 and 5 both read as UNKNOWN.
         */
        @JvmStatic
        fun fromCode(code: Byte): KernelErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}

typealias KernelErrorCodeType = KernelErrorCode

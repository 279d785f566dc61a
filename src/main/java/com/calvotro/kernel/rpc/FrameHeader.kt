/*
 * Lists the kernel command headers as pairs of type and flags bytes. getHeaderFromBytes looks up a
 * received pair and returns null when no header matches.
 */
package com.calvotro.kernel.rpc

/** The two bytes that open a kernel command: the command group and the command in it. */
enum class FrameHeader(val type: Byte, val flags: Byte) {
    STACK_GET_SOFTWARE_VERSIONS(1, 1),
    PAY_START_TXN(2, 1),
    PAY_RESUME_TXN(2, 2),
    PAY_COMPLETE_TXN(2, 3),
    PAY_CLOSE_TXN(2, 4),
    PAY_GET_DATA(2, 5),
    PAY_SET_DATA(2, 6),
    KERNEL_CONFIG_INJECT(3, 1),
    CLOVER_CONFIG_INJECT(12, 1),
    CLOVER_GET_CONFIG_HASH(12, 2),
    CLOVER_CHECK_TAGDATABASE_SIGNATURE(12, 3),
    CLOVER_GET_STATUS_AND_FEATURES(12, 4),
    CLOVER_GET_DIAGNOSTICS(12, 5),
    CLOVER_KEY_MANAGEMENT(12, 6),
    CLOVER_GET_LEGACY_CRYPTO(12, 7),
    CLOVER_FETCH_BIN_DATA(12, 8),
    CLOVER_FETCH_CARD_DATA(12, 9),
    CLOVER_CARD_PRESENT_STATUS(12, 10),
    CLOVER_REMOVE_CARD(12, 11),
    CLOVER_GET_L1_LIBRARY_VERSION(12, 12),
    CLOVER_MANUAL_POLL_INIT(12, 13),
    CLOVER_MANUAL_POLL_START(12, 14),
    CLOVER_MANUAL_POLL(12, 15),
    CLOVER_SET_MANUAL_ENTRY_DATA(12, 16),
    CLOVER_PIN_ENTRY_START(12, 17),
    CLOVER_PIN_ENTRY_POLL(12, 18);

    companion object {
        @JvmStatic
        fun getHeaderFromBytes(type: Byte, flags: Byte): FrameHeader? =
            values().firstOrNull { it.type == type && it.flags == flags }
    }
}

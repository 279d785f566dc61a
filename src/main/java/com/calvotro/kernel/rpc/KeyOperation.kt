/*
 * Lists the kernel's key operations, each carrying the one-byte command code sent for it, numbered
 * 0x00 to 0x08 in declaration order.
 */
package com.calvotro.kernel.rpc

/**
 * Represents key operations supported by the kernel.
 */
enum class KeyOperation(val cmd: Byte) {
    CLOVER_KEY_OP_CLEAR_RKI(0x00),
    CLOVER_KEY_OP_CLEAR_CAPK(0x01),
    CLOVER_KEY_OP_BACKUP_CAPK(0x02),
    CLOVER_KEY_OP_RKI_REQUEST(0x03),
    CLOVER_KEY_OP_RKI_RESPONSE(0x04),
    CLOVER_KEY_OP_TA_CERT(0x05),
    CLOVER_KEY_OP_CAPK(0x06),
    CLOVER_KEY_OP_STATUS(0x07),
    CLOVER_KEY_OP_RKI_KEY_CODE(0x08);

    companion object
}

/*
 * Holds four status words as UTF-8 byte arrays, so the board's answers can be compared against
 * them.
 */
package com.calvotro.bluetooth.device.model

/** Status answers of the secure board, sent under function id 0. */
class SbConstants {
    companion object {
        @JvmField val TAMPER_BYTES = "TAMPER".toByteArray()
        @JvmField val ROLLBACK_BYTES = "ROLLBACK".toByteArray()
        @JvmField val RPC_DENIED_BYTES = "DENIED".toByteArray()
        @JvmField val NOT_PROVISIONED_BYTES = "NOT_PROVISIONED".toByteArray()
    }
}

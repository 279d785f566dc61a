/*
 * Holds one module's identity, with layer, version and code hash all optional. Module and Layer
 * turn raw integer codes into enum values, and any unlisted code, -1 included, reads as UNKNOWN.
 */
package com.calvotro.payment.model

/** One software module of the secure board with its layer, version and code hash. */
class LineItemTax(
    val module: Module,
    val layer: Int? = null,
    var version: String? = null,
    var codeHash: String? = null
) {
    /**
     * Not a constructor value; stays null until set.
     */
    var name: String? = null

    // Module codes are the first byte of the board's module tag.
    enum class Module(val value: Int) {
        UNKNOWN(-1),
        INTERFACE_DEVICE_MODULE(0x01),
        L2_CONFIG_MODULE(0x02);

        companion object {
            /**
             * Searches values() in order: fromValue(0x02) gives L2_CONFIG_MODULE, while
             * fromValue(0x05) gives UNKNOWN.
             */
            fun fromValue(value: Int): Module = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // Layers are the first two bytes of the module tag, big-endian.
    enum class Layer(val value: Int) {
        UNKNOWN(-1),
        L2_MIDDLEWARE(0x0300);

        companion object {
            /**
             * The Short is widened before comparing, so 0x0300 (768) matches L2_MIDDLEWARE and a
             * negative short matches nothing listed.
             */
            fun fromValue(value: Short): Layer = values().firstOrNull { it.value == value.toInt() } ?: UNKNOWN
        }
    }
}

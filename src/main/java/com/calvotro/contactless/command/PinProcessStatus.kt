/*
 * Lists PIN processing outcomes with byte codes. Each code is only a constructor parameter, not a
 * property, so it cannot be read back.
 */
package com.calvotro.contactless.command

enum class PinProcessStatus(value: Byte) {
    PROCESS_PIN_SUCCESS(0x0.toByte()),
    PROCESS_PIN_TIMEOUT(0x01.toByte()),
    PROCESS_PIN_CANCELLED(0x02.toByte()),
    PROCESS_PIN_PIN_BYPASS(0x03.toByte()),
    PROCESS_PIN_INTERRUPTED(0x04.toByte()),
    PROCESS_PIN_SYSTEM(0x05.toByte()),
    PROCESS_PIN_NA(0x10.toByte());

    companion object {
    }
}

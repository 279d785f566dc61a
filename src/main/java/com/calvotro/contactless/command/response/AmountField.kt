/*
 * Parses a seven-byte amount record: a type byte (0x01 gives AMOUNT, anything else BALANCE), then
 * six big-endian bytes, so 00 00 00 01 23 45 gives 74565.
 */
package com.calvotro.contactless.command.response

class AmountField(data: ByteArray, indexPos: Int) {
    private var type: AmountType2
    private var amount: Long = 0

    enum class AmountType2 {
        AMOUNT, BALANCE
    }

    init {
        var indexPos = indexPos
        type = if (data[indexPos++].toInt() == 0x01) {
            AmountType2.AMOUNT
        } else {
            AmountType2.BALANCE
        }
        // six big-endian bytes
        for (i in 0..5) {
            amount = amount shl 8
            amount += data[indexPos + i].toInt() and 0xFF
        }
    }
}

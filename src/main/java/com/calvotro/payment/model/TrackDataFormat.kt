/*
 * Maps each track data format to its single-byte code.
 */
package com.calvotro.payment.model

enum class TrackDataFormat(val formatCode: Byte){
    FORMAT_0(0x00.toByte()),

    FORMAT_1(0x01.toByte()),

    FORMAT_4(0x04)
}

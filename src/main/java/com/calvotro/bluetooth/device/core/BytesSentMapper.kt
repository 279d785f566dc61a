/*
 * Adds the block size to the shared running count and returns the integer percentage of the whole
 * firmware, paired with the write result. For example, 4096 of 16384 bytes gives 100 * 4096 /
 * 16384 = 25.
 */
package com.calvotro.bluetooth.device.core

import kotlin.jvm.internal.Ref

internal class BytesSentMapper(
        private val bytesSent: Ref.IntRef,
        private val firmwareBlock: ByteArray,
        private val firmwareByteData: ByteArray):

            (Boolean) -> Pair<Int, Boolean> {
    override fun invoke(received: Boolean): kotlin.Pair<Int, Boolean> {
        bytesSent.element += firmwareBlock.size
        val percent = 100 * bytesSent.element / firmwareByteData.size
        return percent to received
    }
}

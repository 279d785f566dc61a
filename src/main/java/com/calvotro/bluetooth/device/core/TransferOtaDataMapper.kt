/*
 * Passes the list of data chunks through unchanged, as an Iterable.
 */
package com.calvotro.bluetooth.device.core

object  TransferOtaDataMapper : (List<ByteArray>) -> Iterable<ByteArray> {

    override fun invoke(it: List<ByteArray>): Iterable<ByteArray> = it
}

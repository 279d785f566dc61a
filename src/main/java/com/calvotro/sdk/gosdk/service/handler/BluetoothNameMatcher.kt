package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo

// Matches a scanned reader whose bluetooth name contains the last 6 characters of the wanted reader's name.
internal class BluetoothNameMatcher(val readerInfo: ReaderInfo) : (ReaderInfo) -> Boolean {
    /**
     * With a wanted name shorter than 6 characters the whole name is used, and an empty one
     * matches every reader.
     */
    override fun invoke(reader: ReaderInfo) =
        reader.bluetoothName.contains(readerInfo.bluetoothName.takeLast(6))
}

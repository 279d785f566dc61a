/*
 * Models reader states as a sealed hierarchy, so a when over it can be checked for every case;
 * states that carry no data are singleton objects, while states that carry reader details or a
 * progress value are data classes.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo

sealed class CardReaderStatus {
    object CheckingForUpdate : CardReaderStatus()
    data class ResetInProgress(val readerType: ReaderInfo.ReaderType) : CardReaderStatus()
    object Connecting : CardReaderStatus()
    data class Connected(val readerInfo: ReaderInfo) : CardReaderStatus()
    data class Ready(val readerInfo: ReaderInfo) : CardReaderStatus()
    data class BatteryPercentChanged(val readerInfo: ReaderInfo) : CardReaderStatus()
    data class SpFirmwareUpdateInProgress(val progress: Int) : CardReaderStatus()
    data class BleFirmwareUpdateInProgress(val progress: Int) : CardReaderStatus()
    object UpdateComplete : CardReaderStatus()
    data class Disconnected(val readerInfo: ReaderInfo) : CardReaderStatus()
    object RkiInProgress : CardReaderStatus()
    data class Deleted(val readerInfo: ReaderInfo) : CardReaderStatus()

    /**
     * Every state except Disconnected and Deleted counts as connected, including Connecting,
     * RkiInProgress and both firmware update states.
     */
    fun isConnected(): Boolean = this !is Disconnected && this !is Deleted
}

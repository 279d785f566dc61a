/*
 * Wraps injected card-reader use cases in Rx streams for scanning, connecting, setting up,
 * forgetting and disconnecting readers. connect() drives the main path. It emits Connecting, then
 * handles each reader status from the connect use case. A connected status runs setupReader() and
 * emits Connected, then setup statuses and Ready; any other status emits Deleted or Disconnected.
 * forgetReader() and connect() share the forgetReader field, so forgetting a connected reader
 * turns its next non-connected status into Deleted. The injected lateinit fields must be set by
 * injection before any method runs.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ConnectToReader
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.DisconnectReader
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ScanForReaders
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReader
import com.obrelia.clovergo.reader.utils.BluetoothUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent

class IngenicoReaderManagerImpl @Inject constructor() {
    @Inject
    lateinit var scanForReaders: ScanForReaders

    @Inject
    lateinit var connectToReader: ConnectToReader

    @Inject
    lateinit var updateReader: UpdateReader

    @Inject
    lateinit var disconnectReader: DisconnectReader

    @Inject
    lateinit var getConnectedReaders: GetConnectedReaders

    /**
     * Set only by forgetReader() when the reader is connected; connect() clears it after emitting
     * one Deleted for a matching bluetoothIdentifier.
     */
    private var forgetReader: ReaderInfo? = null

    fun scanForReaders(macAddress: String? = null): Observable<ReaderInfo> =
        scanForReaders.getObservable(macAddress, 5 * 60)

    /**
     * The connect use case runs on the io scheduler, and every status, including the leading
     * Connecting, is delivered on the Android main thread.
     */
    fun connect(readerInfo: ReaderInfo): Observable<CardReaderStatus> =
        connectToReader.getObservable(
            readerInfo.readerType,
            readerInfo.bluetoothName,
            readerInfo.bluetoothIdentifier
        )
            .flatMap {
                if (it.isConnected) {
                    // Setup never forces an update here, and its statuses follow a leading
                    // Connected, for example Connected, UpdateComplete, Ready.
                    setupReader(false, it)
                        .flatMap { event: CardReaderStatus ->
                            if (event is CardReaderStatus.UpdateComplete) {
                                Observable.just<CardReaderStatus>(event).concatWith(Observable.just(CardReaderStatus.Ready(it)))
                            } else Observable.just(event)
                        }
                        .startWith(Observable.just(CardReaderStatus.Connected(it)))
                } else if (forgetReader?.bluetoothIdentifier?.equals(it.bluetoothIdentifier) == true) {
                    // Clearing the marker means a later disconnect of the same reader reports
                    // Disconnected again.
                    forgetReader = null
                    Observable.just(CardReaderStatus.Deleted(it))
                } else {
                    Observable.just(CardReaderStatus.Disconnected(it))
                }
            }
            .startWith(Observable.just(CardReaderStatus.Connecting))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Any event type other than UPDATE_COMPLETE or NO_UPDATE maps to ResetInProgress for the
     * reader's type.
     */
    fun setupReader(forceUpdate: Boolean, readerInfo: ReaderInfo): Observable<CardReaderStatus> =
        updateReader.getObservable(readerInfo, forceUpdate)
            // Any error during setup is treated as if no update was needed.
            .onErrorResumeNext { _: Throwable ->
                Observable.just(
                    ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.NO_UPDATE).build()
                )
            }
            .map { event ->
                when (event.eventType) {
                    // UpdateComplete carries no reader, so connect() appends Ready itself after
                    // it.
                    ReaderProgressEvent.EventType.UPDATE_COMPLETE -> CardReaderStatus.UpdateComplete
                    ReaderProgressEvent.EventType.NO_UPDATE -> CardReaderStatus.Ready(readerInfo)
                    else -> CardReaderStatus.ResetInProgress(readerInfo.readerType)
                }
            }

    /**
     * A reader that is not connected is only forgotten in Bluetooth, and no Deleted status will
     * follow for it.
     */
    fun forgetReader(readerInfo: ReaderInfo) {
        if (readerInfo.isConnected) {
            forgetReader = readerInfo
        }
        BluetoothUtil.getInstance()
            .forgetReader(readerInfo.bluetoothIdentifier)
    }

    fun disconnect(readerType: ReaderInfo.ReaderType): Observable<ReaderInfo> =
        disconnectReader.getObservable(readerType)

    /**
     * Sorting puts an RP350 ahead of other readers, so take(1) prefers it among the connected ones;
     * with none connected the result is a READER_NOT_CONNECTED error.
     */
    fun getConnectedIngenicoReader(): Observable<ReaderInfo> =
        getConnectedReaders.blockingObservable
            .sorted { o1, _ -> if (o1.readerType == ReaderInfo.ReaderType.RP350) -1 else 1 }
            .filter { it.isConnected }
            .take(1)
            .switchIfEmpty(
                Observable.error(
                    ReaderError(
                        ReaderError.ErrorType.READER_NOT_CONNECTED,
                        "Reader is not connected"
                    )
                )
            )
}

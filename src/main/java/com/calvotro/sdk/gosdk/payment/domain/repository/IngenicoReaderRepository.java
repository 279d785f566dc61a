package com.calvotro.sdk.gosdk.payment.domain.repository;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.repository.Repository;
import com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Map;

/**
 * Reader operations the card-reader use cases delegate to. Every read, update and
 * end-of-transaction call reports progress as a stream of ReaderProgressEvent.
 */
public interface IngenicoReaderRepository extends Repository {

    /**
     * Observable that updates the specified reader with the available firmware.
     * @param cardReader        The card reader to run the update.
     */
    Observable<ReaderProgressEvent> updateReader(ReaderInfo cardReader, boolean forceUpdate);

    /**
     * Observable that checks the connection for the specified reader.
     *
     * @param readerInfo    The reader to return with updated information regarding its' connection.
     */
    Observable<ReaderInfo> connectToReader(ReaderInfo readerInfo);

    /**
     * Observable that checks for a successful disconnection of the specified reader and
     * returns it if the operation was successful.
     */
    Observable<ReaderInfo> disconnectReader(ReaderInfo readerInfo);

    /**
     * Completes with no value, so callers learn only whether the cancel succeeded or failed.
     */
    Completable cancelCardRead(ReaderInfo readerInfo);

    /**
     * First read call, when no application has been chosen yet.
     */
    Observable<ReaderProgressEvent> readCardData(ReaderInfo readerInfo, int readMode, int paymentAmount, boolean restrictAIDSelection);

    /**
     * Continues a read with the application the user picked from a LIST_APPLICATION_IDENTIFIERS
     * event.
     */
    Observable<ReaderProgressEvent> readCardData(ReaderInfo readerInfo, AppIdentifier selectedApp, int readMode, boolean sendComplete);

    /**
     * The timeout is passed through unchanged; its unit is set by the implementation.
     */
    Observable<ReaderInfo> scanForReaders(String catCardReaderDeviceName, int ReaderTimeout);

    Observable<ReaderInfo> getConnectedReaders();

    Observable<ReaderProgressEvent> writeCardData(ReaderInfo reader, Map<String, String> params);

    Observable<ReaderProgressEvent> endTransaction(ReaderInfo activeReader);

    Observable<Integer> startCalibration();

    Observable<ReaderInfo> getPairedReaders();
}

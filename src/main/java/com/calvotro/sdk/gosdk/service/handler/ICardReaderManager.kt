/*
 * Declares the card-reader contract: Bluetooth setup, discovery, connection, disconnection and
 * forced updates return RxJava Observables, while forgetting a reader and checking pairing, RKI
 * need and clearing run synchronously.
 */
package com.calvotro.sdk.gosdk.service.handler

import android.os.RemoteException

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService

import io.reactivex.Observable

/**
 * Manages card readers: scanning, pairing, connecting and disconnecting.
 */
interface ICardReaderManager {
    fun initBluetoothService(): Observable<BluetoothDeviceService>

    fun scanForReaders(): Observable<ReaderInfo>

    fun scanPairedReaders(): Observable<ReaderInfo>

    fun forgetDevice(readerInfo: ReaderInfo)

    fun connect(readerInfo: ReaderInfo): Observable<CardReaderStatus>

    fun getConnectedReader(): Observable<ReaderInfo>

    /**
     * Unlike the other per-reader calls, this one identifies the reader by a MAC address string
     * instead of a ReaderInfo.
     */
    fun scanLastConnectedReader(macAddress: String): Observable<ReaderInfo>

    fun disconnect(readerInfo: ReaderInfo): Observable<ReaderInfo>

    fun disconnectAll(): Observable<ReaderInfo>

    fun forceUpdateIngenicoReader(): Observable<CardReaderStatus>

    fun isAnyReaderPaired(): Boolean

    @Throws(RemoteException::class)
    fun isRKINeeded(): Boolean

    @Throws(RemoteException::class)
    fun clear()
}

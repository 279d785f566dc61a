/*
 * Routes card reader work between the Ingenico and Clover managers, choosing by reader type for
 * connect, disconnect and forget, and merging both managers' scan streams. The two scan methods
 * first emit readers bonded in Android's Bluetooth settings, then filter live scan results against
 * a per-subscription map of identifiers already emitted. Connection lookups try Clover before
 * Ingenico, and several calls delegate straight to the Clover manager.
 */
package com.calvotro.sdk.gosdk.service.handler

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.RemoteException
import com.calvotro.bluetooth.device.util.FirmwareUtil
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Five minutes expressed in seconds: 5 * 60 = 300.
 */
const val READER_SCAN_TIME_IN_SECONDS = 5 * 60

@Singleton
class CardReaderManagerImpl @Inject constructor() : ICardReaderManager{

    @Inject
    lateinit var ingenicoReaderManagerImpl: IngenicoReaderManagerImpl

    @Inject
    lateinit var cloverReaderManagerImpl: CloverReaderManagerImpl

    override fun scanForReaders(): Observable<ReaderInfo> {
        // A new map is built on each subscription, so deduplication state is not shared between
        // subscribers or repeated scans.
        return Single.fromCallable { mutableMapOf<String, ReaderInfo>() }.flatMapObservable { scannedDevicesMap ->
            // Skip readers that were already emitted (paired readers are emitted first)
            val ingenicoReaderSequence = ingenicoReaderManagerImpl.scanForReaders().filter { !scannedDevicesMap.containsKey(it.bluetoothIdentifier) }
            val cloverReaderSequence = cloverReaderManagerImpl.scan().filter { !scannedDevicesMap.containsKey(it.bluetoothIdentifier) }

            // startWith sends the paired list through map first, so their identifiers are recorded
            // before any scan result reaches the filters above; getPairedReaders throws here when
            // Bluetooth is off or absent, which ends the stream with an error.
            return@flatMapObservable ingenicoReaderSequence.mergeWith(cloverReaderSequence).startWith(Observable.fromIterable(getPairedReaders())).map {
                // Scanned readers are recorded too, so a second scan report with the same
                // identifier is also dropped by the filters.
                scannedDevicesMap[it.bluetoothIdentifier] = it
                return@map it
            }
        }
    }

    override fun scanPairedReaders(): Observable<ReaderInfo> {
        return Single.fromCallable { mutableMapOf<String, ReaderInfo>() }.flatMapObservable { scannedDevicesMap ->
            // Only pass scanned readers that were already emitted (paired readers are emitted first)
            val ingenicoReaderSequence = ingenicoReaderManagerImpl.scanForReaders().filter { scannedDevicesMap.containsKey(it.bluetoothIdentifier) }
            // Inverse of scanForReaders: a scan result passes only when its identifier was already
            // recorded from the paired list, so unpaired readers are not emitted.
            val cloverReaderSequence = cloverReaderManagerImpl.scan().filter { scannedDevicesMap.containsKey(it.bluetoothIdentifier) }

            return@flatMapObservable ingenicoReaderSequence.mergeWith(cloverReaderSequence).startWith(Observable.fromIterable(getPairedReaders())).map {
                scannedDevicesMap[it.bluetoothIdentifier] = it
                return@map it
            }
        }
    }

    /**
     * Emits no paired list and keeps no map, so no deduplication is done here.
     */
    override fun scanLastConnectedReader(macAddress: String): Observable<ReaderInfo> {
        Timber.d("Scan Last Connected Reader")
        val ingenicoReaderSequence = ingenicoReaderManagerImpl.scanForReaders(macAddress)
        // Match the given address or the address incremented by one
        val cloverReaderSequence = cloverReaderManagerImpl.scan().filter { (macAddress == it.bluetoothIdentifier || FirmwareUtil.incrementBluetoothAddress(macAddress) == it.bluetoothIdentifier) }
        return ingenicoReaderSequence.mergeWith(cloverReaderSequence)
    }

    override fun connect(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        return Single.fromCallable { readerInfo }.flatMapObservable {
            // Only RP450 and RP350 go to the Ingenico manager; every other type is sent to Clover.
            // fromCallable defers this choice until subscription.
            if (readerInfo.readerType == ReaderInfo.ReaderType.RP450 || readerInfo.readerType == ReaderInfo.ReaderType.RP350) {
                ingenicoReaderManagerImpl.connect(readerInfo)
            } else {
                cloverReaderManagerImpl.connect(readerInfo)
            }
        }
    }

    override fun disconnect(readerInfo: ReaderInfo): Observable<ReaderInfo> {
        Timber.d("Disconnect Reader :" + readerInfo.bluetoothName)
        return Single.fromCallable { readerInfo }.flatMapObservable {
            // Uses a different test from connect: only C600 goes to Clover, and any other type
            // goes to Ingenico with its type passed along.
            if (readerInfo.readerType == ReaderInfo.ReaderType.C600) {
                cloverReaderManagerImpl.disconnect()
            } else {
                ingenicoReaderManagerImpl.disconnect(readerInfo.readerType)
            }
        }
    }

    override fun disconnectAll(): Observable<ReaderInfo> {
        Timber.d("Disconnect All Readers")
        // concatWith runs the disconnects in order, Clover, then RP350, then RP450, each starting
        // after the previous completes; an error stops the rest.
        return cloverReaderManagerImpl.disconnect()
                .concatWith(ingenicoReaderManagerImpl.disconnect(ReaderInfo.ReaderType.RP350))
                .concatWith(ingenicoReaderManagerImpl.disconnect(ReaderInfo.ReaderType.RP450))
    }

    override fun forceUpdateIngenicoReader(): Observable<CardReaderStatus> {
        // A failed lookup is replaced by a fresh ReaderInfo, so the outcome then rests on that
        // object's isConnected; exceptions thrown inside flatMap reach subscribers as onError.
        return getConnectedReader().onErrorReturn { ReaderInfo() }.flatMap {
            if(!it.isConnected){
                throw Exception("No connected reader detected. Please connect reader.")
            }
            if(it.readerType == ReaderInfo.ReaderType.RP450 || it.readerType == ReaderInfo.ReaderType.RP350){
                ingenicoReaderManagerImpl.setupReader(true, it)
            }else{
                throw Exception("Wrong reader type detected. Cannot run operation.")
            }
        }
    }

    override fun forgetDevice(readerInfo: ReaderInfo) {
        // Only RP450 is forgotten through Ingenico; RP350 and all other types go to the Clover
        // manager.
        if (readerInfo.readerType == ReaderInfo.ReaderType.RP450) {
            ingenicoReaderManagerImpl.forgetReader(readerInfo)
        } else {
            cloverReaderManagerImpl.forgetReader(readerInfo)
        }
    }

    override fun getConnectedReader(): Observable<ReaderInfo> {
        // Clover is asked first; the Ingenico stream is subscribed only if Clover completes
        // without an item, though getConnectedIngenicoReader itself is called when this line runs.
        return cloverReaderManagerImpl.getConnectedCloverReader().switchIfEmpty(ingenicoReaderManagerImpl.getConnectedIngenicoReader())
    }

    override fun isAnyReaderPaired(): Boolean {
        // Throws rather than returning false when Bluetooth is unsupported or turned off.
        return getPairedReaders().size > 0
    }

    @Throws(RemoteException::class)
    override fun isRKINeeded(): Boolean = cloverReaderManagerImpl.isRKINeeded()

    @Throws(RemoteException::class)
    override fun clear() {
        cloverReaderManagerImpl.clear()
    }

    override fun initBluetoothService(): Observable<BluetoothDeviceService> =  cloverReaderManagerImpl.initBluetoothService()

    private fun getPairedReaders() : List<ReaderInfo> {
        // getDefaultAdapter returns null on devices without Bluetooth.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: throw Exception("Bluetooth is not supported")
        val pairedDevices = ArrayList<ReaderInfo>()
        if (bluetoothAdapter.isEnabled) {
            val bondedDevices: Set<BluetoothDevice>? = bluetoothAdapter.bondedDevices
            bondedDevices?.let {
                for (device in it) {
                    // Readers are recognised by name prefix: "RP45" gives an RP450 entry, "Clover"
                    // or "Tealeaf" a TeaLeaf entry; devices with a null or other name are skipped.
                    // Entries are marked paired but not reachable.
                    if (device.name?.startsWith("RP45") == true) {
                        val readerInfo = ReaderInfo.createRP450ReaderType(device.address, device.name)
                        readerInfo.isReachable = false
                        readerInfo.isPaired = true
                        pairedDevices.add(readerInfo)
                    } else if (device.name?.startsWith("Clover") == true || device.name?.startsWith("Tealeaf") == true) {
                        val readerInfo = ReaderInfo.createTeaLeafReaderType(device.address, device.name)
                        readerInfo.isReachable = false
                        readerInfo.isPaired = true
                        pairedDevices.add(readerInfo)
                    }
                }
            }
        }else{
            throw Exception("Bluetooth is not turned on")
        }
        return pairedDevices
    }
}

package com.obrelia.clovergo.reader.interfaces;

import com.obrelia.clovergo.reader.model.CoreReaderInfo;

import java.util.List;

/**
 * This is the Bluetooth version of the config manager for the Card Reader. This interface adds more functionality
 * on top of the common functions specific to bluetooth readers.
 */
public interface IBluetoothConfigManager extends IConfigManager {


    /**
     * Retrieve the list of all currently paired readers. This list is obtained from the bluetooth
     * stack of the underlying hardware.
     *
     * @return List of currently paired readers
     * @throws Exception when bluetooth doesn't exist
     */
    List<CoreReaderInfo> getPairedReaders() throws Exception;


    /**
     * Start scanning/discovering of nearby bluetooth devices.
     * All discovered devices whose names start with the provided device prefix are notified through the
     * provided callback.
     *
     * @param startIdentifier Scanning only devices which name starts with this prefix
     * @param callBack        Callback to get notified for the discovered devices
     * @throws Exception when bluetooth doesn't exist
     */
    void startScan(String startIdentifier, IBluetoothCallBack callBack) throws Exception;


    /**
     * Stop the scanning of nearby devices immediately.
     *
     * @param callBack Callback that was used for the scan
     * @throws Exception when bluetooth doesn't exist
     */
    void stopScan(IBluetoothCallBack callBack) throws Exception;


    /**
     * Listener passed to startScan for each discovered device; stopScan takes the same instance,
     * so implementations can match the two calls by this reference and a caller should keep it
     * until the scan is stopped.
     */
    interface IBluetoothCallBack {
        /**
         * Invoked for every device that is found
         *
         * @param reader Discovered reader device
         */
        void onScanResult(
                CoreReaderInfo reader);
    }


    /**
     * Reset the device to factory settings.
     *
     * @param callBack Reset reader callbacks
     */
    @Override
    void resetReader(ICoreResetReaderCallBack callBack);

}

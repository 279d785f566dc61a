package com.obrelia.clovergo.reader.interfaces;

import com.obrelia.clovergo.reader.model.CoreErrorEvent;
import com.obrelia.clovergo.reader.model.CoreReaderEvent;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;
import com.obrelia.clovergo.reader.model.ReaderCoreData;

/**
 * This is the generic version of the config manager for the Card Reader. The
 * concrete implementation could be specific bluetooth, audio, or any other
 * communication protocol related to the reader.
 *
 */
public interface IConfigManager {

    /**
     * It's to be noted the connection is to be done through the card reader instance. Connecting to a reader
     * through this method is supported for convenience when the connections are to be managed/differentiated
     * through the manager instance.
     *
     * @param coreReader
     *            instance of the reader to be used through subsequent calls
     * @param callBack
     *            Callback to get notified of different events in connection
     */
    void connect(CoreReaderInfo coreReader, ICoreReaderCallBack callBack);

    /**
     * Ends the current connection; the outcome is reported through the same callback type used by
     * connect, including onDisconnected.
     */
    void disconnect(ICoreReaderCallBack callBack);

    /**
     * Reads the serial number from the connected reader; the value arrives asynchronously through
     * serialNo, or onError is called instead.
     */
    void getSerialNo(ICoreReaderSerialNoCallback callBack);

    /**
     * Requests the battery level of the connected reader; the result is delivered asynchronously
     * as a percentage.
     */
    void getBattery(ICoreReaderBatteryCallback callBack);

    /**
     * Setup the configuration manager with the configurations specified through
     * the given instance. An already saved configuration will be overwritten.
     * <p>
     * It is to be noted if an actual reader is being configured, then the
     * configurations are to be performed only on the reader after connecting
     * with it and the configuration should be associated with the reader it is
     * being related to.
     *
     * @param readerCoreData
     *            configuration data for the reader
     */
    void setReaderCoreData(ReaderCoreData readerCoreData);

    /**
     * Retrieve the instance of the card reader that has been configured
     * previously through {@link IConfigManager#setReaderCoreData(ReaderCoreData)} call.
     * @return Configured card reader instance
     */
    CoreReaderInfo getReaderInfo();

    /**
     * Reset the device to factory settings.
     *
     * @param callBack
     *            Reset reader callbacks
     */
    void resetReader(ICoreResetReaderCallBack callBack);


    /**
     * Success and failure share one callback, so an implementation is expected to call either
     * serialNo or onError for a request.
     */
    interface ICoreReaderSerialNoCallback extends ICoreReaderBaseCallBack {
        void serialNo(String serial);
    }

    /**
     * The battery level is passed as an int named percentage.
     */
    interface ICoreReaderBatteryCallback extends ICoreReaderBaseCallBack {
        void batteryPercentage(int percentage);
    }

    /**
     * Common failure path shared by every config manager callback, so one error handler can serve
     * connect, reset, serial and battery requests.
     */
    interface ICoreReaderBaseCallBack {

        /**
         * Invoked when there is an error occurred with the device with which
         * the connection is being performed.
         *
         * @param errorEvent
         *            details of the error
         */
        void onError(CoreErrorEvent errorEvent);
    }

    /**
     * Reset reports intermediate reader events through onProgress, and failures through the
     * inherited onError.
     */
    interface ICoreResetReaderCallBack extends ICoreReaderBaseCallBack {
        void onProgress(CoreReaderEvent coreReaderEvent);
    }

    /**
     * Connection lifecycle listener used by connect, disconnect and ICardReader.release.
     */
    interface ICoreReaderCallBack extends ICoreReaderBaseCallBack {

        /**
         * Invoked when there is a successful connection created with the
         * respective device
         *
         * @param reader
         *            Instance of the device/reader with which the connection is
         *            created
         */
        void onConnected(CoreReaderInfo reader);

        /**
         * Connection with the respective device has been lost/terminated.
         * Communication with this device to initiate or continue a transaction
         * on the device is not possible anymore.
         *
         * @param reader
         *            Instance of the device/reader with which the connection is
         *            lost
         */
        void onDisconnected(CoreReaderInfo reader);
    }

}

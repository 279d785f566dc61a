/*
 * Hands out the reader managers for each device type. init creates them on first use and caches
 * them in a map keyed by device type. init must run for a type before the getters return anything
 * for it. release disconnects through the cached config manager but keeps the entry, so a later
 * init reuses the same managers. The getters return the cached manager cast to whatever manager
 * type the caller asks for.
 */
package com.obrelia.clovergo.reader.reader;

import android.content.Context;

import com.obrelia.clovergo.reader.interfaces.ICalibrationManager;
import com.obrelia.clovergo.reader.interfaces.ICardReader;
import com.obrelia.clovergo.reader.interfaces.IConfigManager;
import com.obrelia.clovergo.reader.interfaces.ITransactionManager;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class CardReader implements ICardReader {

    private Context context;
    /**
     * One bundle per device type. init adds entries and nothing here removes them.
     */
    private Map<CoreReaderConstants.DEVICE_TYPE, CardReaderMap> readers;

    public CardReader(Context context) {
        Timber.d("CardReader");
        this.context = context;
        this.readers = new HashMap<>();
    }

    @Override
    public void init(CoreReaderInfo coreReaderInfo) {
        Timber.d("init");
        // When a type already has a bundle, both cases below skip creation, so repeated init calls
        // reuse the existing managers.
        CardReaderMap cardReaderMap = readers.get(coreReaderInfo.getDeviceType());

        switch (coreReaderInfo.getDeviceType()) {
            // RP350X gets the base config manager, EMV transactions and a calibration manager, all
            // sharing one device manager.
            case RP350X:
                if (cardReaderMap == null) {
                    DeviceManager deviceManager = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
                    ReaderConfigManager readerConfigManager = new ReaderConfigManager(deviceManager, context);
                    EmvTransactionManager emvTransactionManager = new EmvTransactionManager(deviceManager);
                    CalibrationManager calibrationManager = new CalibrationManager(DeviceType.RP350x, context);
                    cardReaderMap = new CardReaderMap(emvTransactionManager, readerConfigManager, calibrationManager);
                    readers.put(coreReaderInfo.getDeviceType(), cardReaderMap);
                }
                break;
            // RP450X uses the RP45BT device manager with the Bluetooth config manager and no
            // calibration manager, so getCalibrationManager returns null for it.
            case RP450X:
                if (cardReaderMap == null) {
                    DeviceManager deviceManager = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP45BT);
                    final BluetoothReaderManager bluetoothReaderManager = new BluetoothReaderManager(deviceManager, context);
                    RP450TransactionManager rp450TransactionManager = new RP450TransactionManager(deviceManager);
                    cardReaderMap = new CardReaderMap(rp450TransactionManager, bluetoothReaderManager);
                    readers.put(coreReaderInfo.getDeviceType(), cardReaderMap);
                }
                break;
            // Any other type gets no bundle, and every getter returns null for it.
            default:
                break;
        }

    }

    @Override
    public void release(CoreReaderInfo coreReaderInfo, IConfigManager.ICoreReaderCallBack coreReaderCallback) {
        Timber.d("release");
        CardReaderMap cardReaderMap = readers.get(coreReaderInfo.getDeviceType());

        // Without a prior init there is nothing to disconnect, and the callback is not called.
        if (cardReaderMap != null) {
            cardReaderMap.getConfigManager().disconnect(coreReaderCallback);
        }
    }

    /**
     * The cast is unchecked. Asking for a type the cached manager does not implement throws
     * ClassCastException where the caller assigns the result, not here.
     */
    @Override
    public <C extends IConfigManager> C getConfigManager(CoreReaderInfo coreReaderInfo) {
        if (readers.get(coreReaderInfo.getDeviceType()) != null) {
            return (C) readers.get(coreReaderInfo.getDeviceType()).getConfigManager();
        }
        return null;
    }

    @Override
    public <T extends ITransactionManager> T getTransactionManager(CoreReaderInfo coreReaderInfo) {
        if (readers.get(coreReaderInfo.getDeviceType()) != null) {
            return (T) readers.get(coreReaderInfo.getDeviceType()).getTransactionManager();
        }
        return null;
    }

    @Override
    public <C extends ICalibrationManager> C getCalibrationManager(CoreReaderInfo coreReaderInfo) {
        if (readers.get(coreReaderInfo.getDeviceType()) != null) {
            return (C) readers.get(coreReaderInfo.getDeviceType()).getCalibrationManager();
        }
        return null;
    }

}

/*
 * Holds the transaction, configuration and optional calibration managers created together for one
 * device type, so CardReader can store and look them up as a single map value.
 */
package com.obrelia.clovergo.reader.reader;

import com.obrelia.clovergo.reader.interfaces.ICalibrationManager;
import com.obrelia.clovergo.reader.interfaces.IConfigManager;
import com.obrelia.clovergo.reader.interfaces.ITransactionManager;

import timber.log.Timber;

final class CardReaderMap {
    private ITransactionManager transactionManager;
    private IConfigManager configManager;
    private ICalibrationManager calibrationManager;

    /**
     * Used for readers without calibration. calibrationManager stays null, so
     * getCalibrationManager returns null for bundles built with this constructor.
     */
    public CardReaderMap(ITransactionManager transactionManager, IConfigManager configManager) {
        Timber.d("CardReaderMap");
        this.transactionManager = transactionManager;
        this.configManager = configManager;
    }

    public CardReaderMap(ITransactionManager transactionManager, IConfigManager configManager, ICalibrationManager calibrationManager) {
        Timber.d("CardReaderMap2");
        this.transactionManager = transactionManager;
        this.configManager = configManager;
        this.calibrationManager= calibrationManager;
    }

    public ITransactionManager getTransactionManager() {
        return transactionManager;
    }

    public IConfigManager getConfigManager() {
        return configManager;
    }

    public ICalibrationManager getCalibrationManager() {
        return calibrationManager;
    }

}

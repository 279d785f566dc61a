package com.obrelia.clovergo.reader.interfaces;

import com.obrelia.clovergo.reader.model.CoreReaderInfo;

/**
 * Entry point for one kind of card reader. init should be called for a reader before its managers
 * are used, and release ends communication with it.
 */
public interface ICardReader {


    <T extends ITransactionManager> T getTransactionManager(CoreReaderInfo cardReader);


    /**
     * Retrieve the config manager that is used to set up configurations with the provided reader.
     * <p>
     * It is to be noted the target card reader configuration should have been specified through
     * {@link ICardReader#init(CoreReaderInfo)} before using this config manager for management
     * of configurations.
     *
     * @return A configuration manager
     */
    <C extends IConfigManager> C getConfigManager(CoreReaderInfo coreReader);


    /**
     * Retrieve the calibration manager that is used to perform calibration against the associated card reader.
     *
     * @return Calibration manager.
     */
    <C extends ICalibrationManager> C getCalibrationManager(CoreReaderInfo cardReader);


    /**
     * Initialize the reader instance and prepare it for transactions.
     */
    void init(CoreReaderInfo cardReader);


    /**
     * Release the reader instance so that no more transactions (or communications) would be possible.
     * <p>
     * It is to be noted the release call will close and clean up the connections. Closing of the underlying
     * communication channel should be done through the transaction manager with some point in the process of
     * using the transaction manager.
     */
    void release(CoreReaderInfo cardReader, IConfigManager.ICoreReaderCallBack callBack);

}

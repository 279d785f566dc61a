package com.obrelia.clovergo.reader.interfaces;

import com.obrelia.clovergo.reader.model.CoreCalibrationResult;

/**
 * Contract to manage the calibration related functionalities of a card reader.
 */

public interface ICalibrationManager {


    /**
     * Starts calibration of the associated reader; progress and the final result arrive through
     * the given callback rather than a return value.
     */
    void startCalibration(ICalibrationCallBack callBack);


    /**
     * Ends a calibration started by startCalibration.
     */
    void stopCalibration();


    /**
     * Receives repeated progress updates followed by a single completion result.
     */
    interface ICalibrationCallBack {

        void onProgress(double progressValue);


        void onComplete(CoreCalibrationResult result);
    }
}

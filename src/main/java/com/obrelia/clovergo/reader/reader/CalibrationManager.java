/*
 * Runs calibration for the reader type given at construction. startCalibration stores the callback
 * and asks that type's device manager to calibrate with the stored Context. The manager reports
 * back through the CalibrationListener methods here. onProgress forwards the progress value
 * unchanged, and onComplete converts the library's result and audio communication settings into a
 * CoreCalibrationResult for the callback.
 */
package com.obrelia.clovergo.reader.reader;

import android.content.Context;

import com.obrelia.clovergo.reader.interfaces.ICalibrationManager;
import com.obrelia.clovergo.reader.model.CoreCalibrationResult;
import com.landicorp.robert.comm.setting.AudioCommParam;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.CalibrationListener;
import com.valnetia.roamreaderunifiedapi.constants.CalibrationResult;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.CalibrationParameters;

import timber.log.Timber;

public final class CalibrationManager implements ICalibrationManager, CalibrationListener {

    private DeviceManager deviceManager;
    /**
     * Set by startCalibration. onProgress and onComplete use it with no null check, so
     * startCalibration must run before those callbacks fire.
     */
    private ICalibrationCallBack callback;
    private Context context;

    public CalibrationManager(DeviceType deviceType, Context context) {
        Timber.d("CalibrationManager");
        deviceManager = RoamReaderUnifiedAPI.getDeviceManager(deviceType);
        this.context = context;
    }

    @Override
    public void startCalibration(ICalibrationManager.ICalibrationCallBack callback) {
        Timber.d("startCalibration");
        this.callback = callback;
        Timber.d("getContext");
        deviceManager.startCalibration(context, this);
    }

    @Override
    public void stopCalibration() {
        Timber.d("stopCalibration");
        Timber.d("getContext");
        // Stopping uses the same stored Context as starting. The stored callback is kept, and a
        // later start replaces it.
        deviceManager.stopCalibration(context);
    }

    @Override
    public void onComplete(CalibrationResult calibrationResult, CalibrationParameters calibrationParameters) {
        Timber.d("onComplete");
        CoreCalibrationResult coreCalibrationResult = null;
        // Each library outcome maps to the CalibrationStatus of the same name.
        switch (calibrationResult) {
            case Succeeded:
                coreCalibrationResult = new CoreCalibrationResult(CoreCalibrationResult.CalibrationStatus.Succeeded);
                break;
            case Failed:
                coreCalibrationResult = new CoreCalibrationResult(CoreCalibrationResult.CalibrationStatus.Failed);
                break;
            case Interrupted:
                coreCalibrationResult = new CoreCalibrationResult(CoreCalibrationResult.CalibrationStatus.Interrupted);
                break;
            case Ignored:
                coreCalibrationResult = new CoreCalibrationResult(CoreCalibrationResult.CalibrationStatus.Ignored);
                break;

        }
        // The tuned audio settings are copied field by field into the core model's own
        // AudioCommParam, which is attached to the result sent to the callback.
        AudioCommParam audioCommParam = calibrationParameters.getParams().getAudioCommParam();
        CoreCalibrationResult.AudioCommParam myAudioCommParam = new CoreCalibrationResult.AudioCommParam();
        myAudioCommParam.setWave(audioCommParam.XCP_getWave());
        myAudioCommParam.setSendBaud(audioCommParam.XCP_getSendBaud());
        myAudioCommParam.setSendVolume(audioCommParam.XCP_getSendVolume());
        myAudioCommParam.setRecvBaud(audioCommParam.XCP_getRecvBaud());
        myAudioCommParam.setVoltage(audioCommParam.XCP_getVoltage());
        myAudioCommParam.setAudioSource(audioCommParam.XCP_getAudioSource());
        myAudioCommParam.setFrameLength(audioCommParam.XCP_getFrameLength());
        myAudioCommParam.setPlaySampleFrequency(audioCommParam.XCP_getPlaySampleFrequency());
        myAudioCommParam.setRecordSampleFrequency(audioCommParam.XCP_getRecordSampleFrequency());
        coreCalibrationResult.setAudioCommParam(myAudioCommParam);
        callback.onComplete(coreCalibrationResult);
    }

    @Override
    public void onInformation(String s) {
        Timber.d("onInformation");
    }

    @Override
    public void onProgress(double v) {
        Timber.d("onProgress");
        callback.onProgress(v);
    }
}

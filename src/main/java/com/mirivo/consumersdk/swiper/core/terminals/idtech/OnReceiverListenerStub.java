/*
 * Implements the reader library's listener so that each callback only writes its own name to the
 * log and ignores every argument it receives. No callback stores state or calls back into the
 * reader. Because the class is public and not final, a subclass can override just the callbacks it
 * needs and inherit logging for the rest.
 */
package com.mirivo.consumersdk.swiper.core.terminals.idtech;

import com.mirivo.consumersdk.utils.LogHelper;
import com.zallatia.device.IDTEMVData;
import com.zallatia.device.IDTMSRData;
import com.zallatia.device.OnReceiverListener;
import com.zallatia.device.StructConfigParameters;

/**
 * Implementation of OnReceiverListener that only logs the various callbacks.
 */
public class OnReceiverListenerStub implements OnReceiverListener {
    /**
     * The tag comes from this class literal, not from getClass(), so a subclass still logs under
     * "OnReceiverListenerStub".
     */
    private static final String TAG = OnReceiverListenerStub.class.getSimpleName();

    @Override
    public void swipeMSRData(IDTMSRData idtmsrData) {
        LogHelper.write(TAG, "swipeMSRData");
    }

    @Override
    public void lcdDisplay(int i, String[] strings, int i1) {
        LogHelper.write(TAG, "lcdDisplay");
    }

    /**
     * Both lcdDisplay overloads log the identical text "lcdDisplay", so the log cannot show which
     * overload fired. The strings, mode values and bytes passed in are not written.
     */
    @Override
    public void lcdDisplay(int i, String[] strings, int i1, byte[] bytes, byte b) {
        LogHelper.write(TAG, "lcdDisplay");
    }

    /**
     * The three event bytes are dropped, so the log shows only that a contactless event arrived,
     * not which one.
     */
    @Override
    public void ctlsEvent(byte b, byte b1, byte b2) {
        LogHelper.write(TAG, "ctlsEvent");
    }

    @Override
    public void emvTransactionData(IDTEMVData idtemvData) {
        LogHelper.write(TAG, "emvTransactionData");
    }

    @Override
    public void deviceConnected() {
        LogHelper.write(TAG, "deviceConnected");
    }

    @Override
    public void deviceDisconnected() {
        LogHelper.write(TAG, "deviceDisconnected");
    }

    @Override
    public void timeout(int i) {
        LogHelper.write(TAG, "timeout");
    }

    @Override
    public void autoConfigCompleted(StructConfigParameters structConfigParameters) {
        LogHelper.write(TAG, "autoConfigCompleted");
    }

    @Override
    public void autoConfigProgress(int i) {
        LogHelper.write(TAG, "autoConfigProgress");
    }

    @Override
    public void msgRKICompleted(String s) {
        LogHelper.write(TAG, "msgRKICompleted");
    }

    @Override
    public void ICCNotifyInfo(byte[] bytes, String s) {
        LogHelper.write(TAG, "ICCNotifyInfo");
    }

    @Override
    public void msgBatteryLow() {
        LogHelper.write(TAG, "msgBatteryLow");
    }

    @Override
    public void LoadXMLConfigFailureInfo(int i, String s) {
        LogHelper.write(TAG, "LoadXMLConfigFailureInfo");
    }

    @Override
    public void msgToConnectDevice() {
        LogHelper.write(TAG, "msgToConnectDevice");
    }

    @Override
    public void msgAudioVolumeAjustFailed() {
        LogHelper.write(TAG, "msgAudioVolumeAjustFailed");
    }

    /**
     * This runs once per monitored transfer, yet neither the bytes nor the direction flag is
     * logged.
     */
    @Override
    public void dataInOutMonitor(byte[] bytes, boolean b) {
        LogHelper.write(TAG, "dataInOutMonitor");
    }
}

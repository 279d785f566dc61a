// Stand-in for the IDTech reader SDK's OnReceiverListener (not served by any registry): events from the card reader.
package com.zallatia.device;

public interface OnReceiverListener {
    void swipeMSRData(IDTMSRData msrData);

    void lcdDisplay(int mode, String[] lines, int timeout);

    void lcdDisplay(int mode, String[] lines, int timeout, byte[] languageCode, byte messageId);

    void ctlsEvent(byte event, byte scheme, byte data);

    void emvTransactionData(IDTEMVData emvData);

    void deviceConnected();

    void deviceDisconnected();

    void timeout(int errorCode);

    void autoConfigCompleted(StructConfigParameters parameters);

    void autoConfigProgress(int progress);

    void msgRKICompleted(String message);

    void ICCNotifyInfo(byte[] data, String message);

    void msgBatteryLow();

    void LoadXMLConfigFailureInfo(int index, String message);

    void msgToConnectDevice();

    void msgAudioVolumeAjustFailed();

    void dataInOutMonitor(byte[] data, boolean incoming);
}

// Stand-in for the IDTech reader SDK's IDT_NEO2 (not served by any registry): a plain USB card reader that, once listening, reads a test chip card for the amount it is given.
package com.zallatia.device;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IDT_NEO2 {
    static final int RESULT_APPROVED = 0;
    static final int RESULT_GO_ONLINE = 4;

    private static boolean autoComplete;

    private final OnReceiverListener listener;
    private int productId;
    private int generation;
    private boolean connected;
    private double amount;
    private boolean inTransaction;

    public IDT_NEO2(OnReceiverListener listener, Runnable preListener, Context context) {
        this.listener = listener;
    }

    public static void emv_setAutoCompleteTransaction(boolean auto) {
        autoComplete = auto;
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE type, int productId) {
        this.productId = productId;
        return true;
    }

    public void device_setNEOGen(int generation) {
        this.generation = generation;
    }

    public void registerListen() {
        if (connected) return;
        connected = true;
        listener.deviceConnected();
    }

    public void unregisterListen() {
        if (!connected) return;
        connected = false;
        inTransaction = false;
        listener.deviceDisconnected();
    }

    public void release() {
        connected = false;
        inTransaction = false;
    }

    public boolean device_isConnected() {
        return connected;
    }

    public int device_sendDataCommand(String command, boolean calcLRC, String data, ResDataStruct response) {
        return connected ? 0 : 1;
    }

    public int device_controlUserInterface(byte[] values) {
        return connected ? 0 : 1;
    }

    public int config_getSerialNumber(StringBuilder serial) {
        if (!connected) return 1;
        serial.append(String.format("NEO%d-%05d", generation, productId));
        return 0;
    }

    public int device_startTransaction(double amount, double amtOther, int type, int timeout, byte[] tags) {
        if (!connected) return 1;
        this.amount = amount;
        inTransaction = true;
        answer(autoComplete ? RESULT_APPROVED : RESULT_GO_ONLINE);
        return 0;
    }

    public int emv_completeTransaction(boolean commError, byte[] authCode, byte[] iad, byte[] tlvScripts, byte[] tlv) {
        if (!inTransaction) return 1;
        answer(RESULT_APPROVED);
        return 0;
    }

    public int device_cancelTransaction() {
        inTransaction = false;
        return 0;
    }

    private void answer(int result) {
        if (result != RESULT_GO_ONLINE) inTransaction = false;
        Map<String, byte[]> tags = new LinkedHashMap<>();
        tags.put("5a", Common.base16Decode("4761739001010010"));
        tags.put("5f24", Common.base16Decode("301231"));
        tags.put("9f02", Common.base16Decode(String.format("%012d", Math.round(amount * 100))));
        IDTEMVData data = new IDTEMVData();
        data.result = result;
        data.encryptedTags = new HashMap<>();
        data.unencryptedTags = tags;
        listener.emvTransactionData(data);
    }
}

// Stand-in for CodePay ECRHub's ECRHubWebSocketDiscoveryService (not served by any registry): a plain pairing service that keeps the terminals it confirmed; a terminal asks to pair through askToPair.
package com.codepay.register.sdk.device;

import android.content.Context;

import com.codepay.register.sdk.client.payment.PaymentResponseParams;
import com.codepay.register.sdk.listener.ECRHubPairListener;
import com.codepay.register.sdk.listener.ECRHubResponseCallBack;
import com.codepay.register.sdk.util.ECRHubMessageData;

import java.util.ArrayList;
import java.util.List;

public class ECRHubWebSocketDiscoveryService {
    private final List<ECRHubDevice> paired = new ArrayList<>();
    private ECRHubPairListener listener;

    public ECRHubWebSocketDiscoveryService(Context context) {
    }

    public synchronized void start(String equipmentInfo, ECRHubPairListener listener) {
        // No server is started and equipmentInfo is ignored, so pairing messages arrive only
        // through askToPair, whereas the ECRHub SDK listens for terminals on the network.
        this.listener = listener;
    }

    public synchronized void stop() {
        listener = null;
    }

    /** A terminal named deviceName at ip asks to pair: the listener given to start gets its message; false when not started. */
    public boolean askToPair(String deviceName, String ip) {
        ECRHubPairListener l;
        synchronized (this) {
            l = listener;
        }
        if (l == null) return false;
        ECRHubMessageData data = new ECRHubMessageData();
        data.device_data = new ECRHubMessageData.DeviceData();
        data.device_data.setDevice_name(deviceName);
        l.onDevicePair(data, ip);
        return true;
    }

    public synchronized boolean confirmPair(ECRHubMessageData data) {
        if (listener == null || data == null || data.device_data == null) return false;
        paired.add(new ECRHubDevice(null, data.device_data.getDevice_name()));
        return true;
    }

    public void cancelPair(ECRHubMessageData data) {
    }

    public synchronized List<ECRHubDevice> getPairedDeviceList() {
        return new ArrayList<>(paired);
    }

    public void unPair(ECRHubDevice device, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        boolean removed;
        synchronized (this) {
            removed = paired.remove(device);
        }
        if (removed) {
            callBack.onSuccess(new PaymentResponseParams());
        } else {
            callBack.onError("404", "device not paired");
        }
    }
}

// Stand-in for CodePay ECRHub's ECRHubClient (not served by any registry): connects to the stand-in terminal at an IP, one terminal per IP, kept for the run.
package com.codepay.register.sdk.client;

import android.content.Context;

import com.codepay.register.sdk.client.payment.ECRHubPayment;
import com.codepay.register.sdk.listener.ECRHubConnectListener;
import com.codepay.register.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ECRHubClient {
    private static final ECRHubClient INSTANCE = new ECRHubClient();
    private static final Map<String, ECRHubPayment> TERMINALS = new HashMap<>();

    private ECRHubConnectListener listener;
    private String ip;
    private ECRHubPayment payment;

    public static ECRHubClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ECRHubConfig config, ECRHubConnectListener listener, Context context, Constants.ECRHubType type) {
        this.listener = listener;
    }

    public void connect(String ip) {
        synchronized (this) {
            this.ip = ip;
        }
        connect();
    }

    public void connect() {
        ECRHubConnectListener l;
        synchronized (this) {
            l = listener;
            if (ip == null || ip.trim().isEmpty()) {
                payment = null;
            } else {
                synchronized (TERMINALS) {
                    // No network connection is made here: any non-blank IP counts as connected at
                    // once and gets an in-memory terminal, whereas the real client has to reach a
                    // terminal at that address.
                    payment = TERMINALS.computeIfAbsent(ip.trim(), ECRHubPayment::new);
                }
            }
        }
        if (l == null) return;
        if (isConnected()) {
            l.onConnect();
        } else {
            l.onError("109", "no terminal address");
        }
    }

    public synchronized boolean isConnected() {
        return payment != null;
    }

    public void disConnect() {
        ECRHubConnectListener l;
        synchronized (this) {
            if (payment == null) return;
            payment = null;
            l = listener;
        }
        if (l != null) l.onDisconnect();
    }

    public synchronized ECRHubPayment getPayment() {
        return payment;
    }
}

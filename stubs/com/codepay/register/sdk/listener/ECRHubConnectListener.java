// Stand-in for CodePay ECRHub's ECRHubConnectListener (not served by any registry): connection events of the client.
package com.codepay.register.sdk.listener;

public interface ECRHubConnectListener {
    void onConnect();

    void onDisconnect();

    void onError(String errorCode, String errorMsg);
}

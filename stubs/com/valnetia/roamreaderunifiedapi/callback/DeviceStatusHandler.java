// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader connection state.
package com.valnetia.roamreaderunifiedapi.callback;


public interface DeviceStatusHandler {
    void onConnected();

    void onDisconnected();

    void onError(String message);
}

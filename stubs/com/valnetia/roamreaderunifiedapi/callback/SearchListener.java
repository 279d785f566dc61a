// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): device discovery.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.data.Device;
public interface SearchListener {
    void onDeviceDiscovered(Device device);

    void onDiscoveryComplete();
}

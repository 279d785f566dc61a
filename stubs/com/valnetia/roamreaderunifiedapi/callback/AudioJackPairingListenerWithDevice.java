// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): audio jack pairing that names the paired reader.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.data.Device;

public interface AudioJackPairingListenerWithDevice {
    void onPairSucceeded(Device device);
}

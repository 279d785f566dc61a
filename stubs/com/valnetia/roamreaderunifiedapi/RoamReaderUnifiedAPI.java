// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): entry point handing out the device manager of a reader model.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.emvreaders.MOBY3000DeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.MOBY8500DeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP350XDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP450cDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP45BTDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP45USBDeviceManager;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP750XDeviceManager;

public final class RoamReaderUnifiedAPI {
    private RoamReaderUnifiedAPI() {}

    public static DeviceManager getDeviceManager(DeviceType type) {
        switch (type) {
            case RP350x: return RP350XDeviceManager.getInstance();
            case RP45BT: return RP45BTDeviceManager.getInstance();
            case RP450c: return RP450cDeviceManager.getInstance();
            case RP45USB: return RP45USBDeviceManager.getInstance();
            case RP750x: return RP750XDeviceManager.getInstance();
            case MOBY3000: return MOBY3000DeviceManager.getInstance();
            default: return MOBY8500DeviceManager.getInstance();
        }
    }
}

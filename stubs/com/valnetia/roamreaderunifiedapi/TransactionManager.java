// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): transaction commands.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

public interface TransactionManager {
    void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler);

    void cancelLastCommand();

    void waitForCardRemoval(int timeoutSec, DeviceResponseHandler handler);
}

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): answer of a reader command.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import java.util.Map;
public interface DeviceResponseHandler {
    void onResponse(Map<Parameter, Object> response);

    void onProgress(ProgressMessage message, String text);
}

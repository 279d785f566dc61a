// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): hands a reader answer to the caller's handler.
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

class ResponseHandlerWrapper {
    final DeviceResponseHandler handler;

    ResponseHandlerWrapper(DeviceResponseHandler handler) { this.handler = handler; }

    void onResponse(Map<Parameter, Object> response) {
        if (handler != null) handler.onResponse(response);
    }
}

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader set-up commands.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Set;

public interface ConfigurationManager {
    void activateDevice(Device device);

    void getDeviceCapabilities(DeviceResponseHandler handler);

    void setCommandTimeout(int seconds);

    void clearAIDSList(DeviceResponseHandler handler);

    void clearPublicKeys(DeviceResponseHandler handler);

    void submitAIDList(Set<ApplicationIdentifier> aids, DeviceResponseHandler handler);

    void submitContactlessAIDList(Set<ApplicationIdentifier> aids, DeviceResponseHandler handler);

    void submitPublicKey(PublicKey key, DeviceResponseHandler handler);

    void setAmountDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setResponseDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setContactlessOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setContactlessResponseDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setExpectedAmountDOL(List<Parameter> dol);

    void setExpectedOnlineDOL(List<Parameter> dol);

    void setExpectedResponseDOL(List<Parameter> dol);

    void setExpectedContactlessOnlineDOL(List<Parameter> dol);

    void setExpectedContactlessResponseDOL(List<Parameter> dol);

    void setUserInterfaceOptions(Integer timeoutSec, LanguageCode languageCode, Byte formattingOption, Byte invocationFlags, DeviceResponseHandler handler);

    void sendRawcommand(String command, DeviceResponseHandler handler);

    void configureContactlessTransactionOptions(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, boolean g, boolean h, boolean i, boolean j, boolean k, int timeoutMs, DeviceResponseHandler handler);
}

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): one reader model.
package com.valnetia.roamreaderunifiedapi;

import android.content.Context;

import com.valnetia.roamreaderunifiedapi.callback.CalibrationListener;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.ReleaseHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public interface DeviceManager {
    boolean initialize(Context context, DeviceStatusHandler handler);

    boolean release();

    boolean release(ReleaseHandler handler);

    DeviceType getType();

    ConfigurationManager getConfigurationManager();

    TransactionManager getTransactionManager();

    DisplayControl getDisplayControl();

    KeyPadControl getKeypadControl();

    void registerDeviceStatusHandler(DeviceStatusHandler handler);

    void getBatteryStatus(DeviceResponseHandler handler);

    void startCalibration(Context context, CalibrationListener listener);

    void stopCalibration(Context context);
}

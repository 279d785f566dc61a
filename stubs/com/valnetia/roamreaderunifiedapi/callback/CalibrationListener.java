// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): audio jack calibration.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.constants.CalibrationResult;
import com.valnetia.roamreaderunifiedapi.data.CalibrationParameters;
public interface CalibrationListener {
    void onComplete(CalibrationResult result, CalibrationParameters parameters);

    void onInformation(String text);

    void onProgress(double progress);
}

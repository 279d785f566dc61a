// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): audio calibration outcome.
package com.valnetia.roamreaderunifiedapi.constants;

public enum CalibrationResult { Succeeded, Failed, Interrupted, Ignored }

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): command outcome.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseCode { Success, Error }

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader models.
package com.valnetia.roamreaderunifiedapi.constants;

public enum DeviceType { RP350x, RP45BT, RP450c, MOBY3000, MOBY8500, RP45USB, RP750x }

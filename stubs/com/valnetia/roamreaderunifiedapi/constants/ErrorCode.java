// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader errors.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ErrorCode { ApplicationBlocked, BatteryTooLowError, CardBlocked, CardExpired, CardInterfaceGeneralError, CardReaderNotConnected, InvalidParameters, NoMutuallySupportedAIDs, RSAKeyNotFound, TimeoutExpired }

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader commands.
package com.valnetia.roamreaderunifiedapi.constants;

public enum Command { ClearAIDsList, ClearPublicKeys, ConfigureAmountDOLData, ConfigureContactlessOnlineDOLData, ConfigureContactlessResponseDOLData, ConfigureContactlessTransaction, ConfigureOnlineDOLData, ConfigureResponseDOLData, ConfigureUserInterfaceOptions, DisplayControl, EMVCompleteTransaction, EMVFinalApplicationSelection, EMVStartTransaction, EMVTransactionData, EMVTransactionStop, RawCommand, ReadCapabilities, SubmitAIDsList, SubmitContactlessAIDsList, SubmitPublicKey, WaitForCardRemoval, BatteryInfo }

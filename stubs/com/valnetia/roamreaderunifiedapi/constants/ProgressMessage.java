// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader progress prompts.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ProgressMessage { PleaseSeePhone, TapDetected, ContactlessInterfaceFailedTryContact, MultipleContactlessCardsDetected }

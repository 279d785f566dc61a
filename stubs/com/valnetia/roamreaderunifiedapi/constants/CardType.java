// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): how the card was read.
package com.valnetia.roamreaderunifiedapi.constants;

public enum CardType { MagneticStripe, ContactEMV, ContactlessEMV }

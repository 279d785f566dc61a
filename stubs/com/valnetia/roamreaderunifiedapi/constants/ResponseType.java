// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): kind of a reader response.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseType { MAGNETIC_CARD_DATA, LIST_OF_AIDS, CONTACT_AMOUNT_DOL, CONTACTLESS_AMOUNT_DOL, CONTACTLESS_ONLINE_DOL, CONTACTLESS_RESPONSE_DOL }

// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): the reader display.
package com.valnetia.roamreaderunifiedapi;

public interface DisplayControl {
}

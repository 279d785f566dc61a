// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): the reader keypad.
package com.valnetia.roamreaderunifiedapi;

public abstract class KeyPadControl {
}

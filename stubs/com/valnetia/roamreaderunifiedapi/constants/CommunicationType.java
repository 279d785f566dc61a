// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader links.
package com.valnetia.roamreaderunifiedapi.constants;

public enum CommunicationType { AudioJack, Bluetooth, Usb }

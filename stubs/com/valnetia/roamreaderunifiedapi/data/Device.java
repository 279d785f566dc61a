// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): a reader found by discovery.
package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;
import java.util.Objects;

public class Device {
    private final DeviceType type;
    private final CommunicationType communicationType;
    private final String name;
    private final String identifier;
    private final Map<Parameter, Object> metadata;

    public Device(DeviceType type, CommunicationType communicationType, String name, String identifier) {
        this(type, communicationType, name, identifier, null);
    }

    public Device(DeviceType type, CommunicationType communicationType, String name, String identifier, Map<Parameter, Object> metadata) {
        this.type = type;
        this.communicationType = communicationType;
        this.name = name;
        this.identifier = identifier;
        this.metadata = metadata;
    }

    public String getName() { return name; }

    public String getIdentifier() { return identifier; }

    public CommunicationType getCommunicationType() { return communicationType; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Device)) return false;
        Device d = (Device) o;
        return type == d.type && communicationType == d.communicationType && Objects.equals(identifier, d.identifier);
    }

    @Override
    public int hashCode() { return Objects.hash(type, communicationType, identifier); }

    @Override
    public String toString() { return type + "/" + communicationType + "/" + name + "/" + identifier; }
}

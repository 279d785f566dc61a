/*
 * Plain data holder for a payment terminal's uuid, type, serial number, parameter string and
 * key-injection flag. FD40 is the only terminal type defined.
 */
package com.calvotro.core.api.terminal;

public class PaymentTerminal {
    public enum Type {
        FD40,
    }

    public PaymentTerminal(){}

    public PaymentTerminal(String uuid, Type type, String serialNumber, String parameters) {
        // A terminal created without the flag gets keysInjected false. The no-argument constructor
        // leaves it null.
        this(uuid, type, serialNumber, parameters, false);
    }

    public PaymentTerminal(String uuid, Type type, String serialNumber, String parameters, Boolean keysInjected) {
        this.uuid = uuid;
        this.type = type;
        this.serialNumber = serialNumber;
        this.keysInjected = keysInjected;
        this.parameters = parameters;
    }

    public String uuid;
    public String serialNumber;
    public Type type;
    public String parameters;
    public Boolean keysInjected;
}

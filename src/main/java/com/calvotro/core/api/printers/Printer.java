/*
 * Printer record holding the MAC address, model, display name and IP address, with upper length
 * limits for model and name.
 */
package com.calvotro.core.api.printers;

public class Printer {

    /**
     * Neither constructor checks these limits; model and name are stored exactly as passed.
     */
    public static final int MAX_LENGTH_MODEL = 20;
    public static final int MAX_LENGTH_NAME = 30;

    public String mac;
    public String model;
    public String name;
    public String ipAddress;

    public Printer() {}

    public Printer(String mac, String model, String name, String ipAddress) {
        this.mac = mac;
        this.model = model;
        this.name = name;
        this.ipAddress = ipAddress;
    }
}

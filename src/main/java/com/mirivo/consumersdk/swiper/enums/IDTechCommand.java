/*
 * Links each reader command to its hex command code string, read through getCommand().
 */
package com.mirivo.consumersdk.swiper.enums;

public enum IDTechCommand {
    SEND_BEEP("0102"),
    SET_DEVICE_SETTINGS("0105");

    private final String command;

    IDTechCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}

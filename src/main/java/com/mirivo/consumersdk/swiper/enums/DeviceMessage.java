/*
 * Fixed English status texts for the reader and the transaction, each read through getMessage().
 */
package com.mirivo.consumersdk.swiper.enums;

public enum DeviceMessage {
    TRY_ICC_AGAIN("Try ICC Again"),
    USE_MAGSTRIPE("Use Magstripe"),
    USE_CHIP_READER("Use Chip Reader"),
    TERMINATED("Terminated"),
    APPROVED("Approved"),
    AUTHORIZING("Authorizing\u2026"),
    PROCESSING("Processing\u2026"),
    PLEASE_WAIT("Please wait\u2026"),
    PRESENT_ONE_CARD("Present one card"),
    SEE_PHONE("See phone"),
    PRESENT_CARD("Present card"),
    CONNECTING("Connecting\u2026"),
    COMPLETING_TRANSACTION("Completing transaction\u2026");

    private final String message;

    DeviceMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

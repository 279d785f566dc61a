/*
 * Maps numeric contactless event codes to a DeviceMessage and to a flag saying whether the reader
 * is still waiting for a card.
 */
package com.mirivo.consumersdk.swiper.enums;

/**
 * Processing Progress messages based off values sent in
 * {@link OnReceiverListener#ctlsEvent(byte, byte, byte)}
 */
public enum CtlsEventMessage {
    PRESENT_ONE_CARD(10, DeviceMessage.PRESENT_ONE_CARD),
    SEE_PHONE(22, DeviceMessage.SEE_PHONE),
    PRESENT_CARD(36, DeviceMessage.PRESENT_CARD, true);

    private final int eventCode;
    private final DeviceMessage deviceMessage;
    private final boolean waitsForCard;

    /**
     * This constructor defaults waitsForCard to false, so only PRESENT_CARD reports true.
     */
    CtlsEventMessage(int eventCode, DeviceMessage message) {
        this(eventCode, message, false);
    }

    CtlsEventMessage(int eventCode, DeviceMessage deviceMessage, boolean waitsForCard) {
        this.eventCode = eventCode;
        this.deviceMessage = deviceMessage;
        this.waitsForCard = waitsForCard;
    }

    /**
     * The search runs through values() in declaration order and returns the first code that
     * matches. For example, of(36) gives PRESENT_CARD, while of(5) gives null, so callers must
     * check for null.
     */
    public static CtlsEventMessage of(int eventCode) {
        for (CtlsEventMessage event : CtlsEventMessage.values()) {
            if (event.eventCode == eventCode) {
                return event;
            }
        }
        return null;
    }

    public DeviceMessage getDeviceMessage() {
        return deviceMessage;
    }

    public boolean waitsForCard() {
        return waitsForCard;
    }
}

package com.mirivo.consumersdk.swiper.enums;

import com.mirivo.consumersdk.utils.FormatUtil;

/**
 * Only the three retry and fallback prompts are marked as waiting for a card. The other prompts
 * are status messages.
 */
public enum LcdDisplayMessage {
    TRY_ICC_AGAIN(DeviceMessage.TRY_ICC_AGAIN, true),
    USE_MAGSTRIPE(DeviceMessage.USE_MAGSTRIPE, true),
    USE_CHIP_READER(DeviceMessage.USE_CHIP_READER, true),
    TERMINATED(DeviceMessage.TERMINATED),
    APPROVED(DeviceMessage.APPROVED),
    AUTHORIZING(DeviceMessage.AUTHORIZING),
    PROCESSING(DeviceMessage.PROCESSING),
    PLEASE_WAIT(DeviceMessage.PLEASE_WAIT);

    private final DeviceMessage deviceMessage;
    private final boolean waitsForCard;

    LcdDisplayMessage(DeviceMessage deviceMessage) {
        this(deviceMessage, false);
    }

    LcdDisplayMessage(DeviceMessage deviceMessage, boolean waitsForCard) {
        this.deviceMessage = deviceMessage;
        this.waitsForCard = waitsForCard;
    }

    public DeviceMessage getDeviceMessage() {
        return deviceMessage;
    }

    public boolean waitsForCard() {
        return waitsForCard;
    }

    /**
     * Returns the enum value for the message that matches the given <b>sanitized</b> string.
     *
     * @param message The <b>sanitized</b> string representation of a lcd screen message
     * @return The enum value for the message that matches the given <b>clean</b> string or
     * <code>null</code> if no enum value matched.
     */
    public static LcdDisplayMessage of(String message) {
        // A null message yields null instead of throwing, the same as a message that matches
        // nothing.
        if (message == null) {
            return null;
        }
        for (LcdDisplayMessage possibleMessage : LcdDisplayMessage.values()) {
            // Only the stored text is cleaned, so the caller must pass an already cleaned string
            // for equals() to succeed.
            if (FormatUtil.cleanString(possibleMessage.deviceMessage.getMessage()).equals(message)) {
                return possibleMessage;
            }
        }
        return null;
    }

}

package com.mirivo.consumersdk.swiper.enums;

/**
 * The card processing type that is returned by the swiper
 */
public enum CardProcessingType {
    /**
     * The message text is the prompt shown to the user for this way of presenting the card.
     */
    SWIPE("Please swipe"),
    INSERT("Please insert"),
    SWIPE_INSERT("Please swipe or insert"),
    SWIPE_TAP("Please swipe or tap"),
    SWIPE_TAP_INSERT("Please swipe, tap, or insert");

    private final String message;

    CardProcessingType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

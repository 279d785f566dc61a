/*
 * Orders connection and transaction states by logicalStep. Code can then test a single state with
 * the isX methods or compare progress with the before and after methods.
 */
package com.mirivo.consumersdk.swiper.enums;

/**
 * Processing statuses of card transaction
 */
public enum ProcessingStatus {
    DISCONNECTED(0),
    SEARCHING(1),
    CONNECTING(2),
    CONNECTED(3),
    CONFIGURING(4),
    PREPROCESSING(5),
    WAITING_FOR_CARD(6),
    TRANSACTING(7);

    /**
     * The steps run from 0 to 7 in declaration order. All comparisons below rely on this order, so
     * a new state needs a step number that fits its place.
     */
    private final int logicalStep;

    ProcessingStatus(int logicalStep) {
        this.logicalStep = logicalStep;
    }

    public boolean isDisconnected() {
        return this.equals(DISCONNECTED);
    }

    public boolean isSearching() {
        return this.equals(SEARCHING);
    }

    public boolean isConnecting() {
        return this.equals(CONNECTING);
    }

    /**
     * Both searching (1) and connecting (2) count as not yet connected.
     */
    public boolean isSearchingOrConnecting() {
        return isConnecting() || isSearching();
    }

    public boolean isConnected() {
        return this.equals(CONNECTED);
    }

    public boolean isConfiguring() {
        return this.equals(CONFIGURING);
    }

    public boolean isPreprocessing() {
        return this.equals(PREPROCESSING);
    }

    public boolean isWaitingForCard() {
        return this.equals(WAITING_FOR_CARD);
    }

    public boolean isTransacting() {
        return this.equals(TRANSACTING);
    }

    /**
     * Returns true for CONNECTED (3) and every later state up to TRANSACTING (7). For example,
     * TRANSACTING passes because 7 >= 3, while CONNECTING fails because 2 < 3.
     */
    public boolean isConsideredDeviceConnected() {
        return isEqualToOrAfter(CONNECTED);
    }

    /**
     * The argument must not be null, because other.logicalStep would throw a NullPointerException.
     */
    public boolean isEqualToOrAfter(ProcessingStatus other) {
        return this.logicalStep >= other.logicalStep;
    }

    public boolean isAfter(ProcessingStatus other) {
        return this.logicalStep > other.logicalStep;
    }

    public boolean isBefore(ProcessingStatus other) {
        return this.logicalStep < other.logicalStep;
    }

    public boolean isBeforeOrEqualTo(ProcessingStatus other) {
        return this.logicalStep <= other.logicalStep;
    }
}

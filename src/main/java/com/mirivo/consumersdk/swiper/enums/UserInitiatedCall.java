/*
 * Names the three actions a user can request. Each boolean check tests whether the value is one
 * particular constant.
 */
package com.mirivo.consumersdk.swiper.enums;

public enum UserInitiatedCall {
    START_TRANSACTION, STOP_TRANSACTION, DISCONNECT;

    public boolean isStartTransaction() {
        return this.equals(START_TRANSACTION);
    }

    public boolean isStopTransaction() {
        return this.equals(STOP_TRANSACTION);
    }

    public boolean isDisconnect() {
        return this.equals(DISCONNECT);
    }
}

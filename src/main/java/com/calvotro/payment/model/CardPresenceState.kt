/*
 * Lists card presence states from insertion through removal to disconnect, plus NA.
 */
package com.calvotro.payment.model

enum class CardPresenceState {
    NA,
    CARD_INSERTED,
    WAIT_FOR_CARD_REMOVAL,
    CARD_REMOVAL_COMPLETE,
    DISCONNECT_COMPLETE,
}

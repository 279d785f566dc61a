/*
 * Result tagged EventType.GO_ONLINE that exposes card data of a caller-chosen CardData subclass,
 * with a nested battery saving mode enum.
 */
package com.calvotro.payment.model

class GoOnlineResult<T : CardData> internal constructor(val cardData: T, batterySavingMode:
GoOnlineResult.BatterySavingMode) : TypedResult(EventType.GO_ONLINE) {

    enum class BatterySavingMode(){
        N_A,
        BATTERY_SAVING,
    }

}

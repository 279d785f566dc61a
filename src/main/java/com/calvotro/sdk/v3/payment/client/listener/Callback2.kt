package com.calvotro.sdk.v3.payment.client.listener

/**
 * Basic callback interface with an onValue method for a delivered value and an onComplete method for completion.
 */
interface Callback2<T> {
    /**
     * Called when a value is ready; may be called before onComplete.
     */
    fun onValue(value: T)
    fun onComplete()
}

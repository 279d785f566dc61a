/*
 * Adapts a three-argument refund result to a single Boolean listener, dropping the error message
 * and card result and delivering the flag on the main dispatcher.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CardResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RefundOrderCallback(
    private val callback: ((Boolean) -> Unit)?
) : (Boolean, String?, CardResultBean?) -> Unit {

    override fun invoke(success: Boolean, errorMsg: String?, cardResultBean: CardResultBean?) {
        // Each invocation launches a new coroutine, so the listener runs after invoke returns.
        MainScope().launch(Dispatchers.Main) {
            callback?.invoke(success)
        }
    }
}

/*
 * Upsell result handler. It replaces the model's upsell list with the result minus meals already
 * in the cart, then reports how many remain to the optional callback.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.online.OnlineMealVO
import kotlinx.coroutines.flow.update

internal class UpsellMenuSecondHandler(
    private val model: OrderModel,
    private val callback: ((Int) -> Unit)?
) : Function1<MutableList<OnlineMealVO>, Unit> {

    override fun invoke(result: MutableList<OnlineMealVO>) {
        model._upsellMenuState.update { _ ->
            model.filterUpsellInShoppingCart(result)
        }
        callback?.invoke(model._upsellMenuState.value.size)
    }
}

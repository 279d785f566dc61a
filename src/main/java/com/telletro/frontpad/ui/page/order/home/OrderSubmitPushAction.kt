/*
 * Callback that pushes OrderSubmitScreen, and does nothing when the navigator is null.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator

internal class OrderSubmitPushAction(private val navigator: Navigator?) : () -> Unit {

    override fun invoke() {
        navigator?.push(OrderSubmitScreen())
    }
}

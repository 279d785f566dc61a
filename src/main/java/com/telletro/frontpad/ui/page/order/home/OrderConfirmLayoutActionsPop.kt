/*
 * Callback that pops the navigator's top screen, and does nothing when the navigator is null.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator

class OrderConfirmLayoutActionsPop : Function1<Navigator?, Unit> {
    override fun invoke(p1: Navigator?) {
        p1?.pop()
    }

}

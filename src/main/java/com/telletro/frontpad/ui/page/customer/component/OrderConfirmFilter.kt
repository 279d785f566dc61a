/*
 * Matches only OrderConfirmScreen instances. It serves as the stop condition when popping the
 * navigator stack back to that screen.
 */
package com.telletro.frontpad.ui.page.customer.component

import cafe.adriel.voyager.core.screen.Screen

import com.telletro.frontpad.ui.page.order.home.OrderConfirmScreen

object OrderConfirmFilter: (Screen) -> Boolean {
    override fun invoke(screen: Screen): Boolean {
        return screen is OrderConfirmScreen
    }
}

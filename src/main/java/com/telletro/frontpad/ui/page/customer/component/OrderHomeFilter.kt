/*
 * Matches only OrderHomeScreen instances. RegisterFollowUp passes it to popUntil to return to the
 * order home screen.
 */
package com.telletro.frontpad.ui.page.customer.component

import cafe.adriel.voyager.core.screen.Screen

import com.telletro.frontpad.ui.page.order.home.OrderHomeScreen

object OrderHomeFilter: (Screen) -> Boolean {
    override fun invoke(screen: Screen): Boolean {
        return screen is OrderHomeScreen
    }
}

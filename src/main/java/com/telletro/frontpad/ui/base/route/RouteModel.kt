/*
 * Holds app-wide navigation state as two StateFlows on a single shared object: a top-level route
 * and a secondary route within it. Disconnecting, returning to the order screen and opening
 * settings all reset the secondary route to Ad.
 */
package com.telletro.frontpad.ui.base.route

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

object RouteModel : ViewModel() {

    val topRouteState = MutableStateFlow(TopRoute.Connect)
    val secondaryRoute = MutableStateFlow(SecondaryRoute.Ad)

    /**
     * This checks only the secondary route, so it is true under any top route. isAdPage also
     * requires Order.
     */
    fun isInHomePage(): Boolean {
        return secondaryRoute.value == SecondaryRoute.Ad
    }

    fun isAdPage(): Boolean {
        return topRouteState.value == TopRoute.Order &&
                secondaryRoute.value == SecondaryRoute.Ad
    }

    fun navigate(route: SecondaryRoute) {
        secondaryRoute.update {
            route
        }
    }

    fun onConnected() {
        topRouteState.update { TopRoute.Order }
    }

    fun disConnect() {
        topRouteState.update { TopRoute.Connect }
        secondaryRoute.update { SecondaryRoute.Ad }
    }

    fun backOrder() {
        topRouteState.update { TopRoute.Order }
        secondaryRoute.value = SecondaryRoute.Ad
    }

    fun openSetting() {
        topRouteState.update { TopRoute.Setting }
        secondaryRoute.value = SecondaryRoute.Ad
    }
}

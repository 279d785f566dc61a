/*
 * Handles the take-away choice. It records WALK_IN as the order mode on the confirm view model,
 * then reads the saved settings. If login is required before ordering, it pushes the member login
 * screen; otherwise it goes straight to the home route. It matches DineInOrderAction except for
 * the mode.
 */
package com.telletro.frontpad.ui.page.order

import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen

/**
 * 外帶
 */
internal class WalkInOrderAction(
    private val confirmViewModel: OrderConfirmModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // The mode is set before any navigation, so the next screen already sees walk-in.
        confirmViewModel.updateOrderMode(DineMethod.WALK_IN)
        // The settings are read on every tap, so a changed login mode applies without rebuilding
        // this action.
        val setting = SPTools.getSetting(MyApplication.context)
        if (setting.memberLoginMode == MemberLoginMode.BeforeOrdering) {
            navigator.push(LoginIntegrationScreen(true))
        } else {
            RouteModel.navigate(SecondaryRoute.Home)
        }
    }
}

/*
 * After registration, routes the user according to the model's registerType. ORDER and CONFIRM pop
 * the back stack to the order home or confirm screen, and PAY hands off to OrderScreenRouter. Any
 * other type, including one not listed, does nothing.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.base.route.OrderScreenRouter
import com.telletro.frontpad.ui.state.RegisterType

class RegisterFollowUp(
    private val confirmModel: OrderConfirmModel,
    private val navigator: Navigator?,
    private val context: Context,
    private val settingStateState: State<SettingStateVo>,
    private val dineMethodState: State<DineMethod>
) : () -> Unit {
    override fun invoke() {
        when (confirmModel.registerType) {
            // The ?. call skips the pop when navigator is null, so no navigation happens in that
            // case.
            RegisterType.ORDER -> navigator?.popUntil(OrderHomeFilter)
            RegisterType.CONFIRM -> navigator?.popUntil(OrderConfirmFilter)
            // The states are read here, when the follow-up runs, so the router gets the current
            // setting and dine method rather than the values from when RegisterAction was built.
            RegisterType.PAY -> OrderScreenRouter.navigateFromEnterUserInfo(
                navigator,
                context,
                confirmModel,
                settingStateState.value, dineMethodState.value
            )

            else -> {}
        }
    }
}

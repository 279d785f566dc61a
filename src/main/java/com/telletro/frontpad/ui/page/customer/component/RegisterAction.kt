/*
 * Starts member registration on the order-confirm model and supplies a RegisterFollowUp as the
 * callback for what happens afterwards. It captures the navigator, context and the two state
 * holders only to hand them on. The states are read later by the follow-up, not here.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

class RegisterAction(
    private val confirmModel: OrderConfirmModel,
    private val navigator: Navigator?,
    private val context: Context,
    private val settingStateState: State<SettingStateVo>,
    private val dineMethodState: State<DineMethod>
) : () -> Unit{
    override fun invoke() {
        // The follow-up is passed in, not invoked here, so doRegister decides when to call it.
        confirmModel.doRegister(
            RegisterFollowUp(
                confirmModel,
                navigator,
                context,
                settingStateState,
                dineMethodState
            )
        )
    }
}

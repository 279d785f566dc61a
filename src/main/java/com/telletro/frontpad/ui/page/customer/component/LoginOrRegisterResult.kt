/*
 * Callback for the login-or-register outcome that picks the next screen. On true, the model's
 * registerType decides: ORDER and CONFIRM pop back to the previous screen, PAY hands off to
 * OrderScreenRouter with the page's setting and dine method, and any other type stays put. On
 * false, EnterUserInfoScreen is pushed.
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

class LoginOrRegisterResult(
    private val memberModel: OrderConfirmModel,
    private val navigator: Navigator?,
    private val context: Context,
    private val confirmModel: OrderConfirmModel,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
): (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            when(memberModel.registerType) {
                RegisterType.ORDER, RegisterType.CONFIRM -> navigator?.pop()
                // With a null navigator the pop and push calls do nothing, but this branch still
                // calls the router and passes the null navigator along.
                RegisterType.PAY -> OrderScreenRouter.navigateFromEnterUserInfo(navigator, context, confirmModel,
                    settingState.loginRegisterPageSettingState, dineMethod.loginRegisterPageDineMethod)
                else -> {}
            }
        } else {
            navigator?.push(EnterUserInfoScreen())
        }
    }
}

/*
 * Starts the member login-or-register flow as a no-argument function object, handing the model two
 * callbacks built from the same eight constructor values so that either outcome can continue
 * toward the next page.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.content.Context
import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

/**
 * 登录/注册操作
 */
internal class LoginOrRegisterAction(
    private val memberModel: OrderConfirmModel,
    private val confirmModel: OrderConfirmModel,
    private val isBeforeLogin: Boolean,
    private val navigator: Navigator,
    private val context: Context,
    private val isAutoShowMemberBenefits: Boolean,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
) : () -> Unit {

    override fun invoke() {
        // Both handlers receive identical arguments in identical order. The success handler takes
        // a Boolean registration result and the register handler takes a mobile string, as their
        // declared function types require.
        memberModel.loginOrRegister(
            onLoginResult = LoginOrRegisterSuccessHandler(
                memberModel, confirmModel, isBeforeLogin, navigator, context,
                isAutoShowMemberBenefits, settingState, dineMethod
            ),
            onRegister = MobileRegisteredHandler(
                memberModel, confirmModel, isBeforeLogin, navigator, context,
                isAutoShowMemberBenefits, settingState, dineMethod
            )
        )
    }
}

/*
 * Handles the Boolean result of the login-or-register flow by branching on whether the member is
 * already registered. Both branches carry the same eight captured values onward. A registered
 * member goes to the next page directly, while an unregistered one first passes through the
 * model's registration integration, with the next-page step handed over as an action.
 */
package com.telletro.frontpad.ui.page.customer.component


import com.telletro.frontpad.ui.page.customer.component.LoginOrRegister as loginOrRegister
import android.content.Context
import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

/**
 * loginOrRegister 的 onSuccess 回调处理器
 * 根据是否已注册执行不同逻辑
 */
internal class LoginOrRegisterSuccessHandler(
    private val memberModel: OrderConfirmModel,
    private val confirmModel: OrderConfirmModel,
    private val isBeforeLogin: Boolean,
    private val navigator: Navigator,
    private val context: Context,
    private val isAutoShowMemberBenefits: Boolean,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
) : (Boolean) -> Unit {

    override fun invoke(isRegistered: Boolean) {
        if (isRegistered) {
            enterNextPage(
                memberModel, confirmModel, isBeforeLogin, navigator, context,
                isAutoShowMemberBenefits, settingState, dineMethod
            )
        } else {
            // The next-page step is wrapped in an action object instead of being called here, so
            // it runs only when the model invokes it.
            memberModel.doRegisterIntegration(
                EnterNextPageAction(
                    memberModel, confirmModel, isBeforeLogin, navigator, context,
                    isAutoShowMemberBenefits, settingState, dineMethod
                )
            )
        }
    }
}

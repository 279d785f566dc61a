/*
 * Handles the mobile-number callback of the login-or-register flow by running the model's
 * registration integration with a next-page action built from the same eight captured values.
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
 * loginOrRegister 的 onMobileRegistered 回调处理器
 */
internal class MobileRegisteredHandler(
    private val memberModel: OrderConfirmModel,
    private val confirmModel: OrderConfirmModel,
    private val isBeforeLogin: Boolean,
    private val navigator: Navigator,
    private val context: Context,
    private val isAutoShowMemberBenefits: Boolean,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
) : (String) -> Unit {

    /**
     * Follows the same path as the unregistered branch of LoginOrRegisterSuccessHandler, so both
     * routes reach registration integration with an identically constructed EnterNextPageAction.
     */
    override fun invoke(mobile: String) {
        memberModel.doRegisterIntegration(
            EnterNextPageAction(
                memberModel, confirmModel, isBeforeLogin, navigator, context,
                isAutoShowMemberBenefits, settingState, dineMethod
            )
        )
    }
}

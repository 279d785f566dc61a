/*
 * Packages everything enterNextPage needs into an object, so the screen can pass it wherever a ()
 * -> Unit action is expected. Each invoke delegates with the values stored at construction.
 * memberModel goes in as model and confirmModel as confirmModel, although both have the same type.
 * settingState and dineMethod are passed as State holders rather than as unwrapped values.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

internal class EnterNextPageAction(
    private val memberModel: OrderConfirmModel,
    private val confirmModel: OrderConfirmModel,
    private val isBeforeLogin: Boolean,
    private val navigator: Navigator,
    private val context: Context,
    private val isAutoShowMemberBenefits: Boolean,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>,
) : () -> Unit {
    override fun invoke() =
        enterNextPage(
            model = memberModel,
            confirmModel = confirmModel,
            isBeforeLogin = isBeforeLogin,
            navigator = navigator,
            context = context,
            isAutoShowMemberBenefits = isAutoShowMemberBenefits,
            settingState = settingState,
            dineMethod = dineMethod,
        )
}

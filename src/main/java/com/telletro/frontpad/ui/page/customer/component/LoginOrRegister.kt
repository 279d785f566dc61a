/*
 * Starts the model's login-or-register call and hands it two callbacks built from the constructor
 * values. LoginOrRegisterResult receives a Boolean and chooses the next screen.
 * PushEnterUserInfoOnMobile receives a mobile string and opens EnterUserInfoScreen. Which callback
 * runs, and when, is decided inside loginOrRegister.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

class LoginOrRegister(
    private val memberModel: OrderConfirmModel,
    private val navigator: Navigator?,
    private val context: Context,
    private val confirmModel: OrderConfirmModel,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
): () -> Unit {
    override fun invoke() = memberModel.loginOrRegister(LoginOrRegisterResult(memberModel, navigator, context, confirmModel, settingState, dineMethod),
        PushEnterUserInfoOnMobile(navigator))
}

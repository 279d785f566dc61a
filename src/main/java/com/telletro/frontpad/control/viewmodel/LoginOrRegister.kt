/*
 * Logs a member in through one of two API calls, picked by the captcha-login setting. A non-null
 * reply goes to a handler that stores the member, refreshes the shopping cart and reports success.
 * A null reply triggers the register callback with the cached mobile number.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.transfer.http.commonDeal

/**
 * 登录或注册
 */
internal suspend fun loginOrRegister(
    settingState: SettingStateVo,
    model: MemberModel,
    memberReq: MemberInfoCache,
    orderModel: OrderModel,
    onLoginResult: (Boolean) -> Unit,
    onRegister: ((String) -> Unit)?
) {
    // The captcha path sends the full request built from the cache. The other path sends only the
    // merchant id and the mobile.
    if (settingState.isLoginCaptcha) {
        model.apiService.doLogin(memberReq.buildLoginReq()).commonDeal(
            onSuccess = LoginOrRegisterLoginHandler(model, orderModel, onLoginResult, onRegister, memberReq)
        )
    } else {
        model.apiService.goLogin(memberReq.merchantId, memberReq.mobile).commonDeal(
            onSuccess = LoginOrRegisterMerchantHandler(model, orderModel, onLoginResult, onRegister, memberReq)
        )
    }
}

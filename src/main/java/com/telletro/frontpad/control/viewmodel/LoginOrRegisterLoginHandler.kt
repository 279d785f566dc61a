/*
 * Success callback for the captcha login call that stores a returned member, refreshes the cart,
 * then reports a successful login.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.MemberInfoVo

internal class LoginOrRegisterLoginHandler(
    private val model: MemberModel,
    private val orderModel: OrderModel,
    private val onLoginResult: (Boolean) -> Unit,
    private val onRegister: ((String) -> Unit)?,
    private val memberReq: MemberInfoCache
) : (MemberInfoVo?) -> Unit {
    override fun invoke(vo: MemberInfoVo?) {
        if (vo != null) {
            model._memberInfoState.value = vo
            orderModel.refreshShoppingCart()
            onLoginResult(true)
        } else {
            // With a null reply, onLoginResult is never called with false. If onRegister is also
            // null, nothing happens at all.
            onRegister?.invoke(memberReq.mobile)
        }
    }
}

/*
 * Success callback for the merchant login call. It converts the merchant member into a member,
 * stores it, refreshes the cart and reports success. On a null reply it falls back to the register
 * callback.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.MerchantMemberVo

internal class LoginOrRegisterMerchantHandler(
    private val model: MemberModel,
    private val orderModel: OrderModel,
    private val onLoginResult: (Boolean) -> Unit,
    private val onRegister: ((String) -> Unit)?,
    private val memberReq: MemberInfoCache
) : (MerchantMemberVo?) -> Unit {
    override fun invoke(vo: MerchantMemberVo?) {
        if (vo != null) {
            // Serialising to JSON and parsing back copies the fields that share JSON names into a
            // MemberInfoVo.
            val memberInfo =
                GsonUtil.fromJson(GsonUtil.jsonToString(vo), MemberInfoVo::class.java)
            model._memberInfoState.value = memberInfo
            orderModel.refreshShoppingCart()
            onLoginResult(true)
        } else {
            // No false result is reported here, so the caller gets no login callback when the
            // reply is null.
            onRegister?.invoke(memberReq.mobile)
        }
    }
}

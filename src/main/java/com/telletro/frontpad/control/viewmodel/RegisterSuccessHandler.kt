/*
 * Handles a member result by setting the member state and refreshing the cart before notifying the
 * caller through onRegisterSuccess.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MemberInfoVo

private class RegisterSuccessHandler(
    private val model: MemberModel,
    private val orderModel: OrderModel,
    private val onRegisterSuccess: () -> Unit
) : (MemberInfoVo) -> Unit {
    override fun invoke(memberInfo: MemberInfoVo) {
        model._memberInfoState.value = memberInfo
        orderModel.refreshShoppingCart()
        onRegisterSuccess()
    }
}

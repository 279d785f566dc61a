/*
 * Callback that stores the given member as current, refreshes the cart, and only then calls
 * onRegisterSuccess. That order means the state is already updated when the callback runs.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MemberInfoVo

private class RegisterIntegrationSuccessHandler(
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

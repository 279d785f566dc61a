/*
 * Builds the order confirmation info from cart data and payment settings. Before building, it may
 * cancel existing discounts and asks the order model whether happy hour applies.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.state.PayState

class OrderConfirmInfoCreator(val model: OrderConfirmModel): suspend (ShoppingCartInfo, PaymentSettingsBean) -> OrderConfirmInfo {

    override suspend fun invoke(cartData: ShoppingCartInfo, setting: PaymentSettingsBean): OrderConfirmInfo {
        // 先将订单折扣取消
        if (model.payState.value < PayState.PAY_PRINT_START) {
            model.cancelOrderDiscount(true)
        }

        val isHappyHour = model.orderModel.useHappyHour()

        // 生成订单确认信息
        return model.createOrderConfirmInfo(cartData, setting, isHappyHour)
    }
}

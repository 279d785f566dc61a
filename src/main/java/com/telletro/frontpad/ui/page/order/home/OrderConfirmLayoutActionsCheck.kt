/*
 * Runs the checks that must pass before an order is submitted, in a fixed order, and any check
 * that returns true ends the function early. Only the order total check is moved to
 * Dispatchers.Default, and the other checks run on the caller's dispatcher. When every check
 * returns false, the stock check receives an OrderConfirmSubmitAction, built from the same screen
 * inputs, as its callback.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.SettingStateVo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkBeforeSubmit(
    orderModel: OrderModel,
    context: Context,
    confirmInfo: OrderConfirmInfo,
    confirmModel: OrderConfirmModel,
    navigator: Navigator?,
    settingState: State<SettingStateVo>,
    memberInfo: State<MemberInfoVo?>,
    dineMethod: State<DineMethod>,
) {
    //检查处理购物车
    if (orderModel.isFinishedAddCart()) {
        return
    }
    //检查结算间隔时间
    if (orderModel.checkCartSubmitInterval()) {
        return
    }
    //检查购物车总数限制是否满足
    if (orderModel.checkCartTotalLimit(CheckCartTotalLimitParams())) {
        return
    }
    //检查订单总数限制是否满足
    val checkOrderTotal = withContext(Dispatchers.Default) {
        //check 订单中已下单的 菜品规格数量
        orderModel.checkOrderTotalLimit(
            CheckOrderTotalLimit(confirmInfo.shoppingCartInfo.goodsInfoList)
        )
    }
    // withContext suspends until the background check finishes, so its result is used back on the
    // calling dispatcher.
    if (checkOrderTotal) {
        return
    }
    //检查库存是否满足
    orderModel.checkStockAvailable(
        context,
        OrderConfirmSubmitAction(confirmModel, context, navigator, settingState, memberInfo, dineMethod)
    )
}

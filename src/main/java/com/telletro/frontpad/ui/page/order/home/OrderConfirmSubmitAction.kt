/*
 * Decides what the confirm step does next from the settings, member info and dine method, taking
 * the first branch that applies and then returning. A pad scene submits without payment and skips
 * every later check, including the minimum amount. Any other order goes through the minimum
 * subtotal, visitor info, number plate and tip steps before checkToPay. With a null navigator, the
 * screen pushes do nothing.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context

import androidx.compose.runtime.State

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.page.customer.component.EnterOrderExtraInfoScreen
import com.telletro.frontpad.ui.style.ToastDialogState

internal class OrderConfirmSubmitAction(
    private val confirmModel: OrderConfirmModel,
    private val context: Context,
    private val navigator: Navigator?,
    private val settingState: State<SettingStateVo>,
    private val memberInfo: State<MemberInfoVo?>,
    private val dineMethod: State<DineMethod>,
) : () -> Unit {

    override fun invoke() {
        if (settingState.value.isPadScene) {
            confirmModel.submitOrderNoPay(context, OrderSubmitPushAction(navigator))
            return
        }
        // 结算最低限制消费
        if (!confirmModel.checkSubtotal(settingState.value)) {
            postEvent(EventToast.ToastDialog(ToastDialogState.MinimumAmount(settingState.value.minimumOrderAmount)))
            return
        }
        //配置了顾客信息类型且没有会员信息时，进入顾客信息填写界面
        if (settingState.value.visitorInfoTypes.isNotEmpty() && memberInfo.value == null) {
            navigator?.push(EnterOrderExtraInfoScreen())
            return
        }
        //开启 取号 后，则到取号界面获取号牌
        if (settingState.value.numberTagTypes.contains(dineMethod.value)) {
            navigator?.push(EnterNumberPlateScreen())
            return
        }
        //如果配置了小费，则优先获取小费
        if (confirmModel.needSelectTips()) {
            navigator?.push(SelectTipScreen())
            return
        }
        // This is reached only when every branch above is skipped, and OrderPayPushAction is the
        // callback given to checkToPay.
        confirmModel.checkToPay(context, OrderPayPushAction(navigator))
    }

}

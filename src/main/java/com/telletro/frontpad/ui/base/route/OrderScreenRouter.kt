/*
 * Picks the next Voyager screen in the order checkout flow. Number-plate entry comes first if the
 * dine method is in numberTagTypes, then tip selection if the model needs it, and otherwise
 * payment. The navigator is nullable, so with null every push is skipped.
 */
package com.telletro.frontpad.ui.base.route

import android.content.Context
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.page.order.home.EnterNumberPlateScreen
import com.telletro.frontpad.ui.page.order.home.OrderPayScreen
import com.telletro.frontpad.ui.page.order.home.SelectTipScreen

object OrderScreenRouter {

    @JvmStatic
    fun navigateFromEnterUserInfo(
        navigator: Navigator?,
        context: Context,
        confirmModel: OrderConfirmModel,
        settingState: SettingStateVo,
        dineMethod: DineMethod
    ) {
        if (settingState.numberTagTypes.contains(dineMethod)) {
            navigator?.push(EnterNumberPlateScreen())
        } else if (confirmModel.needSelectTips()) {
            navigator?.push(SelectTipScreen())
        } else {
            // The pay screen is pushed only from inside this callback, so nothing is pushed unless
            // checkToPay invokes it.
            confirmModel.checkToPay(context) {
                navigator?.push(OrderPayScreen())
            }
        }
    }

    /**
     * Same as navigateFromEnterUserInfo without the plate check, since this follows plate entry.
     * settingState and dineMethod are not read here.
     */
    @JvmStatic
    fun navigateFromPlateNumber(
        navigator: Navigator?,
        context: Context,
        confirmModel: OrderConfirmModel,
        settingState: SettingStateVo,
        dineMethod: DineMethod
    ) {
        if (confirmModel.needSelectTips()) {
            navigator?.push(SelectTipScreen())
        } else {
            confirmModel.checkToPay(context) {
                navigator?.push(OrderPayScreen())
            }
        }
    }
}

package com.telletro.frontpad.ui.page.customer.component

import android.content.Context
import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

/**
 * 注册成功后的下一步操作（等同于 enterNextPage）
 */
internal class EnterNextPageAction(
    private val memberModel: OrderConfirmModel,
    private val confirmModel: OrderConfirmModel,
    private val isBeforeLogin: Boolean,
    private val navigator: Navigator,
    private val context: Context,
    private val isAutoShowMemberBenefits: Boolean,
    private val settingState: State<SettingStateVo>,
    private val dineMethod: State<DineMethod>
) : () -> Unit {

    /**
     * The two State arguments are forwarded as State objects, so enterNextPage reads settingState
     * and dineMethod as they are when the action finally runs, not when it was built.
     */
    override fun invoke() {
        enterNextPage(
            memberModel, confirmModel, isBeforeLogin, navigator, context,
            isAutoShowMemberBenefits, settingState, dineMethod
        )
    }
}

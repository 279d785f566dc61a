/*
 * Clears the automatic member-benefits display flag on the confirm model, then navigates to the
 * home route, all packaged as a no-argument function object.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import kotlinx.coroutines.flow.update

/**
 * 关闭会员权益自动展示并导航到首页的 Action
 */
internal class DismissBenefitsAndGoHome(
    private val confirmModel: OrderConfirmModel
) : () -> Unit {

    override fun invoke() {
        confirmModel.autoShowMemberBenefits.update { false }
        RouteModel.navigate(SecondaryRoute.Home)
    }
}

/*
 * Renders the coupon row of an order confirmation page and handles taps on it.
 * WidgetCouponDiscount decides on each tap whether to start login, refuse because points are
 * applied, or open the coupon list dialog. It then shows either a prompt or the applied coupon.
 * CouponCard draws that coupon and passes deletion back to the caller, which clears it through the
 * shared confirm model.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.ui.dialog.DialogCouponList
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen
import com.telletro.frontpad.ui.state.RegisterType
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.CenterRow
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.WidgetDelete
import com.telletro.frontpad.ui.widget.WidgetLabelInfo
import com.telletro.frontpad.util.cents2dollar

@Composable
fun WidgetCouponDiscount(
    modifier: Modifier = Modifier, vo: MemberInfoVo?,
    orderConfirmInfo: OrderConfirmInfo, labelSize: Int = 17, valueSize: Int = 15,
) {
    val navigator: Navigator? = LocalNavigator.current
    val confirmModel = SingletonFactory.getConfirmModel()
    // Remembered local state: the dialog's dismiss callback resets it to false, so the dialog
    // stays open until that callback runs.
    var showCouponDialog by remember { mutableStateOf(false) }
    WidgetLabelInfo(modifier, stringResource(R.string.coupon), labelSize, colorBlack, onClick = {
        if (vo == null) {
            // With no member info, login is started on the model with the CONFIRM register type
            // before the login screen is pushed; if there is no navigator, only the model call
            // happens.
            confirmModel.startLogin(RegisterType.CONFIRM)
            navigator?.push(LoginIntegrationScreen())
            return@WidgetLabelInfo
        }
        if (orderConfirmInfo.isUsePointDiscount()) {
            postToastEvent(R.string.toast_cancel_points)
            return@WidgetLabelInfo
        }
        showCouponDialog = true
    }) {
        val couponVo = orderConfirmInfo.couponVo
        if (couponVo == null) {
            // Uses the same null check on vo as the click handler, so a logged-out user is
            // prompted to log in rather than to select.
            val point = if (vo == null) stringResource(R.string.please_login)
            else stringResource(R.string.please_select)
            NormalText(text = point, color = colorLGray, fontSize = valueSize.sp)
        } else {
            CouponCard(orderConfirmInfo) {
                // Passing null to updateCoupon on the shared model removes the applied coupon,
                // which makes couponVo null and brings back the prompt text.
                confirmModel.updateCoupon(null)
            }
        }
    }
    if (showCouponDialog) {
        DialogCouponList({ showCouponDialog = false })
    }
}

@Composable
private fun CouponCard(info: OrderConfirmInfo, onDelete: () -> Unit) {
    val height = 30.dp
    Box(Modifier.size(120.dp, height)
        .background(Color(0xFFFFEDC5), RoundedCornerShape(8.dp)), Alignment.Center) {
        CenterRow(Modifier.padding(horizontal = 6.dp)) {
            SimpleImage(17.dp, R.drawable.v_coupon_icon)
            Column(Modifier.padding(start = 4.dp), Arrangement.Top, Alignment.Start
            ) {
                // couponDiscount is in cents; it is converted with cents2dollar before the minus
                // and dollar sign are prepended.
                BoldText(text = "-$" + cents2dollar(info.couponDiscount),
                    fontSize = size10sp)
                NormalText(text = "${info.couponPercent}%OFF", color = color666, fontSize = size9sp)
            }
            // Fills the free width so the delete button sits at the right edge of the 120 dp card.
            HorizontalFill()
            WidgetDelete(Modifier.size(15.dp)) { onDelete() }
        }
    }
}

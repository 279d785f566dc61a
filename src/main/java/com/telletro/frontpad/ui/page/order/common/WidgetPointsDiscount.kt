/*
 * Renders the points-discount row on order confirmation and decides what a tap does. With no
 * member (vo null), the row asks for login, and a tap starts login on the shared confirm model and
 * pushes the login screen. With a member, the row shows either available points or the applied
 * discount. A tap then either posts a conflict toast or queries points and opens DialogUserPoints.
 * The dialog's visibility is a remembered local flag that the dialog clears through onDismiss.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.ui.dialog.DialogUserPoints
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen
import com.telletro.frontpad.ui.state.RegisterType
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.widget.WidgetLabelInfo
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.stripTrailingZeros
import com.telletro.frontpad.util.ext.pointsFormatLang

@Composable
fun WidgetPointsDiscount(
    modifier: Modifier = Modifier,
    vo: MemberInfoVo?,
    orderConfirmInfo: OrderConfirmInfo,
    labelSize: Int = 17,
    valueSize: Int = 15,
) {
    val navigator = LocalNavigator.current
    // The same confirmModel instance serves both the login start and the points query below.
    val confirmModel = SingletonFactory.confirmModel
    // The flag survives recomposition but resets to false if this widget leaves composition.
    var showDialog by remember {
        mutableStateOf(false)
    }
    WidgetLabelInfo(
        modifier = modifier,
        label = stringResource(id = R.string.points_discount),
        labelSize = labelSize,
        labelColor = colorBlack,
        onClick = {
            if (vo == null) {
                confirmModel.startLogin(RegisterType.CONFIRM)
                // The safe call skips the push when no navigator is present, though startLogin
                // above has already run.
                navigator?.push(LoginIntegrationScreen())
            } else {
                // When points discount is not supported, only a toast is shown; no query runs and
                // the dialog stays closed.
                if (!orderConfirmInfo.isSupportPointsDiscount()) {
                    postToastEvent(R.string.toast_coupon_points_conflict)
                } else {
                    // The query is fired and the dialog is opened in the same tap; nothing here
                    // waits for the query's result.
                    confirmModel.queryUserPoints()
                    showDialog = true
                }
            }
        }
    ) {
        if (vo == null) {
            NormalText(
                text = stringResource(id = R.string.please_login),
                color = colorLGray,
                fontSize = valueSize.sp
            )
        } else {
            // There are three display states: a login prompt, available points when no points
            // discount is applied, and discount detail once one is applied.
            if (!orderConfirmInfo.isUsePointDiscount()) {
                NormalText(
                    text = stringResource(
                        id = R.string.points_available,
                        vo.totalPoints.stripTrailingZeros().pointsFormatLang(true)
                    ),
                    color = colorLGray,
                    fontSize = valueSize.sp
                )
            } else {
                BoldText(
                    text = stringResource(
                        id = R.string.points_discount_detail,
                        cents2dollar(orderConfirmInfo.usePointsDiscount),
                        orderConfirmInfo.usePoints.stripTrailingZeros().pointsFormatLang(true)
                    ),
                    fontSize = valueSize.sp
                )
            }
        }
    }
    // showDialog is only set true in the branch where vo was non-null, so the vo!! below holds
    // only while vo stays non-null with the dialog open.
    if (showDialog) {
        DialogUserPoints(
            memberInfo = vo!!,
            orderConfirmInfo = orderConfirmInfo,
            onDismiss = { showDialog = false })
    }
}

/*
 * Shows a dialog where a member can apply points to the current order, or cancel points already
 * applied. It reads the points settings from the shared confirm model and combines them with the
 * member's balance and the order's subtotal before points. From these it computes how many points
 * can be applied and the currency amount they cover. It then shows either the threshold the member
 * has not yet reached or the redeemable figures. An apply or cancel button appears only when the
 * threshold and the settings' limit check both pass, and it calls updateUsePoints with onDismiss
 * as its callback.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.ui.style.DialogBaseTitle
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.VerticalMargin
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.ext.pointsFormatLang
import com.telletro.frontpad.util.stripTrailingZeros

import java.math.BigDecimal
import java.math.RoundingMode

@Composable
private fun DialogUserPointsPrev() {
    Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
    }
}

@Composable
fun DialogUserPoints(memberInfo: MemberInfoVo, orderConfirmInfo: OrderConfirmInfo, onDismiss: () -> Unit) {
    val pointsSetting by SingletonFactory.confirmModel.pointsSetting.collectAsState()
    // The rate is zero when redemption is disabled, and it is rounded up to one decimal, so 2.34
    // becomes 2.4. Below, it is used as the number of points per unit of item price.
    val redeemNum = when {
        pointsSetting?.isPointsRedeemEnable() == true -> pointsSetting?.redeemNum.let { BigDecimal(it ?: 0.0).setScale(1, RoundingMode.CEILING)} ?: BigDecimal.ZERO
        else -> BigDecimal.ZERO
    }

    val minPoints = if(pointsSetting?.isPointsLimitEnable() == true) BigDecimal(pointsSetting?.minPoints ?: 0) else BigDecimal.ZERO
    val maxPoints = if(pointsSetting?.isPointsLimitEnable() == true) BigDecimal(pointsSetting?.maxPoints ?: 0) else BigDecimal.ZERO

    val totalPoint = CommonUtil.checkNull(memberInfo.totalPoints,"0")
    val userPointsAmount = BigDecimal(totalPoint)
    val usePoint = CommonUtil.checkNull(orderConfirmInfo.usePoints,"0")
    // This sum, not the raw balance, is what is compared with requiredPoints and passed to
    // isMeetPointsLimit.
    val userUsePoints = userPointsAmount.add(BigDecimal(usePoint)) // Existing used Points + User Points
    // The higher of the minimum and the rate wins. A minimum of 50 with a rate of 2.4 gives 50,
    // and with limits off the member needs at least one unit's worth of points.
    val requiredPoints = minPoints.max(redeemNum)

    // The subtotal goes through toInt, so points are priced on a whole-unit amount.
    val itemsPrice = BigDecimal(orderConfirmInfo.subtotalAfterDiscountAndBeforePoints.toInt())
    // These are the points needed to cover the whole subtotal, for example 12 × 2.4 = 28.8.
    val totalRedeemable = itemsPrice.multiply(redeemNum).setScale(1, RoundingMode.HALF_UP)

    val userPointAmountStr = memberInfo.totalPoints.stripTrailingZeros()

    /*전체 사용가능한 포인트수*/
    val totalUsablePoint = BigDecimal(userPointAmountStr).let {
        // The balance is capped at maxPoints when that is positive, and then at totalRedeemable. A
        // balance of 100 with a max of 40 and 28.8 redeemable yields 28.8.
        if (maxPoints > BigDecimal.ZERO) {
            BigDecimal(userPointAmountStr).min(maxPoints)
        } else {
            it
        }
    }.let { totalRedeemable.min(it) }

    /*전체 사용할수 있는 포인트에 해당하는 item금액*/
    val usablePointsAmount = if (redeemNum > BigDecimal.ZERO) {
        // Points are converted back to whole currency units, rounded down and capped at
        // itemsPrice. For example, 28.8 / 2.4 = 12, while a balance of 20 gives 20 / 2.4 = 8.33,
        // which becomes 8. A zero rate skips the division entirely.
        itemsPrice.min(totalUsablePoint.divide(redeemNum, 0, RoundingMode.FLOOR))
    } else {
        BigDecimal.ZERO
    }

    DialogBaseTitle(
        modifier = Modifier.fillMaxWidth(0.7f),
        stringResource(R.string.use_your_points),
        PaddingValues(all = 18.dp),
        onDismiss = onDismiss
    ) {
        VerticalMargin(20.dp)
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            Text(
                text = buildAnnotatedString {
                        withStyle(SpanStyle(color = colorTextMain)){
                            append(stringResource(R.string.your_points_balance))
                        }
                        withStyle(SpanStyle(color = colorBlack)){
                            // The balance is shown without trailing zeros.
                            append(memberInfo.totalPoints.stripTrailingZeros())
                        }
                },
                fontSize = size15sp,
                fontWeight = FontWeight.W500
            )
            // Below the threshold, only the required point count is shown. Otherwise the usable
            // points and their currency value are shown.
            Text(
                text = if (userUsePoints < requiredPoints){
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = colorBlack)){
                            append(stringResource(R.string.redeem_available_at_x_points, requiredPoints.toString().pointsFormatLang()))
                        }
                    }
                } else {
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = colorTextMain)){
                            append(stringResource(R.string.redeemable_points))
                        }
                        withStyle(SpanStyle(color = colorBlack)){
                            append(stringResource(R.string.points_applied_for, totalUsablePoint.toString().pointsFormatLang()))
                        }
                        withStyle(SpanStyle(color = colorLRed)){
                            // The amount has scale 0 from the floored division or the whole-number
                            // subtotal, so it prints without decimals.
                            append("$"+usablePointsAmount)
                        }
                    }
                },
                fontSize = size15sp,
                fontWeight = FontWeight.W500
            )
        }

        VerticalMargin(20.dp)

        // When either check fails, the dialog shows no action button at all.
        if (userUsePoints >= requiredPoints) {
            if (pointsSetting?.isMeetPointsLimit(userUsePoints) == true) {
                // An order that already uses points gets a cancel button instead of an apply
                // button.
                if (orderConfirmInfo.isUsePointDiscount()) {
                    // The remembered click time makes the button ignore presses within 1000 ms of
                    // the last accepted one. The time is stored only after updateUsePoints has
                    // been called.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    WhiteButton(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth(0.6f),
                        text = stringResource(R.string.cancel_use),
                        radius = 8.dp
                    ) {
                        val curTime = System.currentTimeMillis()
                        if (curTime - lastClickTime.longValue >= 1000)
                            SingletonFactory.confirmModel.updateUsePoints(false) { onDismiss() }.also { lastClickTime.longValue = curTime }
                    }
                } else {
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    YellowButton(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth(0.6f),
                        text = stringResource(R.string.use),
                        radius = 8.dp
                    ) {
                        val curTime = System.currentTimeMillis()
                        if (curTime - lastClickTime.longValue >= 1000)
                            // This applies the points, with the same one-second guard as the
                            // cancel branch.
                            SingletonFactory.confirmModel.updateUsePoints(true) { onDismiss() }.also { lastClickTime.longValue = curTime }
                    }
                }
            }
        }
    }
}

/*
 * Shows a fixed-height member benefits dialog with a greeting, the member's coupons, the points
 * earning rule and balance, and a continue button. DialogPointAndCoupon reads the shared
 * autoShowMemberBenefits flag once and then clears it, and that snapshot decides whether a
 * change-account button appears. CouponList draws only the coupons with availableType 0, one
 * CouponItem each, and PointsRule builds the earning-rate text from pointsSetting.earnNum. Both
 * buttons call onDismiss before their optional callback.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.style.SizeTitle as sizeTitle
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.time.TimeUtils
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.rendererText
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun DialogPointAndCoupon(member: MemberInfoVo, pointsSetting: PointsSettingVO?, couponList: List<CouponVo>?,
                         onDismiss: () -> Unit, onLogout: (() -> Unit)? = null, onContinue: (() -> Unit)? = null, ) {
    // The confirm model comes from SingletonFactory, so the flag it holds is shared beyond this
    // dialog.
    val confirmModel = SingletonFactory.confirmModel
    // remember keeps the flag's value from the first composition, because the next line sets it to
    // false on every composition. Without remember, any recomposition would read false and the
    // change-account button would appear.
    val first = remember { confirmModel.autoShowMemberBenefits.value }
    confirmModel.autoShowMemberBenefits.value = false
    BaseComposeDialog(modifier = Modifier.fillMaxWidth(0.8F).height(452.0.dp),
        onDismiss = onDismiss) {
        val navigator = LocalMainModel.current
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        Box(Modifier.fillMaxSize()) {

            // The change-account button shows only when the flag was false as this dialog first
            // composed.
            if (!first) {
                // Its click closes the dialog first and then runs onLogout if one was given.
                NormalButton(modifier = Modifier.defaultMinSize(minWidth = 58.0.dp).padding(top = 8.0.dp, end = 8.0.dp)
                    .align(Alignment.TopEnd), color = Color.Transparent, shape = RoundedCornerShape(5.0.dp),
                    borderStroke = BorderStroke(1.0.dp, Color(0xFFC8C8C8)), onclick = {
                    onDismiss()
                    onLogout?.invoke()
                }) {
                    Text(text = stringResource(R.string.home_order_change_account))
                }
            }


            Column(Modifier.padding(start = 18.0.dp, top = 49.0.dp, end = 18.0.dp, bottom = 20.0.dp).fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.home_order_welcome_person, member.shortNameOrShortMobile), color = Color(0xFFB62E29), fontSize = sizeTitle, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Spacer(Modifier.height(28.0.dp))

                // Only coupons whose availableType is 0 reach the list. A null list stays null,
                // and CouponList then shows empty space.
                CouponList(couponList?.filter { it.availableType == 0 })
                Spacer(Modifier.height(10.0.dp))
                PointsRule(member, pointsSetting)
                // The weight takes the leftover height in the 452dp dialog, which keeps the
                // continue button at the bottom.
                Spacer(Modifier.weight(1.0F))
                YellowButton(modifier = Modifier.fillMaxWidth(0.8F).height(40.0.dp),
                    text = stringResource(R.string.continues), onClick = {
                    onDismiss()
                    onContinue?.invoke()
                })
            }
        }
    }
}


/**
 * Draws a 71dp block: the earning rule when points can be obtained and the rate is positive, then
 * the current balance whenever points are enabled. It draws the "coming" message when points are
 * disabled, and nothing when pointsSetting is null.
 */
@Composable
private fun PointsRule(member: MemberInfoVo, pointsSetting: PointsSettingVO?) {
    Column(modifier = Modifier.fillMaxWidth().height(71.0.dp), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        if (pointsSetting != null) {
            if (pointsSetting.isPointsEnable()) {

                if (pointsSetting.isPointsObtainEnable()) {
                    // earnNum goes through cents2dollar, and a missing earnNum becomes "0", which
                    // later hides the rule text. For example, if it yields "0.02", then price is
                    // 0.02.
                    val price = BigDecimal(pointsSetting.earnNum?.cents2dollar() ?: "0")
                    // The price scaled to 50 points, rounded HALF_UP to two places. For 0.02 this
                    // is 0.02 × 50 = 1.00.
                    val priceFrom = price.multiply(BigDecimal(50)).setScale(2, RoundingMode.HALF_UP).toString()
                    // The points per one unit of price, guarded against division by zero. For 0.02
                    // this is 1 / 0.02 = 50.00, and for 0.03 it is 33.33 after HALF_UP rounding.
                    val pointFrom = if (price > BigDecimal.ZERO) BigDecimal(1).divide(price, 2, RoundingMode.HALF_UP).toString() else "0"
                    if (price > BigDecimal.ZERO) {
                        // Passes the highlight colour and the four values, in the order priceFrom,
                        // "50", "1", pointFrom, to rendererText for the points_rule string.
                        Text(text = stringResource(R.string.points_rule).rendererText(Color(0xFFB62E29),
                            PriceStringFormat.formatWithPrice(priceFrom), "50",
                            "1", PriceStringFormat.formatWithPrice(pointFrom)), color = Color(0xFF333333), fontSize = size11sp, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(12.0.dp))
                    }
                }


                // The balance row does not depend on the earning rule, so it still shows when
                // obtaining is off or the price is zero.
                Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.points_current) + ": ", fontSize = size17sp)
                    Image(painterResource(R.drawable.v_ic_gift), contentDescription = null, modifier = Modifier.size(14.4.dp,
                        12.6.dp).padding(end = 4.0.dp), contentScale = ContentScale.FillBounds)
                    // An empty totalPoints string is shown as "0".
                    Text(text = member.totalPoints.ifEmpty {
                        "0"
                    }, fontSize = size17sp)
                }
            } else {
                Text(text = stringResource(R.string.points_rewards_coming), fontSize = size17sp, textAlign = TextAlign.Center)
            }
        }
    }
}


/**
 * A lazy list fixed at 180dp, so a long coupon list scrolls inside the dialog instead of growing
 * it.
 */
@Composable
private fun CouponList(coupons: List<CouponVo>?) {
    LazyColumn(modifier = Modifier.fillMaxWidth().height(180.0.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // A null or empty list adds a single empty item and keeps the 180dp space.
        if (coupons.isNullOrEmpty()) {
            item {

            }
        } else {
            // Items are keyed by their position, so a coupon's key changes if the filtered list is
            // reordered.
            itemsIndexed(coupons, key = { index, _ -> index }) { _, coupon ->
                CouponItem(coupon)
                Spacer(Modifier.height(8.0.dp))
            }
        }
    }
}


/**
 * Draws one 64dp coupon card. Its top row holds the amount and an optional new-member badge, and
 * its bottom row holds the expiry date and minimum-spend conditions.
 */
@Composable
private fun CouponItem(coupon: CouponVo) {
    Column(
        Modifier.fillMaxWidth().height(64.0.dp)
            .background(Color(0xFFFFEDC5), RoundedCornerShape(8.0.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(29.0.dp).padding(horizontal = 16.0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BoldText(text = coupon.getCouponAmountText())
            Spacer(Modifier.width(4.0.dp))
            // The Box stacks the badge text over the bubble image, and only coupons marked
            // new-member-only get it.
            if (coupon.isNewMemberOnly()) {
                Box(Modifier.wrapContentWidth(), contentAlignment = Alignment.Center) {
                    Image(painterResource(R.drawable.v_bg_bubble), modifier = Modifier.height(17.0.dp), contentDescription = null)
                    Text(text = stringResource(R.string.points_only_new_member), modifier = Modifier.padding(horizontal = 5.6.dp),
                        color = Color(0xFFC38C46), fontSize = size9sp)
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //0 固定日期可用   1 随时可用
            if (coupon.isForever < 1) {//有固定日期
                // endTime is formatted by TimeUtils.getUSTimeMD as a month-day expiry date.
                Text(text = stringResource(R.string.points_expire_date, TimeUtils.getUSTimeMD(coupon.endTime)),
                    color = Color(0xFF666666),
                    fontSize = size10sp)
                // The spacer follows the date only when the date is shown, so an unconditional
                // coupon leaves no gap.
                Spacer(Modifier.width(12.0.dp))
            }

            if (coupon.purchaseType > 1) {//1 无条件   2 满xx可用
                // minAmount is converted with cents2dollar before it fills the
                // points_reaches_amount string.
                Text(text = stringResource(R.string.points_reaches_amount, coupon.minAmount.cents2dollar()), color = Color(0xFF666666), fontSize = size10sp)
            }
        }
    }
}

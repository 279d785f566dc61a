/*
 * Draws two customer-facing member widgets in Compose. WidgetLogin is a bordered chip that shows a
 * login/sign-up label when memberInfo is null, or the member's short name once logged in, plus a
 * points count when the points setting is enabled. Tapping the chip reports through one callback
 * whether a login (true) or a logout (false) is wanted. WidgetMemberInfo is a full-width row with
 * the member's name and mobile and a logout button. Both widgets only read the passed-in data and
 * hand actions back to the caller.
 */
package com.telletro.frontpad.ui.page.customer.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorGray as colorGray
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.widget.HorizontalFill

import java.math.BigDecimal

//登录入口，登录后显示会员名称和积分
@Composable
fun WidgetLogin(
    modifier: Modifier = Modifier,
    borderColor: Color = colorDRed,
    memberInfo: MemberInfoVo?,
    pointsSetting: PointsSettingVO? = null,
    doLoginOrLogOut: (isLogin: Boolean) -> Unit,
) {
    val size = DpSize(120.dp, 52.dp)
    // A null pointsSetting counts as points disabled, so the chip then falls back to the name-only
    // layout.
    val isEnablePoints = pointsSetting?.isPointsEnable() == true
    // With points on, the label uses shortNameOrShortMobile; otherwise it uses shortMemberName.
    // When there is no member, the localized login/sign-up string is shown.
    val labelName = memberInfo?.let { _ -> if (isEnablePoints) memberInfo.shortNameOrShortMobile else memberInfo.shortMemberName }
        ?: stringResource(R.string.login_signup)
    // This one width is reused for the outer border, the gap after the icon and the vertical
    // divider, so they stay the same thickness.
    val dividerWidth = 1.dp
    Row(
        modifier = modifier
            .widthIn(80.dp, 120.dp)
            .height(33.dp)
            .border(dividerWidth, borderColor, RoundedCornerShape(9.dp))
            .silenceClick {
                // The flag comes only from whether memberInfo is null: no member sends true (log
                // in), and any member sends false (log out).
                if (memberInfo == null) doLoginOrLogOut(true) else doLoginOrLogOut(false)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a member and points, the left part takes weight 1.05 against the points text's
        // 0.95, splitting the chip's width (at most 120dp) about evenly. Otherwise the left part
        // just wraps its content.
        val leftModifier =
            if (memberInfo != null && isEnablePoints) {
                Modifier
                    .weight(1.05f)
                    .padding(start = 5.dp, end = 0.dp)
            } else {
                Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 8.dp)
            }
        Row(
            modifier = leftModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SimpleImage(
                size = 13.dp,
                id = R.drawable.v_ic_user_login,
                colorFilter = ColorFilter.tint(borderColor),
            )
            Spacer(Modifier.width(dividerWidth))
            Text(
                text = labelName,
                color = borderColor,
                fontSize = size12sp,
                overflow = TextOverflow.Clip,
                maxLines = 1
            )
        }
        // Both the divider and the points text appear only for a logged-in member with points
        // enabled.
        if (isEnablePoints && memberInfo != null) {
            // The points value goes through BigDecimal and toInt, so any fractional part is
            // dropped; for example, 12.7 becomes 12.
            val points = BigDecimal(memberInfo.totalPoints).toInt()
            // Counts above 999 are capped in the text, and the unit is plural only above 1. For
            // example, 1500 gives "999+ Pts", 1 gives "1 Pt" and 0 gives "0 Pt".
            val pointsText = "${if (points > 999) "999+" else points} ${if (points > 1) "Pts" else "Pt"}"
            //分割线
            Spacer(Modifier.width(dividerWidth).fillMaxHeight(0.4f).background(borderColor))
            // The right-aligned points text gets weight 0.95 with end padding, so it sits against
            // the chip's right border.
            Text(
                modifier = Modifier.weight(0.95f).padding(start = 0.dp, end = 5.dp),
                text = pointsText,
                color = borderColor,
                fontSize = size12sp,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Clip,
                maxLines = 1
            )
        }
    }
}

//登录后的用户信息，不包含积分
@Composable
fun WidgetMemberInfo(
    modifier: Modifier = Modifier,
    memberInfo: MemberInfoVo,
    doLogOut: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A grey 21dp circle holds an 11dp user icon.
        Box(
            modifier = Modifier
                .size(21.dp)
                .background(colorGray, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            SimpleImage(11.dp, R.drawable.v_ic_user_login)
        }
        BoldText(
            modifier = Modifier
                .padding(start = 6.dp),
            text = memberInfo.shortNameAndMobile,
            fontSize = size13sp
        )
        HorizontalFill()
        // Tapping this 64x25dp grey button calls doLogOut directly; unlike WidgetLogin, there is
        // no login path here, since memberInfo is never null.
        Box(
            modifier = Modifier
                .size(64.dp, 25.dp)
                .background(colorGray, RoundedCornerShape(8.dp))
                .silenceClick(doLogOut),
            contentAlignment = Alignment.Center
        ) {
            //登出
            BoldText(
                text = stringResource(R.string.logout),
                color = color666,
                fontSize = size11sp
            )
        }
    }
}

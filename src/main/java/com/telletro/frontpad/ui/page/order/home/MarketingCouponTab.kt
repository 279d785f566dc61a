/*
 * Shows a happy-hour rule inside a tab. MarketingCouponTab is a composable function object over
 * ColumnScope; it ignores the scope and calls MarketingCoupon. MarketingCoupon lays out a clock
 * icon, a small gap and the rule's name in one vertically centred row, with sizes taken from
 * figDp.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.evrivex.clientlib.entity.HappyHourSettingEntity

internal class MarketingCouponTab(
    private val rule: com.evrivex.clientlib.entity.HappyHourSettingEntity,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        MarketingCoupon(rule)
    }
}

// One marketing rule row: its icon and its bilingual name.
@Composable
internal fun MarketingCoupon(rule: com.evrivex.clientlib.entity.HappyHourSettingEntity) {
    // Collecting the language flow as state makes the row recompose when the language setting
    // changes.
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    Row(modifier = Modifier.padding(vertical = figDp(2f)), verticalAlignment = Alignment.CenterVertically) {
        // A null content description makes accessibility services treat the icon as decorative.
        Image(painterResource(id = R.drawable.ic_marketing_clock), contentDescription = null, modifier = Modifier.size(figDp(8f)))
        Spacer(modifier = Modifier.width(figDp(3f)))
        Text(text = getBilingualName1Line(languageState, rule.enName, rule.zhName), color = Color(0xFF374151), fontSize = 6.sp)
    }
}

/*
 * Builds the marketing tab row. Happy-hour rules fill the first tabs and spend-free rules follow,
 * all sharing one selected index, so spend-free tab i sits at i plus the happy-hour count.
 * Clicking a spend-free tab selects it, and SpendRuleApplyHandler then passes the rule and a
 * threshold index to orderModel.showSpend. MarketingGifiTab and MarketingGifi repeat the
 * happy-hour row with a gift icon.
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
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.evrivex.clientlib.entity.SpendFreeSettingEntity

private class MarketingGifiTab(
    private val rule: com.evrivex.clientlib.entity.SpendFreeSettingEntity,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        MarketingGifi(rule)
    }
}

// One marketing rule row: its icon and its bilingual name.
@Composable
internal fun MarketingGifi(rule: com.evrivex.clientlib.entity.SpendFreeSettingEntity) {
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    Row(modifier = Modifier.padding(vertical = figDp(2f)), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(id = R.drawable.ic_marketing_gift), contentDescription = null, modifier = Modifier.size(figDp(8f)))
        Spacer(modifier = Modifier.width(figDp(3f)))
        Text(text = getBilingualName1Line(languageState, rule.enName, rule.zhName), color = Color(0xFF374151), fontSize = 6.sp)
    }
}

// The happy hours running now, then the spend-free activities; an activity opens its free items at
// the highest threshold that the cart's subtotal has reached, else at its first.
@Composable
internal fun MarketingTabs(modifier: Modifier) {
    val orderModel = LocalOrderModel.current
    // A null list counts as empty.
    val happyHours = orderModel.happyHoursAvailableListState.collectAsState().value.orEmpty()
    val spendFrees = orderModel.spendFreesAvailableListState.collectAsState().value.orEmpty()
    val confirmInfo by SingletonFactory.confirmModel.orderConfirmInfo.collectAsState()
    // remember keeps the selection across recompositions. It starts at the first tab and is not
    // reset when the lists change.
    val selectedIndex = remember { mutableStateOf(0) }
    // The return comes after the state reads, so the flows stay observed and the row appears once
    // either list has rules.
    if (happyHours.isEmpty() && spendFrees.isEmpty()) return
    ScrollableTabRow(
        selectedTabIndex = selectedIndex.value,
        modifier = modifier,
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = ComposableSingletonsOrderHomeScreenKt.lambda5,
        divider = ComposableSingletonsOrderHomeScreenKt.lambda6
    ) {
        happyHours.forEachIndexed { index, rule ->
            Tab(index == selectedIndex.value, SelectIndexOnClick(selectedIndex, index)) { MarketingCouponTab(rule)(this) }
        }
        // Progresses come from getSpendFreeProgresses over the rule's free-item rules and the
        // subtotal after discount. For example, [100, 100, 40] gives threshold 1, while [60, 20]
        // falls back to 0.
        spendFrees.forEachIndexed { index, rule ->
            val apply = SpendRuleApplyHandler(
                orderModel.getSpendFreeProgresses(rule.merchantFreeItemRulesList, confirmInfo.subtotalAfterDiscount)
            ) { spend, ruleIndex -> orderModel.showSpend(spend to ruleIndex) }
            // With 2 happy hours, spend-free tab 1 is selected when the index is 3.
            Tab(index + happyHours.size == selectedIndex.value, {
                // The trailing () runs the click action at once, so the selection is set before
                // the rule is applied.
                SelectIndexPlusCountOnClick(selectedIndex, index, happyHours.size)()
                // 0 is the default threshold, used when no progress equals exactly 100.
                apply(rule, 0)
            }) { MarketingGifiTab(rule)(this) }
        }
    }
}

package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.evrivex.clientlib.entity.HappyHourSettingEntity

private class MarketingCouponTab(
    private val rule: com.evrivex.clientlib.entity.HappyHourSettingEntity,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Delegates rendering to MarketingCoupon with the happy-hour rule bound at construction.
        MarketingCoupon(rule)
    }
}

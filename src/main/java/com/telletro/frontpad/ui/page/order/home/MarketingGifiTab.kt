package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.evrivex.clientlib.entity.SpendFreeSettingEntity

private class MarketingGifiTab(
    private val rule: com.evrivex.clientlib.entity.SpendFreeSettingEntity,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Delegates rendering to MarketingGifi with the spend-free rule bound at construction.
        MarketingGifi(rule)
    }
}

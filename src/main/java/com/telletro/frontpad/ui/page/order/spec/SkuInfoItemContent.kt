package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.ui.state.LanguageState

// Grid cell content of the SKU picker: each cell is a SkuInfoCell.
internal fun SkuInfoItemContent(
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    onSkuChange: (SkuEntityInfo) -> Unit,
): @Composable BoxScope.(Int, SkuEntityInfo) -> Unit = { index, skuInfo ->
    SkuInfoCell(index, skuInfo, languageState, goodsSpecInfo, onSkuChange)
}

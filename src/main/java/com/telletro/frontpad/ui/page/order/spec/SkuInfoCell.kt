/*
 * Composable that draws one SKU option through SkuItem. It marks the option selected when its
 * skuEntity equals the one in goodsSpecInfo, and it forwards taps to onSkuChange.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.silenceClick

@Composable
internal fun BoxScope.SkuInfoCell(
    index: Int,
    skuInfo: SkuEntityInfo,
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    onSkuChange: (SkuEntityInfo) -> Unit
) {
    SkuItem(
        modifier = Modifier.silenceClick {
            // Taps on an SKU that is currently out of stock are dropped, so onSkuChange never
            // receives one.
            if (!skuInfo.isCurOutOfStock) {
                onSkuChange(skuInfo)
            }
        },
        languageState = languageState,
        goodsSpecInfo = goodsSpecInfo,
        skuInfo = skuInfo,
        isSelect = skuInfo.skuEntity == goodsSpecInfo.skuEntity
    )
}

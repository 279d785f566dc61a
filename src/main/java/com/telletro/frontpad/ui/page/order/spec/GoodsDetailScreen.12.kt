package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo

/**
 * Builds a one-category, one-goods, one-SKU spec for previewing the no-flavor layout.
 */
private fun buildPreviewSpecInfoNoFlavor(): GoodsSpecInfo {
    val category = CategoryEntity("preview-category").apply {
        categoryId = "preview-category"
        name = "All day"
        cnName = "全天"
    }
    val goods = GoodsEntity().apply {
        goodsId = "preview-goods"
        name = "Today sashimi sashimi Today"
        enName = "今日特别刺身"
        goodsDesc = "Fresh sashimi today,with green wasabi.今天的生鱼片新鲜出炉搭配着绿色的蔬菜沙拉。"
        image = "https://images.example/common-files/1727589797337_0.44.jpeg"
    }
    val sku = SkuEntity("Default", goods.goodsId).apply {
        skuId = "preview-sku"
        price = "20.00"
        status = 1
        stockNum = 999
        tagEntityList = ArrayList()
    }
    goods.skuList = arrayListOf(sku)
    // Stock count becomes the SKU's available quantity, and limitNum below reuses it, so the
    // preview caps selection at 999.
    val entityInfo = SkuEntityInfo(sku, sku.stockNum)
    return GoodsSpecInfo(
        category = category,
        good = goods,
        sku = sku,
        goodsNum = 1,
        limitNum = sku.stockNum,
        skuUnSelectMapSpecList = mapOf(entityInfo to emptyList()),
        pendingTagSpecList = emptyList()
    )
}

@Preview
@Composable
private fun GoodsDetailNoFlavorPreview() {
    SpecsPage(
        specInfo = buildPreviewSpecInfoNoFlavor(),
        onDismiss = { },
        onConfirm = { }
    )
}

// Scale a design-figure pixel size down to a dp value.
private fun figDp(px: Float): Dp = (px * 0.225f).dp
/**
 * Uses the same 0.225 factor as figDp and also returns Dp, not TextUnit, so a 40px figure size
 * gives 9.dp.
 */
private fun figSp(px: Float): Dp = (px * 0.225f).dp

package com.telletro.frontpad.ui.page.order.spec

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.getBilingualName
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.style.colorLRed
import com.telletro.frontpad.util.BD100
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.divideScale
import com.telletro.frontpad.util.ext.log
import java.math.BigDecimal

@Composable
fun SkuItem(
    modifier: Modifier = Modifier,
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    skuInfo: SkuEntityInfo,
    isSelect: Boolean,
) {
    val context = LocalContext.current
    val itemHeight = figDp(118f)
    val skuEntity = skuInfo.skuEntity
    val isOutOfStock = skuInfo.isCurOutOfStock //判定库存是否不足
    // A null price falls back to "0" so the BigDecimal constructor below has a number to parse.
    val skuPrice = CommonUtil.checkNull(skuEntity.price, "0") //原价
    val unitPrice = BigDecimal(skuPrice)

    //单个商品折扣信息
    val unitDiscount = if (goodsSpecInfo.isDiscount) {
        // unitDiscountPercent is on a 0–100 scale, so the product is divided by 100 below; e.g.
        // price 12.50 at 20 gives 250.00 / 100 = 2.50 off.
        val discountPrice = unitPrice.multiply(goodsSpecInfo.unitDiscountPercent)
        val discountPriceFormat = PriceStringFormat.formatWithScale2(
            discountPrice.divideScale(
                BD100
            ).toString()
        )
        // Parsing the formatted string back keeps the discount at the same two-decimal rounding
        // that is shown, rather than the unrounded product.
        BigDecimal(discountPriceFormat)
    } else {
        BigDecimal.ZERO
    }

    // Out-of-stock SKUs are drawn disabled but are still passed their selection state.
    FigmaOptionContainer(
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight),
        isSelect = isSelect,
        isDisable = isOutOfStock
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NormalText(
                text = skuEntity.getBilingualName(languageState),
                maxLines = 2,
                fontSize = figSp(34f).sp,
            )
            Row(
                modifier = Modifier.padding(top = figDp(8f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //判断是否有折扣
                if (goodsSpecInfo.isDiscount) {
                    // The discounted price is the list price minus the per-unit discount, which
                    // was already rounded to two decimals, so the shown figure matches the rounded
                    // amount taken off.
                    NormalText(
                        text = "$" + unitPrice.subtract(unitDiscount),
                        color = colorDRed,
                        fontSize = figSp(32f).sp,
                    )
                } else {
                    // The raw price field is shown here, not the null-checked skuPrice, so a null
                    // price is printed as it stands.
                    NormalText(
                        text = "$" + skuEntity.price,
                        color = colorDRed,
                        fontSize = figSp(32f).sp,
                    )
                }

                // Only status 3 items show a stock note: zero remaining shows the out-of-stock
                // text, otherwise the remaining count.
                if (skuEntity.status == 3) {
                    val remainStockNum = skuInfo.remainStockNum
                    NormalText(
                        text = if (remainStockNum == 0) {
                            "(${goodsDetailString(context, R.string.out_of_stock)})"
                        } else {
                            "(${goodsDetailString(context, R.string.left_number, remainStockNum)})"
                        },
                        color = colorLRed,
                        fontSize = figSp(26f).sp,
                    )
                }
            }
        }
    }
}

@Composable
fun TagSingleOption(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val selectTagIndexes = specTagInfo.selectAttrIndex
    val description = resolveTagSelectPrompt(context, specTagInfo)
    // Any selected index counts as a selection, which TagSingleOptionContent uses to choose what
    // it shows.
    val hasSelect = selectTagIndexes.isNotEmpty()
    Log.d("SpecsPage", "TagSingleOption: ${selectTagIndexes.log()}")
    FigmaSpecTagContainer(
        title = specTagInfo.getBilingualName(languageState),
        description = description,
        isWarning = specTagInfo.isWarning,
    ) {
        // The inner container is never drawn as selected; the selection is shown by the content
        // through hasSelect.
        FigmaOptionContainer(
            Modifier
                .fillMaxWidth()
                .height(figDp(118f)),
            isSelect = false,
            isWarning = specTagInfo.isWarning
        ) {
            TagSingleOptionContent(
                onClick,
                hasSelect,
                specTagInfo,
                context,
                languageState
            )
        }
    }
}

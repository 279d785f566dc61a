package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.style.silenceClick

/**
 * Draws a single attribute option with its title, extra price, out-of-stock badge and quantity stepper.
 */
@Composable
fun AttrInfoItem(
    languageState: LanguageState,
    maxAttrNum: Int,
    attrInfo: SpecAttrInfo,
    isSingle: Boolean,
    isAddAvailable: () -> Boolean,
    isWarning: Boolean,
    onSelect: (SpecAttrInfo) -> Unit
) {
    // Evaluated once per composition, so every click handler below sees the value from the last
    // recomposition, not a fresh one at tap time.
    val isAddEnable = isAddAvailable()
    val context = LocalContext.current
    val itemHeight = figDp(108f)
    // An option is out of stock only when its stock is limited and the stock number is exactly
    // zero; unlimited options never show the badge.
    val isOutOfStock = attrInfo.attrEntity.limitStock() && attrInfo.attrEntity.stockNum.toInt() == 0
    val selected = attrInfo.count > 0
    val needPrice = attrInfo.needExtraPrice()
    // Single-select options never show the bottom area unless out of stock, so their extra price
    // is hidden and only the name is drawn.
    val showBottomArea = isOutOfStock || (!isSingle && (needPrice || selected))
    val showOnlyName = !showBottomArea

    val titleColor = when {
        isOutOfStock -> Color(0xFF9CA3AF)
        selected -> Color(0xFFD14A2D)
        else -> Color(0xFF111827)
    }
    val priceColor = if (isOutOfStock) Color(0xFF9CA3AF) else colorDRed
    // The ${'$'} template emits a literal dollar sign, giving text such as "+$2.5".
    val extraPriceText = "+${'$'}${attrInfo.attrEntity.price}"
    // Longer price strings get a smaller font. For example, "+$12.50" has 7 characters and uses
    // 22, while "+$125.00" has 8 and uses 18.
    val extraPriceFontSize = figSp(if (extraPriceText.length > 7) 18f else 22f).sp

    FigmaOptionContainer(
        Modifier
            .fillMaxWidth()
            .height(itemHeight),
        selected,
        isWarning,
        isOutOfStock
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .silenceClick {
                    // Taps on an out-of-stock option are ignored entirely, with no toast.
                    if (!isOutOfStock) {
                        if (isSingle) {
                            // In single mode a tap toggles the option, since minus is used only
                            // when the count is already above zero.
                            if (attrInfo.count > 0) attrInfo.minus() else attrInfo.plus(1)
                            onSelect(attrInfo)
                        } else if (attrInfo.count > 0) {
                            // Tapping the body of an option already at maxAttrNum removes one
                            // instead of adding, so repeated taps cycle the count back down.
                            if (attrInfo.count >= maxAttrNum) {
                                attrInfo.minus()
                                onSelect(attrInfo)
                            } else if (isAddEnable) {
                                attrInfo.plus(1)
                                onSelect(attrInfo)
                            }
                        } else if (isAddEnable) {
                            attrInfo.plus(1)
                            onSelect(attrInfo)
                        } else {
                            Toast.makeText(
                                context,
                                goodsDetailString(context, R.string.max_selected_toast, maxAttrNum),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                .padding(horizontal = figDp(10f), vertical = figDp(7f)),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the name is shown, centred in the whole cell.
            if (showOnlyName) {
                Text(
                    text = attrInfo.getBilingualName2(languageState),
                    modifier = Modifier.align(Alignment.Center),
                    color = titleColor,
                    fontSize = figSp(26f).sp,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = attrInfo.getBilingualName2(languageState),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = figDp(2f)),
                        color = titleColor,
                        fontSize = figSp(26f).sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )

                    // Takes up the remaining height so the price, badge or stepper sits at the
                    // bottom of the cell.
                    Spacer(modifier = Modifier.weight(1f))

                    // This is always true inside this branch, because showOnlyName is the negation
                    // of showBottomArea.
                    if (showBottomArea) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = figDp(1f)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Out-of-stock takes priority over selection, so an out-of-stock
                            // option never shows a stepper even if its count is above zero.
                            if (isOutOfStock) {
                                Row(
                                    modifier = Modifier.align(Alignment.Center),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(figDp(6f))
                                ) {
                                    // In the out-of-stock row the price uses the grey priceColor,
                                    // not colorDRed.
                                    if (needPrice) {
                                        Text(
                                            text = extraPriceText,
                                            color = priceColor,
                                            fontSize = extraPriceFontSize,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(figDp(14f)))
                                            .background(Color(0xFF9CA3AF))
                                            .padding(horizontal = figDp(10f), vertical = figDp(2f)),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Text(
                                            text = goodsDetailString(context, R.string.out_of_stock),
                                            color = Color.White,
                                            fontSize = figSp(16f).sp
                                        )
                                    }
                                }
                            } else if (selected) {
                                // The stepper appears only for multi-select options with a count
                                // above zero, because single mode never reaches the bottom area
                                // unless out of stock.
                                Row(
                                    modifier = Modifier.align(Alignment.Center),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(figDp(10f))
                                ) {
                                    if (needPrice) {
                                        Text(
                                            text = extraPriceText,
                                            color = colorDRed,
                                            fontSize = extraPriceFontSize,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                    // The minus button decrements without checking the count, and
                                    // it notifies onSelect after every press.
                                    FigmaCircleIconButton(R.drawable.fig_minus_btn, figDp(22f)) {
                                        attrInfo.minus()
                                        onSelect(attrInfo)
                                    }
                                    Text(
                                        text = attrInfo.count.toString(),
                                        color = Color(0xFF111827),
                                        fontSize = figSp(28f).sp
                                    )
                                    // Only isAddEnable gates this button; the count is not
                                    // compared with maxAttrNum here, unlike the body tap.
                                    FigmaCircleIconButton(R.drawable.fig_plus_btn, figDp(22f)) {
                                        if (isAddEnable) {
                                            attrInfo.plus(1)
                                            onSelect(attrInfo)
                                        } else {
                                            Toast.makeText(
                                                context,
                                                goodsDetailString(context, R.string.max_selected_toast, maxAttrNum),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            } else {
                                // Unselected multi-select options show only the price, centred in
                                // the bottom area, and only when an extra price applies.
                                if (needPrice) {
                                    Text(
                                        text = extraPriceText,
                                        modifier = Modifier.align(Alignment.Center),
                                        color = priceColor,
                                        fontSize = extraPriceFontSize,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

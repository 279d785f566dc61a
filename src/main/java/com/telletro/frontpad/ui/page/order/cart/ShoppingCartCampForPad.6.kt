package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.state.localSettingModel
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.HorizontalFill

// This part of the cart screen file draws one placed-dish row in the right-hand panel:
// an image, the dish name and weight details, the price and the quantity badge.
// It also resolves the display name of a placed dish. The following members are
// declared in other parts of this file and are used here:
//   private fun resolvePlacedDishEnglishName(goodsBean: OrderGoodsBeanCompact): String
//   private fun resolveWeightDishPrimaryName(goodsBean: OrderGoodsBeanCompact): String
//   private fun resolvePlacedWeightDetailText(goodsBean: OrderGoodsBeanCompact): String
@Composable
private fun CartRightPanelPlacedItem(goodsBean: OrderGoodsBeanCompact) {

    // The setting model comes from the composition local, so this row needs a provider above it in
    // the tree.
    val settingModel = localSettingModel.current
    val languageState by settingModel.languageState.collectAsState()

    val refundedDish = goodsBean.isRefundedDish
    val weightDish = goodsBean.orderGoodsBean.isWeight

    // Weight dishes take their primary name from a separate resolver, while other dishes follow
    // the current language setting.
    val primaryDishName = if (weightDish) {
        resolveWeightDishPrimaryName(goodsBean)
    } else {
        // This read of languageState makes the name recompose when the language changes.
        resolvePlacedDishName(goodsBean, languageState)
    }

    val translationName = resolvePlacedDishEnglishName(goodsBean)

    val weightDetailText = resolvePlacedWeightDetailText(goodsBean)

    // Refunded dishes get a space on each side so the line-through drawn below reaches slightly
    // past the first and last characters of the name.
    val strikedPrimaryDishName = if (refundedDish) {
        " $primaryDishName "
    } else {
        primaryDishName
    }

    val textDecoration = if (refundedDish) {
        TextDecoration.LineThrough
    } else {
        TextDecoration.None
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val goodsImgUrl = goodsBean.goodsEntity?.image
        WidgetNetImage(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8.dp)),
            goodsImgUrl
        )

        // weight(1f) lets the text column take the width left after the 36dp image, so long names
        // ellipsize instead of pushing the row wider.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                strikedPrimaryDishName,
                color = Color(0xFF1F2937),
                fontSize = 7.sp,
                fontWeight = FontWeight.W600,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(textDecoration = textDecoration)
            )

            // Weight dishes show a translation line and a weight detail line instead of the
            // attribute summary. Each line is dropped when blank, so the column never holds an
            // empty text row.
            if (weightDish) {
                if (translationName.isNotBlank()) {
                    Text(
                        translationName,
                        color = Color(0xFF6B7280),
                        fontSize = 6.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                if (weightDetailText.isNotBlank()) {
                    Text(
                        weightDetailText,
                        color = Color(0xFF4B5563),
                        fontSize = 6.5.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            } else {
                // Non-weight dishes always render this line, even when the attribute description
                // is empty. This keeps the row height the same for every such dish.
                Text(
                    goodsBean.getSelectAttrDesc(languageState),
                    color = Color(0xFF6B7280),
                    fontSize = 6.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Row(
                modifier = Modifier.padding(top = 1.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The first "$" is a literal currency sign, and "${...}" inserts sumPrice as it
                // is, with no formatting. For example, a sumPrice of 12.5 shows as "$12.5".
                Text(
                    "$${goodsBean.orderGoodsBean.sumPrice}",
                    color = Color(0xFF1F2937),
                    fontSize = 8.sp
                )

                // The filler pushes the quantity badge to the right edge of the price row.
                HorizontalFill()

                Text(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFF3F4F6))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    text = goodsBean.orderGoodsBean.quantity.toString(),
                    color = Color(0xFF4B5563),
                    fontSize = 7.sp,
                )
            }
        }
    }
}

private fun resolvePlacedDishName(
    goodsBean: OrderGoodsBeanCompact,
    languageState: LanguageState,
): String {
    val localizedGoodsName = getBilingualName1Line(
        languageState,
        goodsBean.goodsEntity?.name,
        goodsBean.goodsEntity?.enName,
    )
    if (localizedGoodsName.isNotBlank()) {
        return localizedGoodsName
    }

    // This runs only when the goods entity is missing or yields a blank name. It falls back to the
    // names stored on the order record, so a placed dish still shows a label after its goods entry
    // is gone.
    val localizedFallbackName = getBilingualName1Line(
        languageState,
        goodsBean.orderGoodsBean.enName,
        goodsBean.orderGoodsBean.name,
    )

    // If both lookups are blank, "--" keeps the row from rendering an empty first line.
    return localizedFallbackName.ifBlank { "--" }
}

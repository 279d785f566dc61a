package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ThroughText
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.WidgetGoodsLabel
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.util.PriceStringFormat

/**
 * Shows the header of the goods detail: name, price, quantity stepper or sold-out badge, and
 * labels. Quantity changes are passed out through onNumberChange.
 */
@Composable
fun GoodsInfo(
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    noAddableStock: Boolean,
    isRealSoldOut: Boolean,
    onNumberChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val goodsEntity = goodsSpecInfo.goodsEntity
    val spendFree = goodsSpecInfo.isSpendFree
    val isDiscount = goodsSpecInfo.isDiscount
    Column(verticalArrangement = Arrangement.spacedBy(figDp(16f))) {
        // Spend-free goods show the name together with the spec, and other goods show the name
        // alone. Either way the text is cut at two lines.
        BoldText(
            Modifier.fillMaxWidth(),
            if (spendFree) goodsSpecInfo.getNameAndSpec(languageState) else goodsSpecInfo.getName(languageState),
            maxLines = 2,
            textAlign = TextAlign.Start,
            fontSize = figSp(40f).sp
        )


        // ================================== 价格 ================================
        Row(verticalAlignment = Alignment.CenterVertically) {

            // Free is checked before discount, so a spend-free item shows the free label even when
            // it also has a discount.
            if (spendFree) {
                BoldText(text = goodsDetailString(context, R.string.free), color = colorDRed, fontSize = figSp(38f).sp)
            } else if (isDiscount) {
                // Only the discounted price goes through formatWithScale2. The struck-through
                // original price below is shown as unitPrice's own text.
                BoldText(
                    text = "$" + PriceStringFormat.formatWithScale2(goodsSpecInfo.unitPriceAfterDiscount.toString()),
                    color = colorDRed,
                    fontSize = figSp(38f).sp
                )

                Spacer(Modifier.width(figDp(12f)))

                ThroughText(text = "$" + goodsSpecInfo.unitPrice, fontSize = figSp(28f).sp)

            } else {
                BoldText(text = "$" + goodsSpecInfo.unitPrice, color = colorDRed, fontSize = figSp(38f).sp)
            }

            HorizontalFill()

            // ===========================  库存数量  =====================================
            if (isRealSoldOut) {
                GoodsOutOfStockBadge()
            } else {

                // Both buttons are locked for spend-free goods, so their quantity cannot be
                // changed here. Adding also stops once noAddableStock is true. Decrease is
                // disabled at a count of 1, so this stepper never takes the count below 1. For
                // example, at count 2 one press gives 1, and then decrease turns off.
                WidgetInAndDecrease(
                    size = figDp(54f),
                    textSize = figSp(42f).sp,
                    count = goodsSpecInfo.count,
                    step = 1,
                    addEnabled = {
                        (!spendFree && !noAddableStock)
                    },
                    decreaseEnabled = {
                        !spendFree && goodsSpecInfo.count > 1
                    },
                    enabled = true,
                    onNumberChange = onNumberChange,
                )
            }
            // ===========================  库存数量  =====================================
        }
        // ================================== 价格 ================================

        // ================================= 标签 ====================================
        WidgetGoodsLabel(goodsEntity.labels)
        // ================================= 标签 ====================================
    }

}

/**
 * Grey rounded badge shown in place of the quantity stepper when the item is really sold out.
 */
@Composable
private fun GoodsOutOfStockBadge() {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(figDp(10f)))
            .background(Color(0xFF9CA3AF))
            .padding(horizontal = figDp(14f), vertical = figDp(5f)),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = goodsDetailString(context, R.string.out_of_stock),
            color = Color.White,
            fontSize = figSp(26f).sp,
            fontWeight = FontWeight.W600,
        )
    }
}

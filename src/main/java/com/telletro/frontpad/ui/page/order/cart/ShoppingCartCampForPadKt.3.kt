package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.util.PriceStringFormat

// One dish row in the right-hand cart panel: image, name, spec, price and the count control.
@Composable
private fun CartRightPanelDishItem(
    info: GoodsSpecInfo,
    toPickSpec: (GoodsSpecInfo) -> Unit,
    onCountChange: (info: GoodsSpecInfo, increase: Boolean) -> Unit,
) {
     val currentLanguageState by LocalSettingModel.current.languageState.collectAsState()
     val discount = info.isDiscount()
     val noAddableStock = info.limitStock() && info.remainStockNum <= 0
     Row(
          modifier = Modifier
               .fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
     ) {
          Box(contentAlignment = Alignment.TopStart) {
               WidgetNetImage(
                    modifier = Modifier
                         .size(30.dp)
                         .clip(RoundedCornerShape(6.dp)),
                    image = info.goodsEntity.image
               )
               if (discount) {
                    CartDiscountBadge(
                         modifier = Modifier.align(Alignment.TopStart),
                         PriceStringFormat.formatWithPrice(info.unitDiscountPercent.toString())
                    )
               }
          }
          Column(
               modifier = Modifier
                    .padding(start = 6.dp)
                    .weight(1F),
               verticalArrangement = Arrangement.spacedBy(1.dp),
               horizontalAlignment = Alignment.Start
          ) {
               Text(
                    text = info.getName(currentLanguageState),
                    color = Color(0xFF1F2937),
                    fontSize = 7.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
               )
               Text(
                    text = info.getSpecDesc(
                         currentLanguageState
                    ),
                    color = Color(0xFF6B7280),
                    fontSize = 5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
               )
               val priceStr = if (discount) {
                    PriceStringFormat.formatWithScale2(info.totalPriceAfterDiscount.toString())
               } else {
                    info.totalPrice
               }
               val originPriceStr = PriceStringFormat.formatWithScale2(info.totalPrice)
               Row(
                    modifier = Modifier.padding(top = 1.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
               ) {
                    Text(text = "$$priceStr", fontSize = 8.sp, color = colorDRed)
                    if (discount) {
                         Spacer(Modifier.width(2.dp))
                         Text(
                              text = "$$originPriceStr",
                              color = Color(0x996B7280),
                              fontSize = 6.sp,
                              style = TextStyle(
                                   textDecoration = TextDecoration.LineThrough
                              )
                         )
                    }
                    HorizontalFill()
                    Box(
                         modifier = Modifier.padding(top = 2.dp),
                         contentAlignment = Alignment.TopStart
                    ) {
                         WidgetInAndDecrease(
                              radius = 8.dp,
                              fontSize = 7.sp,
                              symbolSize = 3.dp,
                              goodsCount = info.count,
                              incSwitch = { !noAddableStock },
                              enableEqualTheGoodsLimit = true,
                         ) {
                              onCountChange(info,it)
                         }
                    }
               }
          }
     }
}

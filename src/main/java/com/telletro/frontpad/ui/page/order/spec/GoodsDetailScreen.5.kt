package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.widget.HorizontalLine
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * 商品详情底部的取消 / 加入购物车按钮行。
 *
 * 缺货时确定按钮变浅色且点击不触发 [onConfirmClick]；真正停售时按钮文本显示停售。
 */
@Composable
private fun GoodsDetailFooterButtons(
    onDismiss: () -> Unit,
    onConfirmClick: () -> Unit,
    isOutOfStock: Boolean,
    isRealSoldOut: Boolean
) {
    // The context is read once in composition and reused for every string lookup below, since the
    // click and text lambdas cannot read composition locals.
    val ctx: Context = LocalContext.current
    HorizontalLine()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF9FAFB))
            .padding(figDp(28f)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons share the same 380 by 82 size so the centred row stays symmetric: 380 + 40
        // gap + 380 = 800 design units plus padding.
        NormalButton(
            modifier = Modifier
                .width(figDp(380f))
                .height(figDp(82f)),
            color = Color(0xFFE5E7EB),
            shape = RoundedCornerShape(figDp(18f)),
            onClick = onDismiss
        ) {
            BoldText(
                modifier = Modifier,
                text = goodsDetailString(ctx, R.string.cancel),
                textColor = Color(0xFF3F4A59),
                fontSize = figSp(34f).sp
            )
        }
        Spacer(Modifier.width(figDp(40f)))
        // The button is never disabled; when out of stock a click is swallowed here and only the
        // lighter colour signals that it does nothing.
        NormalButton(
            modifier = Modifier
                .width(figDp(380f))
                .height(figDp(82f)),
            color = if (isOutOfStock) Color(0xFFE9A79A) else Color(0xFFD14A2D),
            shape = RoundedCornerShape(figDp(18f)),
            onClick = {
                if (!isOutOfStock) onConfirmClick()
            }
        ) {
            BoldText(
                modifier = Modifier,
                text = if (isOutOfStock && isRealSoldOut) {
                    goodsDetailString(ctx, R.string.goods_stop_sale)
                } else {
                    goodsDetailString(ctx, R.string.spend_add_to_cart)
                },
                textColor = Color.White,
                fontSize = figSp(34f).sp
            )
        }
    }
}

/*
 * Renders remaining-stock badges for dishes. Most of these composables put a NormalText with the
 * left_number string, formatted with stockNum, inside a Box whose modifier chain draws the badge.
 * The Fill variants use a translucent dark red fill with white text, and their padding, corners
 * and font scale shrink from regular to compact. WidgetStock2 draws nothing itself and hands a
 * bracketed string to a layout passed in by the caller.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
@Composable
fun WidgetStock(
    modifier: Modifier = Modifier,
    stockNum: Int
) {
    // Border and background share the same 6.dp corner shape, so the outline and the fill line up.
    // Padding comes last, so it insets only the text.
    Box(
        modifier = modifier
            .border(1.dp, Color(0xfffccac8), RoundedCornerShape(6.dp))
            .background(Color(0xffffedec), RoundedCornerShape(6.dp))
            .padding(5.dp)
    ) {
        NormalText(
            text = stringResource(R.string.left_number, stockNum),
            color = colorDRed,
            fontSize = DishStyle.SizeDishStock
        )
    }
}


@Composable
fun WidgetStockFill(
    modifier: Modifier = Modifier,
    stockNum: Int
) {
    Box(
        modifier = modifier
            .background(Color(0xccb62e29), RoundedCornerShape(topStart = 6.dp))
            .padding(horizontal = 4.dp, vertical = 0.5.dp)
    ) {
        NormalText(
            text = stringResource(R.string.left_number, stockNum),
            color = Color.White,
            fontSize = DishStyle.SizeDishStock * 0.8f
        )
    }
}


@Composable
fun WidgetStockFillDetail(
    modifier: Modifier = Modifier,
    stockNum: Int,
    text: String? = null
) {
    Box(
        modifier = modifier
            .background(Color(0xccb62e29), RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
            .padding(horizontal = 5.dp, vertical = 1.dp)
    ) {
        NormalText(
            text = text ?: stringResource(R.string.left_number, stockNum),
            color = Color.White,
            fontSize = DishStyle.SizeDishStock * 0.88f
        )
    }
}


@Composable
fun WidgetStockFillCompact(
    modifier: Modifier = Modifier,
    stockNum: Int
) {
    Box(
        modifier = modifier
            .background(
                Color(0xccb62e29),
                RoundedCornerShape(topStart = 2.5.dp, bottomEnd = 2.5.dp)
            )
            .padding(horizontal = 2.dp, vertical = 0.1.dp)
    ) {
        NormalText(
            text = stringResource(R.string.left_number, stockNum),
            color = Color.White,
            fontSize = DishStyle.SizeDishStock * 0.62f
        )
    }
}

@Composable
fun WidgetStock2(
    stockStatus: Int,
    stockNum: Int,
    textLayout: @Composable (String) -> Unit,
) {
    // Nothing is emitted unless stockStatus is exactly 3. Any other status leaves textLayout
    // uncalled.
    if (stockStatus == 3) {
        // A stockNum of 0 shows out_of_stock. Any other value, negatives included, goes through
        // left_number, so 5 yields left_number formatted with 5, wrapped in brackets.
        val text = if (stockNum == 0)
            "(" + stringResource(R.string.out_of_stock) + ")"
        else
            "(" + stringResource(R.string.left_number, stockNum) + ")"
        textLayout(text)
    }
}

package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun CartDiscountBadge(
    modifier: Modifier = Modifier,
    percent: String
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 0.dp, bottomStart = 0.dp, bottomEnd = 4.dp))
            .background(Color(0xFF078CF2))
            .padding(horizontal = 3.dp, vertical = 0.5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "${percent}% OFF",
            color = Color.White,
            fontSize = 5.sp,
            fontWeight = FontWeight.W600,
            maxLines = 1,
        )
    }
}

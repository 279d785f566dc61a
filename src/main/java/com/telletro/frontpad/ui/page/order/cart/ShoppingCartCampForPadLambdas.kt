package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R

val lambda1 = @Composable {
    Text(text = cartString(R.string.cart_sidebar_send_to_kitchen), color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.W600)
}
/**
 * The cancel label uses grey text at 6.8sp, smaller than the 8sp send-to-kitchen label.
 */
val lambda2 = @Composable {
    Text(text = cartString(R.string.cancel), color = Color(0xFF4B5563), fontSize = 6.8.sp)
}
/**
 * The confirm label matches cancel's 6.8sp size but uses white text.
 */
val lambda3 = @Composable {
    Text(
        text = cartString(R.string.confirm),
        color = Color.White,
        fontSize = 6.8.sp
    )
}

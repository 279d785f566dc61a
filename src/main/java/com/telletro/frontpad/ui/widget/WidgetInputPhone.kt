package com.telletro.frontpad.ui.widget

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorGray as colorGray
import com.telletro.frontpad.ui.style.Size20sp as size20sp

// 手机号输入框：号码来自页面下方的数字键盘，右侧按钮提交
@Composable
fun WidgetInputPhone(
    modifier: Modifier = Modifier,
    getPhone: () -> String,
    isFocus: Boolean = false,
    onDone: () -> Unit
) {
    val phone = getPhone()
    val colorBorder = if (isFocus) colorBlack else Color(0xFFC8C8C8)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, colorBorder, shape = RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.width(52.dp), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.v_ic_phone),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.FillBounds
            )
        }
        WidgetEditTextNoKB(modifier = Modifier.weight(1F), phone, isFocus) {
            if (TextUtils.isEmpty(phone)) {
                WidgetHintText(text = stringResource(id = R.string.pi_phone_number), contentAlignment = Alignment.CenterStart)
            } else {
                BoldText(text = phone, color = colorBlack, fontSize = size20sp)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(100.dp)
                .background(color = colorGray, shape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp))
                .silenceClick(onDone),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.v_ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/*
 * Draws one bordered phone row: an icon, then the number or a hint, then a clear button that
 * appears only once a number is entered. getPhone is called once per composition, and that single
 * value drives both the text and the clear button.
 */
package com.telletro.frontpad.ui.page.customer.component

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.WidgetEditTextNoKB
import com.telletro.frontpad.ui.widget.WidgetHintText

@Composable
fun WidgetInputPhone(
    modifier: Modifier = Modifier,
    getPhone: () -> String,
    isFocus: Boolean = false,
    onClear: () -> Unit
) {
    val phone = getPhone()
    // The border is colorBlack when isFocus is true and a fixed grey otherwise, so the outline is
    // the only sign of focus.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, if (isFocus) colorBlack else Color(0xFFC8C8C8), shape = RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.width(52.dp), contentAlignment = Alignment.Center) {
            Image(painter = painterResource(R.drawable.v_ic_phone), contentDescription = null, modifier = Modifier.size(20.dp))
        }
        // weight(1F) gives the text all the width left by the 52dp icon box and, when shown, the
        // 52dp clear box. With an empty number the text stretches to the end of the row.
        WidgetEditTextNoKB(modifier = Modifier.weight(1F), phone, isFocus) {
            // TextUtils.isEmpty treats both null and "" as empty. getPhone returns a non-null
            // String, so only "" reaches the hint.
            if (TextUtils.isEmpty(phone)) {
                WidgetHintText(text = stringResource(id = R.string.pi_phone_number), contentAlignment = Alignment.CenterStart)
            } else {
                BoldText(text = phone, color = colorBlack, fontSize = 20.sp)
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            Box(modifier = Modifier.width(52.dp).silenceClick(onClear), contentAlignment = Alignment.Center) {
                Image(painter = painterResource(R.drawable.v_ic_close), contentDescription = null, modifier = Modifier.size(20.dp))
            }
        }
    }
}

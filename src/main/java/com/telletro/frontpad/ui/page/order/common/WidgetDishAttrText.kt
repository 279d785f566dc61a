/*
 * Shows a dish's spec description, localized through languageState, as light gray 11sp text of at
 * most two lines. When enableEdit is true, the text sits in a rounded light-background row with a
 * trailing edit icon. Tapping that row passes the same specInfo back through toPickSpec. Otherwise
 * only the plain text is drawn, with no click handling.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.Size11sp as size11sp

@Composable
fun WidgetDishAttrText(
    languageState: LanguageState,
    modifier: Modifier = Modifier,
    specInfo: GoodsSpecInfo,
    enableEdit: Boolean = false,
    toPickSpec: (GoodsSpecInfo) -> Unit = {}
) {
    // Callers get read-only text by default, so the no-op default of toPickSpec only matters once
    // they opt into editing.
    if (enableEdit) {
        // Because clickable comes after padding in the modifier chain, the 8dp horizontal insets
        // inside the gray background fall outside the tap area.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = Color(0xFFF5F6F7), shape = RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp)
                .clickable {
                    toPickSpec(specInfo)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text whatever width the 15dp icon leaves, so long descriptions
            // wrap and cut off at two lines rather than pushing the icon out of the row.
            NormalText(
                modifier = Modifier
                    .padding(horizontal = 2.dp, vertical = 4.dp)
                    .weight(1f), specInfo.getSpecDesc(languageState),
                colorLGray,
                maxLines = 2,
                fontSize = size11sp
            )
            // A null contentDescription marks the icon as decorative, and the row's click carries
            // the action.
            Image(
                painter = painterResource(R.drawable.v_ic_edit),
                contentDescription = null,
                modifier = Modifier.size(15.dp)
            )
        }
    } else {
        // The caller's modifier is used here with no padding or background, so read-only text sits
        // flush with its surroundings.
        NormalText(
            modifier = modifier.fillMaxWidth(), specInfo.getSpecDesc(languageState),
            colorLGray,
            maxLines = 2,
            fontSize = size11sp
        )
    }
}

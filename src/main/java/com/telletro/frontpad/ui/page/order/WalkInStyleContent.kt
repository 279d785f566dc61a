/*
 * Composable content for the take-away tile. It draws WidgetOrderStyle to fill its slot, with 6 dp
 * of horizontal padding, the take_away background, a white icon and black label text.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.enums.OrderTypeEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.ui.widget.WidgetOrderStyle

internal class WalkInStyleContent(
    private val settingModel: SettingsModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WidgetOrderStyle(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp),
            iconColor = Color(0xFFFFFFFF),
            label = settingModel.getLanguageOrderType(OrderTypeEnum.WALK_IN),
            bg = R.drawable.take_away,
            labelColor = Color.Black,
        )
    }
}

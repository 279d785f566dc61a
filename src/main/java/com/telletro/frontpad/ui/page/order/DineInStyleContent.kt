/*
 * Composable content for the dine-in tile. It draws WidgetOrderStyle to fill its slot, with 6 dp
 * of horizontal padding, the eat_in background, a dark red icon and white label text.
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

internal class DineInStyleContent(
    private val settingModel: SettingsModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WidgetOrderStyle(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp),
            iconColor = Color(0xFFA21A15),
            label = settingModel.getLanguageOrderType(OrderTypeEnum.DINE_IN),
            bg = R.drawable.eat_in,
            labelColor = Color.White,
        )
    }
}

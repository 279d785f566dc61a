/*
 * Provides parts of the pay device setting: dropdown rows for choosing a payment device type, and
 * the notes shown for a chosen device. The selection and the menu's open flag live in MutableState
 * objects owned by the caller, and the rows write to them directly.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.Size17sp as size17sp

@Composable
fun PayDeviceMenuItems(
    model: SettingsModel,
    paymentType: MutableState<PaymentDeviceEnum>,
    menuExpanded: MutableState<Boolean>
) {
    // There is one row per enum entry, in declaration order. A tap stores the entry and closes the
    // menu. The stored entry is drawn in red and the rest in black.
    PaymentDeviceEnum.entries.forEach { item ->
        BoldText(
            modifier = Modifier
                .fillMaxWidth()
                .silenceClick {
                    paymentType.value = item
                    menuExpanded.value = false
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            text = item.deviceName,
            color = if (item == paymentType.value) colorDRed else colorBlack,
            fontSize = size17sp
        )
    }
}

@Composable
fun PayDeviceName(name: String, fontSize: TextUnit) {
    // Shows the code-pay note in up to two lines, then the device name in bold, both at the
    // caller's font size.
    NormalText(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        text = stringResource(R.string.pay_device_codepay_note),
        color = color666,
        maxLines = 2,
        fontSize = fontSize
    )
    BoldText(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), text = name, fontSize = fontSize)
}

@Composable
fun IDTechContent(fontSize: TextUnit) {
    // Shows only the IDTech note, in up to two lines at the caller's font size.
    NormalText(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        text = stringResource(R.string.pay_device_idtech_note),
        color = color666,
        maxLines = 2,
        fontSize = fontSize
    )
}

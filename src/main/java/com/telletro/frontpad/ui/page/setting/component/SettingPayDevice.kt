/*
 * Shows a settings sheet where the user picks a payment device and then sees input or information
 * for that device before confirming. SettingPayDevice opens a titled sheet container and reads the
 * current device from the settings model's payDevices StateFlow to choose the first selection. It
 * keeps the selected type, the typed IP address and the menu-open flag in remembered state. The
 * dropdown passes the selection and menu state to PayDeviceMenuItems, and the IP field sends its
 * edits through IpInputBlocker. The button's click handler comes from SettingPayDeviceConfirm,
 * which receives the dismiss callback, the sheet's model, the context, the selection and the IP
 * state.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.LocalColum
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorGrayDDD as colorGrayDDD
import com.telletro.frontpad.ui.style.Size14sp as size14sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.widget.VerticalFill
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.material.menu.DropdownMenu2
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.TextInput2

/**
 * onDismiss goes both to the sheet container and to the confirm handler, so the sheet can be
 * closed from either path.
 */
@Composable
fun SettingPayDevice(
    onDismiss: () -> Unit
) {
    // This runs on every recomposition of this composable, not only once when the sheet opens.
    Log.i("lnn","SettingPayDevice1")
    // The trailing lambda receives model and state from the container. Only model is used here,
    // for the menu items and the confirm handler.
    SettingSheetContainerWidthState(
        title = stringResource(id = R.string.add_payment_device),
        onDismiss = onDismiss,
    )
    { model,state ->
        val context = LocalContext.current
        val settingModel = LocalSettingModel.current
        // collectAsState subscribes to the StateFlow, so device.value always holds its latest
        // emission and may be null.
        val device = settingModel.payDevices.collectAsState()

        // remember has no keys, so the selection is computed once from device at first composition
        // and later payDevices emissions do not change it. If the stored name matches no entry,
        // PAX_S300 is used. If device.value is null, the comparison is against null, so any entry
        // whose deviceName is null would match before the fallback.
        val paymentType = remember {
            mutableStateOf(PaymentDeviceEnum.entries.find { it.deviceName == device.value?.deviceName } ?: PaymentDeviceEnum.PAX_S300)
        }
        // The IP always starts empty and is not filled from the stored device.
        val ipAddress = remember {
            mutableStateOf("")
        }
        val menuExpanded = remember {
            mutableStateOf(false)
        }
        // fillMaxHeight(0.5f) limits the content to half of the height the container makes
        // available.
        Column(
            modifier = Modifier.fillMaxHeight(0.5f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NormalText(
                text = stringResource(id = R.string.select_device),
                color = color666,
                fontSize = size15sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 8.dp),
            )
            Column (horizontalAlignment = Alignment.CenterHorizontally) {
                // clickable comes after padding in the chain, so the 12dp start padding is outside
                // the tap area that opens the menu.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, colorGrayDDD, RoundedCornerShape(5.dp))
                        .padding(start = 12.dp)
                        .clickable { menuExpanded.value = true },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BoldText(
                        modifier = Modifier.weight(1f),
                        text = paymentType.value.deviceName ?: "",
                        fontSize = size17sp,
                    )
                    Image(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.arrow_right),
                        contentDescription = null
                    )
                }
                // The menu closes itself only on a dismiss request. Choosing an item and closing
                // after the choice are left to PayDeviceMenuItems, which receives both mutable
                // states.
                DropdownMenu2(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .background(Color.White),
                    shape = RoundedCornerShape(10.dp),
                    color = Color.LightGray
                ) {
                    PayDeviceMenuItems(
                        model,
                        paymentType,
                        menuExpanded
                    )
                }
            }
            // The selected type decides the body below the selector. Types without a branch show
            // nothing there.
            when(paymentType.value) {
                PaymentDeviceEnum.PAX_S300 -> {
                    NormalText(
                        text = stringResource(id = R.string.device_s300_note),
                        color = color666,
                        fontSize = size14sp,
                        maxLines = 2,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 8.dp),
                    )
                    // The field is seeded from ipAddress. Its change handler is whatever
                    // IpInputBlocker(ipAddress) returns, and that handler is responsible for
                    // updating ipAddress.
                    TextInput2(
                        initString = ipAddress.value,
                        hintText = stringResource(id = R.string.ip_address_input),
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, colorGrayDDD, RoundedCornerShape(5.dp))
                            .height(48.dp)
                            .padding(start = 8.dp),
                        textStyle = TextStyle.Default.copy(color = colorBlack, fontSize = size17sp),
                        singleLine = true,
                        onValueChange = IpInputBlocker(ipAddress)
                    )
                }

                PaymentDeviceEnum.Clover -> {
                    NormalText(
                        text = stringResource(id = R.string.device_clover_note),
                        color = color666,
                        fontSize = size14sp,
                        maxLines = 2,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 8.dp),
                    )
                    stringResource(id = R.string.device_clover_note)
                }
                // Both CodePay types label this terminal with its device name and the last four
                // characters of its serial. For example, serial "ABC12345" gives "Name(2345)". A
                // serial shorter than four characters is used whole, because takeLast returns the
                // entire string.
                PaymentDeviceEnum.CodePayHand, PaymentDeviceEnum.CodePay ->{
                    val deviceName = DeviceUtils.getDeviceName()
                    val sn = DeviceUtils.getSN()
                    val sn4 = sn.takeLast(4)
                    val fullName ="$deviceName($sn4)"
                    LocalColum {
                        PayDeviceName(fullName,size14sp)
                    }
                }
                PaymentDeviceEnum.IDTech->{
                    LocalColum {
                        IDTechContent(size14sp)
                    }

                }
                else -> {}
            }
            VerticalFill()
            // The label is "got it" whenever the selected entry's platformType equals
            // CodePayHand's. This also applies to any other entry with the same platformType.
            // Every other entry gets "confirm".
            YellowButton(
                modifier = Modifier
                    .fillMaxWidth(0.8f),
                text = if(paymentType.value.platformType == PaymentDeviceEnum.CodePayHand.platformType){
                    stringResource(id = R.string.got_it)
                }else{
                    stringResource(id = R.string.confirm)
                },
                onClick = SettingPayDeviceConfirm(onDismiss, model, context, paymentType, ipAddress)
            )
        }
    }

}

/*
 * Runs when the payment-device choice is confirmed. The hand-held code-pay type just closes the
 * dialog without saving. Any other type is built into a PaymentDevice, with an empty IP for IDTech
 * and the typed IP otherwise, and is saved through the model with loading shown. On success the
 * user sees a toast and the dialog closes; on failure a toast is shown and the dialog stays open.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.content.Context
import androidx.compose.runtime.MutableState
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.util.ext.toastShort
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class SettingPayDeviceConfirm(
    private val onDismiss: () -> Unit,
    private val model: SettingsModel,
    private val context: Context,
    private val payDeviceType: MutableState<PaymentDeviceEnum>,
    private val ip: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // This compares platformType rather than the enum itself, so any entry that shares
        // CodePayHand's platform type also skips saving.
        if (payDeviceType.value.platformType== PaymentDeviceEnum.CodePayHand.platformType){
            onDismiss()
            return
        }
        // 构建支付设备数据对象
        val payDevice =
            PaymentDevice(
                deviceName = payDeviceType.value.deviceName,
                ipAddress = if (payDeviceType.value==PaymentDeviceEnum.IDTech) "" else ip.value,
                paymentPlatformType = payDeviceType.value.platformType
            )

        //保存配置
        model.updatePayDevice(context, payDevice, showLoading = true) { success, _ ->
            MainScope().launch {
                // This is launched in MainScope, so the toasts and the dismissal run on the main
                // thread whatever thread the model calls back on.
                if (success) {
                    context.toastShort(context.getString(R.string.add_Payment_device_success))
                    onDismiss()
                } else {
                    context.toastShort(context.getString(R.string.pay_device_add_failed))
                }
            }
        }

    }
}

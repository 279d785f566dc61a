/*
 * Saves the business-time settings and closes the dialog only when the edited range passes its own
 * availability check. Otherwise the dialog stays open and an error toast is shown.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.content.Context

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.TimeLimitVo
import com.telletro.frontpad.util.ext.toastShort

internal class BusinessTimeSaveAction(
    private val model: SettingsModel,
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val businessTimeLimitDelegate: MutableState<TimeLimitVo>,
    private val enableBusinessTimeDelegate: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // Both delegates are read when the action runs, so the latest picker and enable-flag edits
        // are what get validated and saved.
        if (businessTimeLimitDelegate.value.isTimeAvailable()) {
            model.updateBusinessTime(enableBusinessTimeDelegate.value, businessTimeLimitDelegate.value)
            onDismiss()
        } else {
            context.toastShort(context.getString(R.string.toast_business_time_error))
        }
    }
}

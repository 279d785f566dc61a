/*
 * Removes the closed image by passing null to the settings model, then runs the caller's dismiss
 * callback.
 */
package com.telletro.frontpad.ui.page.setting.component

import com.telletro.frontpad.control.viewmodel.SettingsModel

internal class ClosedImageClearAction(
    private val settingModel: SettingsModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        settingModel.updateClosedImage(null)
        onDismiss()
    }
}

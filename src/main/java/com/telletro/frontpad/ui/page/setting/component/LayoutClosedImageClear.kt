/*
 * Clears the closed image by passing null to the settings model, then dismisses.
 */
package com.telletro.frontpad.ui.page.setting.component

import com.telletro.frontpad.control.viewmodel.SettingsModel

internal class LayoutClosedImageClear(
    private val settingModel: SettingsModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        settingModel.updateClosedImage(null)
        onDismiss()
    }
}

/*
 * Names the sheet states for the settings UI: none shown, or table binding.
 */
package com.telletro.frontpad.ui.page.setting

enum class NewSettingSheetType {
    None,
    BindTable,
}

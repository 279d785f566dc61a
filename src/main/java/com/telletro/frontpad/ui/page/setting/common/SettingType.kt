/*
 * Lists the setting kinds as one enum: None plus twelve Set constants.
 */
package com.telletro.frontpad.ui.page.setting.common

enum class SettingType {
    /**
     * Declaration order fixes each ordinal; None is 0.
     */
    None,
    SetPayDevice,
    SetOrderMode,
    SetBanner,
    SetUseScene,
    SetBusinessTime,
    SetTableInfo,
    SetExamine,
    SetOrderMenu,
    SetPrintDevice,
    SetCustomerOrder,
    SetNumberTag,
    SetMemberLoginMode
}

package com.telletro.frontpad.ui.style

import androidx.compose.ui.graphics.Color

/**
 * Declares the app palette as top-level Color constants in 0xAARRGGBB form, all fully opaque.
 * General text, gray and accent colors come first, then groups for settings screens, linking and
 * reconnect pages, version info and print-device cards.
 */
val Color666 = Color(0xFF666666)
val Color999 = Color(0xFF999999)
/**
 * Same value as Color999; the two are separate constants, so changing one leaves the other as is.
 */
val ColorLGray = Color(0xFF999999)
val ColorGrayF5 = Color(0xFFF5F5F5)
val ColorGrayDDD = Color(0xFFDDDDDD)
val ColorBlack = Color(0xFF000000)
val ColorDRed = Color(0xFFB62E29)
/**
 * Also the 1dp border color of redWarning.
 */
val ColorLRed = Color(0xFFE56763)
val ColorLightPink = Color(0xFFFFE6E5)
/**
 * Equal to the yellowBorder fill, which uses its own literal rather than this constant.
 */
val ColorLYellow = Color(0xFFFFF5D8)
val ColorYellow = Color(0xFFFFD86B)
val ColorTextMain = Color(0xFF4A4A4A)
val ColorLLGray = Color(0xFFF5F6F7)
/**
 * Fill color of grayCorner, so changing it restyles every grayCorner background.
 */
val ColorGray = Color(0xFFF3F3F4)
val ColorGrayBorder = Color(0xFFC8C8C8)
val Color333 = Color(0xFF333333)
val ColorOrange = Color(0xFFF55A56)
val ColorLGreen = Color(0xFF78B937)
val ColorDisabled = Color(0xFF8C8C8C)
val ColorSave = Color(0xFFD34328)
val ColorCancel = Color(0xFFEFEFF0)

// Setting
val ColorMutedBlueGray = Color(0xFF8D95A9)
val SettingBgDark = Color(0xFF1B1D26)
val SettingHeaderDark = Color(0xFF202533)
val SettingCardDark = Color(0xFF353F54)
val SettingMainDark = Color(0xFF3A4459)
val SettingDividerDark = Color(0xFF2F384B)
val SettingTextPrimary = Color.White
val SettingTextSecondary = Color(0xFFA0A4B0)

// New Setting
val NewSettingMain = Color(0xFF1B2233)
val NewSettingCard = Color(0xFF333D4F)
val NewSettingDivider = Color(0xFF2F394E)
val NewSettingPrimary = Color(0xFFFFFFFF)
val NewSettingHint = Color(0xFFD6DBE5)
val NewSettingOutline = Color(0xFFE9CB68)
val NewSettingActionRed = Color(0xFFD8422A)
// Linking page
val LinkingPageBg = Color(0xFF232832)
val ReconnectPageBg = Color(0xFF222731)
val ReconnectPageHeadline = Color(0xFF9BA3AF)
val LinkingPageCircleSurface = Color(0xFF2D3440)
val LinkingPageButtonBg = Color(0xFF343C4A)
val LinkingPageDotBright = Color(0xFF5B9DFF)
val LinkingPageFooterText = Color(0xFF808080)

// Version info
val VersionInfoBg = Color(0xFF1E222D)
val VersionInfoIconBg = Color(0xFFD34B2C)

// Print device card border, background and accent
val PrintDeviceCardBorderNormal = Color(0xFFDCDFE6)
val PrintDeviceCardBgNormal = Color(0xFFFFFFFF)
/**
 * Selected border and accent share ColorSave's value but are independent constants.
 */
val PrintDeviceCardBorderSelected = Color(0xFFD34328)
val PrintDeviceCardBgSelected = Color(0xFFFFEAE6)
val PrintDeviceAccentSelected = Color(0xFFD34328)

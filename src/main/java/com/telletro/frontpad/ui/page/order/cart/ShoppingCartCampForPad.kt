package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.util.StringResourceUtil

// String helpers of the shopping cart screen, which resolve localized strings and
// plurals against the app locale.
private const val TAG = "WidgetShoppingCart"
private val CartRightPanelWidth = 144.dp

@Composable
private fun cartString(
    resId: Int,
    vararg formatArgs: Any,
): String {
    val settingModel = LocalSettingModel.current
    // Collecting the locale as Compose state makes the caller recompose when the app locale
    // changes, so the text follows the app setting rather than the device locale.
    val appLocale by settingModel.appLocale.collectAsState()
    val context = LocalContext.current
    // With no arguments the plain lookup is used, so a literal percent sign in the resource is
    // never treated as a format specifier.
    return if (formatArgs.isEmpty()) {
        StringResourceUtil.getStringByLocale(context, resId, appLocale.locale)
    } else {
        StringResourceUtil.getStringByLocale(
            context, resId, appLocale.locale, *formatArgs,
        )
    }
}

@Composable
private fun cartQuantityString(
    resId: Int,
    quantity: Int,
    vararg formatArgs: Any,
): String {
    val settingModel = LocalSettingModel.current
    val appLocale by settingModel.appLocale.collectAsState()
    val context = LocalContext.current
    // The quantity picks the plural form and is not a format argument; pass it in formatArgs too
    // if the text shows it.
    return StringResourceUtil.getQuantityStringByLocale(
        context,
        resId,
        quantity,
        appLocale.locale,
        *formatArgs,
    )
}

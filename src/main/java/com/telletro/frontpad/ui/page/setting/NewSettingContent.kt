/*
 * Builds the settings page: a scrolling list of rows showing current values read from the setting
 * model's flows, three switches that write straight back to the model, a version row and a
 * disconnect button. Tapping a row only records which setting type is open. The when block after
 * the list then composes the matching setting component and passes it close, which resets the type
 * to None so the component leaves on the next recomposition. Since the values come from collected
 * state, a change saved through a component shows in its row without further calls.
 */
package com.telletro.frontpad.ui.page.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NewSettingPrimary
import com.telletro.frontpad.ui.style.silenceClick
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.getBlurb
import com.telletro.frontpad.ui.page.setting.common.SettingItem
import com.telletro.frontpad.ui.page.setting.common.SettingType
import com.telletro.frontpad.ui.page.setting.common.WidgetSwitch
import com.telletro.frontpad.ui.page.setting.component.SettingBanner
import com.telletro.frontpad.ui.page.setting.component.SettingBindTable
import com.telletro.frontpad.ui.page.setting.component.SettingBusinessTimes2
import com.telletro.frontpad.ui.page.setting.component.SettingDishMenus
import com.telletro.frontpad.ui.page.setting.component.SettingExamine
import com.telletro.frontpad.ui.page.setting.component.SettingMemberLoginMode
import com.telletro.frontpad.ui.page.setting.component.SettingNumberTagTypes
import com.telletro.frontpad.ui.page.setting.component.SettingOrderStyle
import com.telletro.frontpad.ui.page.setting.component.SettingPayDevice
import com.telletro.frontpad.ui.page.setting.component.SettingPrintDevice
import com.telletro.frontpad.ui.page.setting.component.SettingUseScene
import com.telletro.frontpad.ui.page.setting.component.SettingVisitorInfoTypes
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.NewSettingMain
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.widget.YellowButton

/**
 * The settings list: each row shows its current value and opens its setting component.
 */
@Composable
fun NewSettingContent(onOpenAbout: () -> Unit) {
    // Both models come from composition locals, so this must run under providers that set
    // LocalSettingModel and LocalMainModel.
    val settingModel = LocalSettingModel.current
    val mainModel = LocalMainModel.current
    // Each collected flow triggers recomposition when it emits, which refreshes the row texts.
    val setting by settingModel.settingState.collectAsState()
    val payDevice by settingModel.payDevices.collectAsState()
    val printDevice by settingModel.printDevice.collectAsState()
    // Holds the one setting component currently open, where None means nothing is shown. It lives
    // in remember, so it is lost when this composable leaves the composition.
    var open by remember { mutableStateOf(SettingType.None) }
    // close is handed to every component as its way to dismiss itself.
    val close = { open = SettingType.None }
    Column(
        Modifier.fillMaxSize().background(NewSettingMain).verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        // The back row navigates through RouteModel.backOrder, not through any callback of this
        // composable.
        Row(Modifier.height(NewSettingSpec.topBlockHeight).silenceClick { RouteModel.backOrder() }, verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.v_ic_back), null, Modifier.size(16.dp), colorFilter = ColorFilter.tint(NewSettingPrimary))
            BoldText(Modifier.padding(start = 5.dp), text = stringResource(R.string.back), color = NewSettingPrimary)
        }
        // Helper for one list row: the label resource is resolved here, and a tap opens the given
        // type.
        val row = @Composable { label: Int, info: String, type: SettingType ->
            SettingItem(label = stringResource(label), info = info, infoColor = Color.White) { open = type }
        }
        row(R.string.use_scene, setting.useScene.name, SettingType.SetUseScene)
        row(R.string.order_style, setting.dineMethod.name, SettingType.SetOrderMode)
        row(R.string.label_member_login_mode, setting.memberLoginMode.name, SettingType.SetMemberLoginMode)
        // Lists are joined with the default ", " separator: two types named A and B show as "A,
        // B", and an empty list shows an empty string.
        row(R.string.visitor_info_required, setting.visitorInfoTypes.joinToString { it.name }, SettingType.SetCustomerOrder)
        row(R.string.order_locator, setting.numberTagTypes.joinToString { it.name }, SettingType.SetNumberTag)
        row(R.string.order_examine, setting.examineType.name, SettingType.SetExamine)
        row(R.string.setting_business_times,
            stringResource(if (setting.enableBusinessTime) R.string.open_business else R.string.close_business),
            SettingType.SetBusinessTime)
        // The banner row shows no value.
        row(R.string.home_bg, "", SettingType.SetBanner)
        // A null device shows an empty value.
        row(R.string.pay_device, payDevice?.deviceName.orEmpty(), SettingType.SetPayDevice)
        row(R.string.printer_select, printDevice?.getBlurb().orEmpty(), SettingType.SetPrintDevice)
        row(R.string.bind_table, settingModel.getTableName(), SettingType.SetTableInfo)
        // Shows how many menus are hidden, for example "2" for two entries, collected here from
        // its own flow.
        row(R.string.menu_support, settingModel.hideMenuList.collectAsState().value.size.toString(), SettingType.SetOrderMenu)
        // Helper for a labelled switch. The label takes the row's remaining width through weight,
        // and onSwitch receives the new state.
        val toggle = @Composable { label: Int, enable: Boolean, onSwitch: (Boolean) -> Unit ->
            WidgetSwitch(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), enable = enable, onSwitch = onSwitch) {
                NormalText(modifier = Modifier.weight(1f), text = stringResource(label), color = Color.White)
            }
        }
        // The switches pass model methods by reference, so toggling writes to the model and the
        // new value comes back through settingState.
        toggle(R.string.menu_bilingual, setting.bilingual, settingModel::updateBilingual)
        toggle(R.string.order_notes, setting.enableNotes, settingModel::enableNotes)
        toggle(R.string.login_require_captcha, setting.isLoginCaptcha, settingModel::enableLoginCaptcha)
        // The version is read from the package manager for this app's own package, and a null
        // versionName shows as empty.
        SettingItem(label = stringResource(R.string.current_latest_version), info = LocalContext.current.run { packageManager.getPackageInfo(packageName, 0).versionName.orEmpty() },
            infoColor = Color.White, onClickListener = onOpenAbout)
        YellowButton(modifier = Modifier.padding(top = 16.dp), text = stringResource(R.string.disconnect)) {
            mainModel.doDisConnect()
        }
    }
    // This is composed after the Column as its sibling in the caller's layout. Any type without a
    // branch, including None, shows nothing.
    when (open) {
        SettingType.SetUseScene -> SettingUseScene(close)
        SettingType.SetOrderMode -> SettingOrderStyle(close)
        SettingType.SetMemberLoginMode -> SettingMemberLoginMode(close)
        SettingType.SetCustomerOrder -> SettingVisitorInfoTypes(close)
        SettingType.SetNumberTag -> SettingNumberTagTypes(close)
        SettingType.SetExamine -> SettingExamine(close)
        SettingType.SetBusinessTime -> SettingBusinessTimes2(close)
        SettingType.SetBanner -> SettingBanner(close)
        SettingType.SetPayDevice -> SettingPayDevice(close)
        SettingType.SetPrintDevice -> SettingPrintDevice(close)
        SettingType.SetTableInfo -> SettingBindTable(close)
        SettingType.SetOrderMenu -> SettingDishMenus(close)
        else -> {}
    }
}

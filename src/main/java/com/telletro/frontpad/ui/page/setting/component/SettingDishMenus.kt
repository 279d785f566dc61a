/*
 * A settings sheet lists the shop's menus as checkboxes so the user can choose which to show. It
 * reads the live menu list from the order model and copies the saved hidden IDs once into a local
 * list. Each click toggles an ID in that list, which is written back to the settings model only on
 * Confirm.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.YellowButton

/**
 * The shop's menus, each checked while it is offered; Confirm saves the unchecked ones as the hidden-menu list.
 */
@Composable
fun SettingDishMenus(onDismiss: () -> Unit = {}) {
    SettingSheetContainerWidthState(title = stringResource(R.string.menu_support), onDismiss = onDismiss) { model, _ ->
        val menus = LocalOrderModel.current.menuListState.collectAsState().value
        // Seeded only on first composition, so later changes to hideMenuList don't reach this
        // copy. Hidden IDs of menus no longer listed stay in it and are saved again.
        val hidden = remember { mutableStateListOf<String>().apply { addAll(model.hideMenuList.value) } }
        Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Start) {
            menus.forEach { menu ->
                WidgetCheckBox(
                    Modifier.height(48.dp).silenceClick {
                        // remove returns false when the ID wasn't hidden, so one click adds it: a
                        // shown menu becomes hidden, and a second click shows it again.
                        if (!hidden.remove(menu.categoryId)) hidden.add(menu.categoryId)
                    },
                    menu.name, !hidden.contains(menu.categoryId)
                )
            }
        }
        YellowButton(Modifier.fillMaxWidth(0.7f), stringResource(R.string.confirm), onClick = {
            model.updateHideMenuList(hidden.toList())
            onDismiss()
        })
    }
}

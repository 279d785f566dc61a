/*
 * Renders one top-menu entry's label in a column and prefixes it with a small gray lock icon when
 * the model marks the menu's category as protected and the PIN-unlocked set lacks that category
 * id. Reading pinAuthorityMenuPermission.value inside the composable means the label recomposes
 * when that set changes.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.ui.page.order.common.MenuText

internal class OrderHomeMenuItem(
    private val orderModel: OrderModel,
    private val menu: TopMenuEntity,
    private val txtColor: Color,
    private val pinAuthorityMenuPermission: State<Set<String>?>,
) {

    @Composable
    fun ColumnScope.Content() {
        // If checkMenuAuth returns false, the lock is never shown, whatever the PIN state.
        val hasPermissionMenu = orderModel.checkMenuAuth(menu.categoryId)
        // A protected menu shows a lock unless it was already unlocked by PIN.
        val needAuth = hasPermissionMenu && run {
            val pinMenuPermission = pinAuthorityMenuPermission.value
            // A null set counts as nothing unlocked, so the lock shows. For example, category "A"
            // with a set of {"B"} still needs the PIN.
            pinMenuPermission == null || !pinMenuPermission.any { menu.categoryId == it }
        }
        if (needAuth) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(id = R.drawable.ic_gray_lock),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    contentScale = ContentScale.Crop
                )
                // Keeps a 3 dp gap between the 12 dp lock and the label.
                Spacer(modifier = Modifier.size(3.dp))
                MenuText(menu = menu, txtColor = txtColor)
            }
        } else {
            MenuText(menu = menu, txtColor = txtColor)
        }
    }
}

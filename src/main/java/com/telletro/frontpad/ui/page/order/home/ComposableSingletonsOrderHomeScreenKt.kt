/*
 * Stores six composable lambdas as fields of a singleton object, so each is created once and every
 * reference shares that instance. One draws an exit icon and one renders a category item from a
 * Type. The other four have empty bodies: two take a tab position list and two take nothing.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.Type
import com.telletro.frontpad.ui.page.order.goods.CategoryTypeItem

object ComposableSingletonsOrderHomeScreenKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        // Crop fills the 18.dp square and cuts off any overflow, and the null description means
        // accessibility services do not announce the icon.
        Image(
            painter = painterResource(R.drawable.ic_exit_home),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Accepts the tab positions but ignores them and emits nothing.
     */
    internal val lambda2: @Composable (List<TabPosition>) -> Unit = @Composable {

    }

    internal val lambda3: @Composable () -> Unit = @Composable {

    }

    internal val lambda4: @Composable LazyItemScope.(type: Type, index: Int, position: Int) -> Unit =
        @Composable { type, _, position ->
            CategoryTypeItem(position, type.category)
        }

    internal val lambda5: @Composable (List<TabPosition>) -> Unit = @Composable {

    }

    internal val lambda6: @Composable () -> Unit = @Composable {

    }
}

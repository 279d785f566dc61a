package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.data.entity.GoodsSpecInfo

/**
 * The caller's onAddToCart runs before this screen pops, on the caller's side.
 */
class GoodsDetailScreen(
    private val specInfo: GoodsSpecInfo,
    private val onAddToCart: (GoodsSpecInfo) -> Unit
    ) : Screen {
    @Composable
    override fun Content() {
        // Throws when shown outside a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        SpecsPage(specInfo,{
            navigator.pop()
        }, {
            // Callback runs first, then this screen closes.
            onAddToCart(it)
            navigator.pop()
        })
    }
}

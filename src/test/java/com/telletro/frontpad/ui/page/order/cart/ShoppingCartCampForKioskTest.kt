/*
 * Puts two dishes into the shared order model's cart, then renders the kiosk cart detail panel
 * bound to that model. It checks that both dish names are shown and that emptying the cart takes a
 * second, confirming tap. Each dish is built by `dish`, which wraps a goods with a single SKU into
 * a `GoodsSpecInfo`. The model comes from `SingletonFactory`, so the panel and the assertions read
 * the same cart state. Short waits after each call give the model's work time to land before the
 * next step reads it.
 */
package com.telletro.frontpad.ui.page.order.cart

import com.telletro.frontpad.releaseAppStatics
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.ui.state.LocalOrderModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Fixes a portrait screen of 432 by 768 dp at 400 dpi and renders with Robolectric's native
 * graphics, so the panel lays out at a known size before texts are read and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShoppingCartCampForKioskTest {

    @After
    fun release() = releaseAppStatics()

    /**
     * Builds a dish with one SKU, whose id is the goods id plus "-sku" and whose price is the
     * given decimal string. It has no labels or tags, belongs to category "mains", has quantity 1
     * and takes its stock from `sku.stockNum`. The spec map holds that one SKU mapped to an empty
     * tag list.
     */
    private fun dish(id: String, name: String, price: String): GoodsSpecInfo {
        val goods = GoodsEntity().apply { goodsId = id; this.name = name; labels = arrayListOf() }
        val sku = SkuEntity(name, id).apply { skuId = "$id-sku"; this.price = price; tagEntityList = arrayListOf() }
        goods.skuList = arrayListOf(sku)
        return GoodsSpecInfo.create(CategoryEntity("mains"), goods, sku, 1, sku.stockNum, mapOf(SkuEntityInfo(sku, sku.stockNum) to listOf()))
    }

    @Test
    fun cartPanelListsTheAddedDishesAndClearsOnlyAfterConfirm() {
        val model = SingletonFactory.orderModel
        // The model's first menu build drops cart goods that are not in it, as these dishes are not.
        AppHost.waitMs(300)
        // Every add is followed by a wait, so the two adds cannot race each other or the menu
        // build.
        model.addToShoppingCart(dish("gyoza", "Gyoza", "6.00"))
        AppHost.waitMs(300)
        model.addToShoppingCart(dish("udon", "Udon", "9.50"))
        AppHost.waitMs(300)
        // Two dishes at quantity 1 each give a count of 2, whether the count is of lines or of
        // units.
        assertEquals(2, model.shoppingCartInfoState.value.count)

        // The panel gets the model through `LocalOrderModel`, and its change callback forwards
        // each spec and its add flag to `changeShoppingCart`; the other two callbacks do nothing.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalOrderModel provides model) {
                ShoppingCartDetailForKiosk({}, { spec, add -> model.changeShoppingCart(spec, add) }, {})
            }
        }
        AppHost.waitMs(500)
        val texts = AppHost.texts().map { it.text }
        // The failure message lists every text on screen, so a missing dish shows what was drawn
        // instead.
        assertTrue(texts.toString(), texts.any { "Gyoza" in it } && texts.any { "Udon" in it })

        // The first tap only opens the confirmation; the count that is still 2 proves nothing was
        // cleared yet.
        AppHost.tapText("Empty cart")
        assertTrue(AppHost.texts().any { it.text == "Confirm clear cart" })
        assertEquals(2, model.shoppingCartInfoState.value.count)
        AppHost.tapText("Confirm")
        AppHost.waitMs(300)
        assertTrue(model.shoppingCartInfoState.value.isEmpty)
    }
}

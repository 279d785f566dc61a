/*
 * Robolectric tests for the goods spec page and for resetting a GoodsSpecInfo. The ramen fixture
 * builds one item with two SKUs that share a single sauce tag needing one or two choices. It
 * publishes that tag into MainRepository._tagData and wraps everything in a GoodsSpecInfo. The
 * first test renders SpecsPage in a bare ComponentActivity, drives it only by tapping visible
 * text, and captures what the add callback receives. The second test calls reset directly, and
 * releaseAppStatics runs after each test so shared state does not carry over.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.releaseAppStatics
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.evrivex.clientlib.entity.TagEntity
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.control.repository.MainRepository
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoodsDetailScreenTest {

    @After
    fun release() = releaseAppStatics()

    /**
     * Every attribute is built under tag id "sauce", with its price given as a decimal string.
     */
    private fun attr(id: String, name: String, price: String) = AttrEntity("sauce", name).apply { attrId = id; this.price = price }

    private fun ramen(): GoodsSpecInfo {
        val tag = TagEntity().apply {
            // minNum = 1 makes a sauce choice required, and maxNum = 2 lets the first test pick
            // both garlic and chili.
            tagId = "sauce"; name = "Sauce"; minNum = 1; maxNum = 2
            attrList = listOf(attr("garlic", "Garlic", "1.50"), attr("chili", "Chili", "0.75"))
        }
        val goods = GoodsEntity().apply { goodsId = "ramen"; name = "Ramen"; labels = arrayListOf() }
        // Both SKUs refer to the tag only by its id in tagEntityList, so the tag object itself
        // reaches the page through the repository's shared state set below.
        val small = SkuEntity("Small", goods.goodsId).apply { skuId = "s"; price = "10.00"; tagEntityList = arrayListOf("sauce") }
        val large = SkuEntity("Large", goods.goodsId).apply { skuId = "l"; price = "13.00"; tagEntityList = arrayListOf("sauce") }
        goods.skuList = arrayListOf(small, large)
        MainRepository._tagData.value = listOf(tag)
        // Each SKU, keyed with its own stock number, maps to the same one-tag list.
        val skuMap = listOf(small, large).associate { SkuEntityInfo(it, it.stockNum) to listOf(SpecTagInfo(tag)) }
        // The spec starts on the small SKU with a quantity of 1.
        return GoodsSpecInfo.create(CategoryEntity("noodles"), goods, small, 1, small.stockNum, skuMap)
    }

    @Test
    fun requiredTagBlocksAddUntilChosenThenPriceCarriesSkuAndAttrs() {
        var added: GoodsSpecInfo? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { SpecsPage(ramen(), {}, { added = it }) }
        AppHost.waitMs(500)

        // With no sauce chosen, the add must be refused: the callback is not called and a toast
        // names the missing tag.
        AppHost.tapText("Spend add to cart")
        assertNull(added)
        assertEquals("Please choose Sauce", ShadowToast.getTextOfLatestToast())
        // The refused add scrolls to the tag; a tap while the scroll runs only stops it, as on a screen.
        AppHost.waitMs(1000)

        AppHost.tapText("Large")
        AppHost.tapText("Garlic")
        AppHost.tapText("Chili")
        AppHost.tapText("Spend add to cart")
        val spec = added!!
        assertEquals("l", spec.skuEntity.skuId)
        // Large 13.00 plus Garlic 1.50 plus Chili 0.75 gives 15.25. compareTo is used rather than
        // equals so that a different scale, such as 15.250, still matches.
        assertEquals(0, BigDecimal("15.25").compareTo(BigDecimal(spec.getUnitPrice())))
    }

    @Test
    fun resetFromTheSecondSkuTakesTheStockOfTheFirst() {
        // The first SKU gets a stock of 8, and the current SKU is switched to the second one with
        // a stock of 3.
        val spec = ramen().apply {
            goodsEntity.skuList[0].stockNum = 8
            skuEntity = goodsEntity.skuList[1].apply { stockNum = 3 }
        }
        spec.reset()
        // After reset the spec must be back on SKU "s" with that SKU's stock of 8, not the 3 of
        // the SKU it was reset from.
        assertEquals("s" to 8, spec.skuEntity.skuId to spec.remainStockNum)
    }
}

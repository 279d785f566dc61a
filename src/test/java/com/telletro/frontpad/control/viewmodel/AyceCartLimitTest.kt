/*
 * Checks orderModel.checkCartTotalLimit under the three AYCE cart-limit modes. Each step stores an
 * enabled config through the repository and idles the main looper. It then checks one cart line of
 * noodles with a given count; a true result means the line would pass the limit. releaseAppStatics
 * drops the shared models after the test.
 */
package com.telletro.frontpad.control.viewmodel

import android.os.Looper
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.releaseAppStatics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AyceCartLimitTest {
    @After
    fun release() = releaseAppStatics()

    /**
     * Builds a single cart line of count bowls, with one SKU and no spec choices; only the count
     * varies between checks.
     */
    private fun noodles(count: Int): GoodsSpecInfo {
        val sku = SkuEntity("Bowl", "g-1").apply { skuId = "s-1"; price = "10" }
        val goods = GoodsEntity().apply { goodsId = "g-1"; name = "Noodles"; skuList = listOf(sku) }
        return GoodsSpecInfo(CategoryEntity("c-1"), goods, sku, count, specInfoMap = emptyMap())
    }

    private fun useConfig(mode: Int, limit: Int) {
        SingletonFactory.repository.updateAyceConfig(MerchantAyceConfigEntity().apply { enabled = 1; cartLimitMode = mode; cartTotalOnceLimitValue = limit })
        // Idling the main looper runs any work queued by the update, so the check sees the new
        // config.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun overLimit(counts: List<Int>) = counts.map { SingletonFactory.orderModel.checkCartTotalLimit(CheckCartTotalLimitParams(noodles(it))) }

    @Test
    fun oneSendMayReachButNotPassTheLimitWhichModeTwoScalesByGuests() {
        // Three guests matter only in mode 2.
        SingletonFactory.confirmModel.updateCustomerNumber(3)
        useConfig(mode = 1, limit = 2)
        // Mode 1 with limit 2: a send of 2 passes and 3 is over.
        assertEquals(listOf(false, true), overLimit(listOf(2, 3)))
        useConfig(mode = 2, limit = 2)
        // Mode 2 scales the limit by guests: 2 × 3 = 6, so 6 passes and 7 is over.
        assertEquals(listOf(false, true), overLimit(listOf(6, 7)))
        useConfig(mode = 0, limit = 2)
        // Mode 0 applies no limit, so even 50 passes.
        assertEquals(listOf(false), overLimit(listOf(50)))
    }
}

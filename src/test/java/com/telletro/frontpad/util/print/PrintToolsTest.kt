/*
 * Prints a checkout receipt for a one-item dine-in order through PrintTools.printCheckoutReceipt
 * and waits for the callback with await. It then reads the text that the test expects at
 * printer/receipt.txt under the app's files directory. The EventBus is cleared before the class
 * and after each test, as in the payment tests.
 */
package com.telletro.frontpad.util.print

import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.util.payment1.await
import com.telletro.frontpad.util.payment1.resetDefaultEventBus
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrintToolsTest {
    private val context = RuntimeEnvironment.getApplication()

    companion object {
        @JvmStatic
        @BeforeClass
        fun bus() = resetDefaultEventBus()
    }

    @After
    fun resetBus() = resetDefaultEventBus()

    @Test
    fun checkoutReceiptIsPrintedOnTheShopPrinter() {
        val order = OrderInfoBean().apply {
            orderNo = "A017"
            type = DineMethod.DINE_IN.method
            payTime = System.currentTimeMillis()
            note = "no ice"
            list = listOf(OrderInfoBean.OrderGoodsBean().apply {
                name = "Tea"
                skuName = "L"
                price = "2.50"
                quantity = 2
                sumPrice = "5.00"
            })
            totalPrice = "5.00"
            price = "5.00"
            tipPrice = "1.00"
            actualPrice = "6.20"
            payMethod = 6
        }
        val code = await<Int> { done ->
            PrintTools.printCheckoutReceipt(context, MerchantInfoBean(shopName = "Harbor Noodles"), order) { c, _ -> done(c) }
        }
        // The callback's first argument is expected to be 0 when the print succeeds.
        assertEquals(0, code)
        val receipt = File(context.filesDir, "printer/receipt.txt").readText()
        assertTrue(receipt.contains("Harbor Noodles"))
        assertTrue(receipt.contains("#A017"))
        // The item name and its sku are expected together, with the sku in full-width brackets.
        assertTrue(receipt.contains("Tea（L）"))
        // 0.20 is the 6.20 actual price less the 5.00 price and the 1.00 tip. The test only checks
        // that this figure appears somewhere on the receipt.
        assertTrue(receipt.contains("0.20"))
        assertTrue(receipt.contains("6.20"))
        assertTrue(receipt.contains("no ice"))
        // No line containing "Tax" is expected for this order.
        assertFalse(receipt.contains("Tax"))
    }
}

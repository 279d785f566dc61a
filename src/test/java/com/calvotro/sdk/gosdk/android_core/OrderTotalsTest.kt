/*
 * Checks the totals from OrderUtils and Order.computedTotal on one order under plain tax, included
 * VAT, a service charge and a refund.
 */
package com.calvotro.sdk.gosdk.android_core

import android.app.Application
import com.calvotro.sdk.gosdk.android_core.calc.OrderUtils
import com.calvotro.sdk.gosdk.android_core.model.Discount
import com.calvotro.sdk.gosdk.android_core.model.LineItem
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.android_core.model.ServiceCharge
import com.calvotro.sdk.gosdk.android_core.model.TaxRate
import com.calvotro.sdk.gosdk.model.Refund
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderTotalsTest {

    /** Two lines of 10.00 taxed at 10 percent, one of 5.00 with 10 percent off, and 3.00 off the order. */
    private fun order(vat: Boolean = false) = Order(isVat = vat).apply {
        addLineItem(LineItem(id = "A", price = 1000L).apply {
            setQuantity(2)
            setTaxRates(listOf(TaxRate(id = "T1", name = "Sales", rate = 1_000_000L)))
        })
        addLineItem(LineItem(id = "B", price = 500L).apply { setDiscounts(listOf(Discount(percentage = 10))) })
        addDiscount(Discount(name = "Coupon", amount = -300L))
    }

    @Test
    fun totalsApplyLineAndOrderDiscountsBeforeTax() {
        val order = order()
        // 2000 for line A plus 450 for line B after its 10 percent discount.
        assertEquals(2450L, OrderUtils.subtotal(order))
        // The coupon is spread by share. Line A keeps 2000 − 300 × 2000 / 2450 ≈ 1755, and 10
        // percent of that is 175.5, rounded to 176.
        assertEquals(176L, OrderUtils.tax(order))
        // 2450 − 300 + 176.
        assertEquals(2326L, order.computedTotal)
        // Only the order-level coupon counts here, not the 50 off line B.
        assertEquals(-300L, OrderUtils.getDiscountAmount(order, null))
    }

    @Test
    fun vatIsIncludedAndServiceChargeAndRefundsChangeTheTotal() {
        val vat = order(vat = true)
        // With VAT the tax is inside the price: 1755 × 10 / 110 ≈ 160, and the total stays 2450 −
        // 300 = 2150 with nothing added.
        assertEquals(160L, OrderUtils.tax(vat))
        assertEquals(2150L, vat.computedTotal)

        val charged = order().apply { serviceCharge = ServiceCharge(enabled = true, percentageDecimal = 1000L) }
        // 215 is 10 percent of 2150, the subtotal after the coupon, and it is added on top of the
        // taxed total.
        assertEquals(2326L + 215L, charged.computedTotal)

        val refunded = order().apply { addRefund(Refund(amount = 326L, voided = false)) }
        // The refund is subtracted: 2326 − 326 = 2000.
        assertEquals(2000L, refunded.computedTotal)
    }
}

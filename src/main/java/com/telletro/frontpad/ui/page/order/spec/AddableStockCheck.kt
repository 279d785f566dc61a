/*
 * Answers true when stock remains addable, inverting the constructor flag.
 */
package com.telletro.frontpad.ui.page.order.spec

private class AddableStockCheck(
    private val noAddableStock: Boolean,
) : () -> Boolean {

    override fun invoke(): Boolean {
        return !noAddableStock
    }

}

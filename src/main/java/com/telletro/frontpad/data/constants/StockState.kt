/*
 * Integer stock codes: 1 for normal stock, 2 for STOCK_OFF, 3 for low stock.
 */
package com.telletro.frontpad.data.constants

object StockState {
    // 正常有货
    const val STOCK_ON = 1
    const val STOCK_OFF = 2
    // 库存不足
    const val STOCK_OUT = 3
}

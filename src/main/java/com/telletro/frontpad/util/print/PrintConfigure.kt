package com.telletro.frontpad.util.print

/**
 * Text sizes for the receipt; PrintTools adds offsets to these values, for example 30 + 14 = 44
 * for the shop name and 48 - 24 = 24 for the locator label.
 */
object PrintConfigure {
    /**
     * 文本大小配置
     */

    //商家名称
    const val SIZE_MERCHANT_NAME = 30
    //单据类型 外卖单 桌号 堂食 打包
    const val SIZE_ORDER_TYPE = 48
    //顾客姓名 称呼+姓名
    const val SIZE_CUSTOMER = 30
    //留白空行的尺寸
    const val SIZE_EMPTY_LINE = 30
}

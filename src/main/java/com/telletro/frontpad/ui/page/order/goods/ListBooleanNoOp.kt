/*
 * Boolean callback that ignores its value and does nothing.
 */
package com.telletro.frontpad.ui.page.order.goods

object ListBooleanNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}

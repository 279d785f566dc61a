/*
 * Singleton that fills any () -> Unit order-home callback slot where nothing should run.
 */
package com.telletro.frontpad.ui.page.order.home

// 空操作
object EmptyOrderHomeAction : () -> Unit {
    override fun invoke() = Unit
}

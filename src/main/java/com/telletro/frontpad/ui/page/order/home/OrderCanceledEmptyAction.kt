/*
 * A shared singleton action that does nothing when invoked and returns Unit.
 */
package com.telletro.frontpad.ui.page.order.home

private object OrderCanceledEmptyAction : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Stateless singleton callback that posts a loading event with true.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.event.postLoadingEvent

internal object ShowLoadingAction : () -> Unit {
    override fun invoke() {
        postLoadingEvent(true)
    }
}

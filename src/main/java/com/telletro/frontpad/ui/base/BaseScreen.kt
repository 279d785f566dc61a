/*
 * Gives every screen instance an increasing route index.
 */
package com.telletro.frontpad.ui.base

import cafe.adriel.voyager.core.screen.Screen
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseScreen : Screen {
    companion object {
        private val routeIndexCreator = AtomicInteger(0)
    }

    /**
     * The counter is shared by all subclasses: the first screen gets 0, the next 1.
     */
    val routeIndex: Int = routeIndexCreator.getAndIncrement()
}

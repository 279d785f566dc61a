/*
 * Navigation commands consumed by handleFragmentEvent. Add and Singleton carry a fragment class, a
 * tag and arguments, while PopBack wraps the event to run when the back stack is empty.
 */
package com.telletro.frontpad.ui.base.route

import android.os.Bundle
import androidx.fragment.app.Fragment

sealed class FragmentEvent {
    class Add(
        val name: String,
        val clz: Class<out Fragment>,
        val bundles: Bundle? = null,
        val pre: FragmentEvent? = null,
    ) : FragmentEvent()

    //单例页面：先清空整个回退栈，再添加该页面
    class Singleton(
        val name: String,
        val clz: Class<out Fragment>,
        val bundles: Bundle? = null
    ) : FragmentEvent()

    class PopBack(val curEvent: FragmentEvent) : FragmentEvent()

    /**
     * Follows a PopBack to its wrapped event and returns an Add's pre, so a Singleton yields null.
     */
    val preEvent: FragmentEvent?
        get() = when (this) {
            is PopBack -> this.curEvent.preEvent
            is Add -> this.pre
            else -> null
        }
}

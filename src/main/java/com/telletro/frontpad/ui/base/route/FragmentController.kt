/*
 * Extension functions on FragmentActivity that turn FragmentEvent values into fragment
 * transactions on one container. handleFragmentEvent dispatches by event type. Add and Singleton
 * both add the fragment with its tag as the back-stack name, but Singleton first empties the stack
 * through cleanTask. PopBack pops only while more than one entry exists, so the bottom page always
 * stays.
 */
package com.telletro.frontpad.ui.base.route

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telletro.frontpad.util.log.LocalLog

fun FragmentActivity.handleFragmentEvent(containerId: Int, event: FragmentEvent) {
    LocalLog.d("AAAA", "handleFragmentEvent: $event")
    when (event) {
        is FragmentEvent.PopBack -> fragmentBack(containerId, event)
        is FragmentEvent.Singleton -> fragmentSingleton(
            containerId,
            event.clz,
            event.name,
            event.bundles
        )

        is FragmentEvent.Add -> fragmentAdd(containerId, event.clz, event.name, event.bundles)
    }
}

/**
 * With exactly one entry nothing happens. With an empty stack the wrapped event is replayed
 * instead, so PopBack(Add(...)) adds that page.
 */
fun FragmentActivity.fragmentBack(containerId: Int, event: FragmentEvent.PopBack) {
    if (supportFragmentManager.backStackEntryCount == 0) {
        handleFragmentEvent(containerId, event.curEvent)
    } else if (supportFragmentManager.backStackEntryCount > 1) {
        supportFragmentManager.popBackStack()
    }
}

fun FragmentActivity.fragmentAdd(
    containerId: Int,
    fg: Class<out Fragment>,
    tag: String? = null,
    bundles: Bundle? = null,
) {
    // The tag doubles as the back-stack entry name.
    supportFragmentManager.beginTransaction()
        .add(containerId, fg, bundles, tag)
        .addToBackStack(tag)
        .setReorderingAllowed(true)
        .commit()
}

/**
 * Here the tag only names the back-stack entry. The fragment itself gets no tag, unlike in
 * fragmentAdd.
 */
fun FragmentActivity.fragmentReplace(containerId: Int, tag: String, fg: Class<out Fragment>) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fg, null)
        .addToBackStack(tag)
        .setReorderingAllowed(true)
        .commit()
}

fun FragmentActivity.fragmentSingleton(
    containerId: Int,
    fg: Class<out Fragment>,
    tag: String? = null,
    bundles: Bundle? = null
) {
    // popBackStack is queued like a commit, and the queue runs in order, so the stack is emptied
    // before the new page is added and the page ends up as the only entry.
    cleanTask()
    supportFragmentManager.beginTransaction()
        .add(containerId, fg, bundles, tag)
        .addToBackStack(tag)
        .setReorderingAllowed(true)
        .commit()
}

// 清空整个回退栈（包含第一个条目）
fun FragmentActivity.cleanTask() {
    // Popping inclusively by the first entry's id removes every entry; with an empty stack there
    // is nothing to pop.
    if (supportFragmentManager.backStackEntryCount > 0) {
        supportFragmentManager.popBackStack(
            supportFragmentManager.getBackStackEntryAt(0).id,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }
}

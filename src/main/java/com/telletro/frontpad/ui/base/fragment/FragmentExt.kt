/*
 * Shows dialog fragments tagged with their class's simple name, hosted either by a fragment's
 * child fragment manager or by an activity's support fragment manager.
 */
package com.telletro.frontpad.ui.base.fragment

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment.showFragment(fragment: DialogFragment) {
    fragment.show(
        this@showFragment.childFragmentManager,
        fragment::class.java.simpleName
    )
}

fun DialogFragment.showSelf(fragment: Fragment) {
    fragment.showFragment(this)
}

fun DialogFragment.showSelf(activity: FragmentActivity) {
    this.show(
        activity.supportFragmentManager,
        this::class.java.simpleName
    )
}

fun DialogFragment.showSelf(context: Context) {
    // Contexts that are not a FragmentActivity, including wrappers around one, are skipped
    // silently and no dialog appears.
    if (context is FragmentActivity) {
        this.show(
            context.supportFragmentManager,
            this::class.java.simpleName
        )
    }
}

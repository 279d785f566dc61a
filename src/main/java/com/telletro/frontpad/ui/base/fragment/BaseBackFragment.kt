/*
 * Intercepts the activity's back presses for the fragment's lifetime, from onCreate to onDestroy,
 * calling onBackPress only while supportBack returns true.
 */
package com.telletro.frontpad.ui.base.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

open class BaseBackFragment : Fragment() {


    // Back press hooks, overridable by subclasses
    open fun supportBack() = true
    open fun onBackPress() {}

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A false result still consumes the press, so the activity's default back handling
            // does not run.
            if (supportBack()) {
                onBackPress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback.remove()
    }
}

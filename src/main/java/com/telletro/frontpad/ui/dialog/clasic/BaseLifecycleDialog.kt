/*
 * Makes a dialog a LifecycleOwner by driving its own LifecycleRegistry from the dialog's create,
 * start and stop callbacks, so lifecycle-aware observers can be tied to the dialog itself.
 */
package com.telletro.frontpad.ui.dialog.clasic

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.telletro.frontpad.R

open class BaseLifecycleDialog(context: Context): Dialog(context,R.style.common_dialog), LifecycleOwner {
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() =   lifecycleRegistry


    override fun onStart() {
        super.onStart()
        // Each state is set after the superclass callback has run, so observers see the new state
        // only once the dialog's own work is done.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}

package com.calvotro.common.util

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Handler that listens for lifecycle events on a lifecycle owner. When the LifecycleOwner's
 * [DefaultLifecycleObserver.onDestroy] method is called, the listener will automatically remove
 * itself from the appropriate object as well as undo the automatic keyboard detection.
 */
internal class KeyboardLayoutListener : DefaultLifecycleObserver {
    /**
     * The [ViewTreeObserver.OnGlobalLayoutListener] to unregister when this should be removed.
     */
    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * The [ViewGroup] whose [ViewTreeObserver] the layout listener is registered on.
     */
    private var viewGroup: ViewGroup? = null

    /**
     * Unregister this observer from the lifecycle and the layout listener from the view.
     *
     * @see ViewTreeObserver
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // The lifecycle observer is removed first so no further lifecycle callbacks reach this
        // listener while teardown runs.
        owner.lifecycle.removeObserver(this)
        // The safe calls make a second destroy, or a destroy before a view was attached, a no-op
        // for the layout listener.
        viewGroup?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // Clearing the reference releases the view hierarchy so this observer does not keep it
        // alive.
        viewGroup = null
    }
}

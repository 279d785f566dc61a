/*
 * Builds a dialog's content from a view binding: onCreate applies the outside-touch setting, calls
 * getContentView to create and store the binding, sets its root as content, then passes that view
 * to onViewCreate so subclasses can fill in widgets.
 */
package com.telletro.frontpad.ui.dialog.clasic

import android.content.Context
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseFDialog<VB: ViewBinding>(context: Context):
    BaseLifecycleDialog(context) {

    protected lateinit var rootBinding: VB

    open fun supportDismissOutside(): Boolean = false

    open fun onViewCreate(contentView: View) {

    }

    abstract fun createRootBinding(): VB

    open fun getContentView(): View {
        // rootBinding is assigned only here, so an override that skips super leaves it
        // uninitialized and any later access throws.
        rootBinding = createRootBinding()
        return rootBinding.root
    }

    open fun getSize(): Size {
        return Size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun isImmerse() =  true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(supportDismissOutside())
        val view = getContentView()

        setContentView(view)
        onViewCreate(view)

    }
}

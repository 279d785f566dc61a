/*
 * Shows a prompt dialog with a title, a description, two buttons labelled from the constructor and
 * an optional close icon. Callers assign callBack and cancelBack after construction; both are read
 * at click time, so either may stay null and its button then only dismisses.
 */
package com.telletro.frontpad.ui.dialog.pop

import android.content.Context
import android.view.View

import com.telletro.frontpad.databinding.CommonPromptPop2Binding
import com.telletro.frontpad.ui.dialog.clasic.BaseFDialog

class CommonPromptPop2(context: Context, private val title: String, private val desContent: String, private val leftBtnContent: String, private val rightBtnContent: String, private val hideRightClose: Boolean = false) : BaseFDialog<CommonPromptPop2Binding>(context){

    var callBack: (() -> Unit)? = null
    var cancelBack: (() -> Unit)? = null

    override fun createRootBinding(): CommonPromptPop2Binding {
        return CommonPromptPop2Binding.inflate(layoutInflater)
    }

    override fun onViewCreate(contentView: View) {
        rootBinding.topTip.text = title
        rootBinding.descontentTextView.text = desContent
        rootBinding.cancelBtn.text = leftBtnContent
        rootBinding.confirmButton.text = rightBtnContent
        // Passing hideRightClose as true removes the close icon; that icon dismisses without
        // running either callback.
        rootBinding.closeDialog.visibility = if (!hideRightClose) View.VISIBLE else View.GONE
        rootBinding.closeDialog.setOnClickListener {
            dismiss()
        }
        rootBinding.cancelBtn.setOnClickListener {
            cancelBack?.invoke()
            dismiss()
        }
        // Unlike cancel, confirm dismisses before invoking callBack, so the callback runs with the
        // dialog already closing.
        rootBinding.confirmButton.setOnClickListener {
            dismiss()
            callBack?.invoke()
        }
    }
}

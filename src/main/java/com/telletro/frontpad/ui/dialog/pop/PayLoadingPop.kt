/*
 * Shows a payment status dialog whose title, description, button and progress bar are each
 * optional: a text view appears only when its string is non-empty, and the progress bar only when
 * showProgress is true.
 */
package com.telletro.frontpad.ui.dialog.pop

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.telletro.frontpad.databinding.PopLoadingPaymentBinding
import com.telletro.frontpad.ui.dialog.clasic.BaseFDialog

class PayLoadingPop(
    context: Context,
    private val title: String? = "",
    private val desc: String? = "",
    private val btnText: String? = "",
    private val showProgress: Boolean = false,
    private val btnClick: (() -> Unit)? = null
) : BaseFDialog<PopLoadingPaymentBinding>(context) {
    override fun onViewCreate(contentView: View) {
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the view; the
        // texts below still fall back to empty strings.
        rootBinding.tvTitle.visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        rootBinding.tvDesc.visibility = if (!TextUtils.isEmpty(desc)) View.VISIBLE else View.GONE
        rootBinding.btn.visibility = if (!TextUtils.isEmpty(btnText)) View.VISIBLE else View.GONE
        rootBinding.pb.visibility = if (showProgress) View.VISIBLE else View.GONE
        rootBinding.tvTitle.text = title ?: ""
        rootBinding.tvDesc.text = desc ?: ""
        rootBinding.btn.text = btnText ?: ""
        // The listener is attached even when the button is hidden; a click runs btnClick, if
        // given, then dismisses.
        rootBinding.btn.setOnClickListener {
            btnClick?.invoke()
            dismiss()
        }
    }

    override fun createRootBinding(): PopLoadingPaymentBinding {
        return PopLoadingPaymentBinding.inflate(layoutInflater)
    }
}

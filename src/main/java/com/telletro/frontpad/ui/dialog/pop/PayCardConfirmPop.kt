/*
 * Shows a card payment confirmation with the payable and actual amounts, both formatted by
 * PriceStringFormat.formatWithScale2, and a status line that starts with a processing prompt. The
 * payment device reported by PayCardCommonUtils decides whether a cancel button appears; pressing
 * it runs backListener and then dismisses.
 */
package com.telletro.frontpad.ui.dialog.pop

import android.content.Context
import android.view.View

import com.telletro.frontpad.R
import com.telletro.frontpad.databinding.PopConfirmCardPayBinding
import com.telletro.frontpad.ui.dialog.clasic.BaseFDialog
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.payment1.PayCardCommonUtils

class PayCardConfirmPop(context: Context, private val payableAmount: String, private var acturalAmount: String, private val backListener: () -> Unit) : BaseFDialog<PopConfirmCardPayBinding>(context){

    override fun onViewCreate(contentView: View) {
        rootBinding.tvTotal.text = PriceStringFormat.formatWithScale2(payableAmount)
        rootBinding.tvAmount.text = PriceStringFormat.formatWithScale2(acturalAmount)
        rootBinding.tvCardTips.text = context.getString(R.string.payment_process_prompt)
        val payType = PayCardCommonUtils.getPaymentDevice(context)
        // The cancel button is hidden for payment device type 1
        rootBinding.btnCancel.visibility = if (payType != 1) View.VISIBLE else View.GONE
        rootBinding.btnCancel.setOnClickListener {
            backListener.invoke()
            dismiss()
        }
    }

    override fun createRootBinding(): PopConfirmCardPayBinding {
        return PopConfirmCardPayBinding.inflate(layoutInflater)
    }

    /**
     * Replaces the status line while the dialog is open; rootBinding exists only after onCreate,
     * so calling this before the dialog is shown throws.
     */
    fun setCardStatus(cardStatus: String) {
        rootBinding.tvCardTips.text = cardStatus
    }
}

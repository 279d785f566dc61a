/*
 * Shows a keypad dialog for entering a tip either as an amount or as a percentage of a total,
 * capped by the maximum in NumberInputConfig. Digit, dot, delete and clear buttons edit the input
 * text and pass it to updateNum, which rewrites the description and keeps amountResult and
 * percentageResult in step. tvSwitch flips type and restarts input through updateType. Confirm
 * hands type and both results to backListener and closes. maxPercentage is computed in onStart
 * before the switch listener is attached, so percentage mode always sees a computed cap.
 */
package com.telletro.frontpad.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.evrivex.clientlib.util.MathUtils
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.NumberInputConfig
import com.telletro.frontpad.databinding.DialogCustomTipBinding
import com.telletro.frontpad.util.PriceStringFormat
import java.math.BigDecimal

// The defaults give the no-argument constructor that the system recreates the dialog with.
class CustomTipDialogFragment(
    private val config: NumberInputConfig = NumberInputConfig(0, "", "0", "1"),
    private val backListener: (type: Int, amount: String, percentage: String) -> Unit = { _, _, _ -> }
) : DialogFragment(), View.OnClickListener {

    companion object {

        /**
         * The arguments Bundle is empty, so config and listener live only in the constructor, and
         * a recreated instance falls back to the defaults.
         */
        fun newInstance(
            config: NumberInputConfig,
            backListener: (type: Int, amount: String, percentage: String) -> Unit
        ): CustomTipDialogFragment {
            val args = Bundle()
            val fragment = CustomTipDialogFragment(config, backListener)
            fragment.arguments = args
            return fragment
        }
    }

    // Inflated once and reused if onCreateView runs again; every other method dereferences it with
    // !!, so they may run only after onCreateView.
    private var dataBinding: DialogCustomTipBinding? = null

    /**
     * 金额：0 比例：1
     */
    private var type = 0

    /**
     * 允许输入的最大的比例
     */
    private var maxPercentage = 100

    // Values sent to backListener on confirm; updateNum rewrites both on every edit and resets
    // them to these strings when the input is empty.
    private var amountResult = "0.00"
    private var percentageResult = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog has lost its config and listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (dataBinding == null) {
            dataBinding = DialogCustomTipBinding.inflate(layoutInflater, container, false)
        }
        return dataBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataBinding!!.apply {
            // type is still 0 here, so the dialog opens in amount mode, showing the initial value
            // when it is not above maxNum.
            updateType(config)
            btnClose.setOnClickListener {
                dismiss()
            }
            //点击事件
            btn0.setOnClickListener(this@CustomTipDialogFragment)
            btn1.setOnClickListener(this@CustomTipDialogFragment)
            btn2.setOnClickListener(this@CustomTipDialogFragment)
            btn3.setOnClickListener(this@CustomTipDialogFragment)
            btn4.setOnClickListener(this@CustomTipDialogFragment)
            btn5.setOnClickListener(this@CustomTipDialogFragment)
            btn6.setOnClickListener(this@CustomTipDialogFragment)
            btn7.setOnClickListener(this@CustomTipDialogFragment)
            btn8.setOnClickListener(this@CustomTipDialogFragment)
            btn9.setOnClickListener(this@CustomTipDialogFragment)
            // Empty input becomes "0." and a second dot is ignored; the dot button is hidden in
            // percentage mode, so only amounts take decimals.
            btnDot.setOnClickListener {
                val num = StringBuilder(tvNumInput.text)
                if (TextUtils.isEmpty(num)) {
                    updateNum(num.append("0.").toString())
                } else if (!num.contains(".")) {
                    updateNum(num.append(".").toString())
                }
            }
            btnDel.setOnClickListener {
                val num = StringBuilder(tvNumInput.text)
                if (TextUtils.isEmpty(num)) {
                    return@setOnClickListener
                }
                // Removing the only character leaves empty input, which makes updateNum show the
                // distributable hint again.
                updateNum(num.deleteCharAt(num.length - 1).toString())
            }
            btnClear.setOnClickListener {
                updateNum("")
            }
            btnConfirm.setOnClickListener {
                // Sends the active mode with both derived values, so the caller receives amount
                // and percentage together.
                backListener.invoke(type, amountResult, percentageResult)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.apply {
            window?.run {
                setBackgroundDrawable(null)
                val lp: WindowManager.LayoutParams = attributes
                // The dialog is 80% of the screen width, e.g. 864 px on a 1080 px wide display.
                val screenWidth = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
                attributes?.gravity = Gravity.CENTER
                setAttributes(lp)
                setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // The largest percentage that maxNum makes of totalNum, with toInt dropping any fraction:
        // maxNum 30 of totalNum 120 gives 3000 / 120 = 25.
        maxPercentage = (MathUtils.div(
            BigDecimal(config.maxNum).multiply(BigDecimal("100")),
            BigDecimal(config.totalNum)
        ).toInt())
        dataBinding!!.tvSwitch.setOnClickListener {
            // 1 - type toggles between 0 and 1.
            type = 1 - type
            updateType(config)
        }
    }

    // Sets labels and the dot button for the current type, then reloads the input.
    private fun updateType(config: NumberInputConfig, isFirst: Boolean = false) {
        dataBinding!!.apply {
            if (type == 1) {
                tvSwitch.text = getString(R.string.in_proportion)
                tvMoneyUnit.visibility = View.GONE
                tvPercentage.visibility = View.VISIBLE
                btnDot.visibility = View.GONE
            } else {
                tvSwitch.text = getString(R.string.specified_amount)
                tvMoneyUnit.visibility = View.VISIBLE
                tvPercentage.visibility = View.GONE
                btnDot.visibility = View.VISIBLE
            }
        }
        // 如果初始值存在，且初始值小于等于最大可输入数目
        if (!isFirst && (config.initialNum.isNotEmpty())
            && BigDecimal(config.initialNum) <= BigDecimal(config.maxNum)
        ) {
            updateNum(config.initialNum)
        } else {
            updateNum("")
        }
    }

    private fun updateNum(num: String) {
        // 根据type处理初始化的值
        dataBinding!!.apply {
            tvNumInput.text = num
            if (num.isEmpty()) {
                // The distributable hint is shown only when sourceType is 0; otherwise the
                // description stays blank.
                if (config.sourceType == 0) {
                    tvDesc.text = if (type == 0) {
                        String.format(getString(R.string.distributable_amount), config.maxNum)
                    } else {
                        String.format(
                            getString(R.string.distributable_proportion), maxPercentage
                        )
                    }
                } else {
                    tvDesc.text = ""
                }
                amountResult = "0.00"
                percentageResult = "0"
                return
            }//计算换算后的比例或换算金额
            if (type == 1) {
                // The amount is derived from the percentage: num 15 with totalNum 200 gives 3000 /
                // 100 = 30.
                val amount = MathUtils.div(
                    (BigDecimal(num).multiply(BigDecimal(config.totalNum))),
                    BigDecimal("100")
                ).toString()
                amountResult = PriceStringFormat.formatWithScale2(amount)
                percentageResult = num
                tvDesc.text = String.format(getString(R.string.proportion_and_amount), num, amount)
            } else {
                // The percentage is derived from the amount and cut to an int: amount 50 with
                // totalNum 200 gives 5000 / 200 = 25.
                val percentage =
                    MathUtils.div(
                        (BigDecimal(num).multiply(BigDecimal("100"))),
                        BigDecimal(config.totalNum)
                    ).toInt().toString()
                amountResult = PriceStringFormat.formatWithScale2(num)
                percentageResult = percentage
                tvDesc.text =
                    String.format(getString(R.string.amount_and_proportion), num, percentage)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v is Button) {
            // Only digit buttons use this listener. Any exception, such as a config value that
            // BigDecimal cannot parse, is printed and leaves the input unchanged.
            try {
                val num = StringBuilder(dataBinding!!.tvNumInput.text.toString())
                val inputNum = v.text.toString().toInt()
                when (type) {
                    1 -> {
                        // Percentage mode takes no leading zero, and a digit that would push the
                        // value above maxPercentage is dropped: with a cap of 25, typing 2 then 6
                        // keeps 2.
                        if (num.isEmpty() && inputNum == 0) {
                            return
                        }
                        num.append(inputNum)
                        if ((num.toString().toIntOrNull() ?: 0) > maxPercentage) {
                            return
                        }
                        updateNum(num.toString())
                    }

                    0 -> {
                        val dotIndex = num.indexOf(".")
                        // A lone "0" is replaced by the next digit instead of becoming "05";
                        // another 0 is ignored.
                        if (num.length == 1 && num[0] == '0') {
                            if (inputNum == 0) {
                                return
                            }
                            num.deleteCharAt(0)
                            num.append(inputNum)
                            if (BigDecimal(num.toString()) > BigDecimal(config.maxNum)) {
                                return
                            }
                            updateNum(num.toString())
                            return
                        }
                        // At most two digits may follow the dot, so "3.45" takes no more.
                        if (dotIndex > -1 && (num.length - 1 - dotIndex) > 1) {
                            return
                        }
                        num.append(inputNum)
                        // A digit that would exceed maxNum is dropped: with maxNum 30, typing 5
                        // after "3" is ignored because 35 is too large.
                        if (BigDecimal(num.toString()) > BigDecimal(config.maxNum)) {
                            return
                        }
                        updateNum(num.toString())
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Prints a checkout receipt on the default Sunmi printer through its line API and reports the
 * outcome through a (code, message) callback. The public entry asks PrinterSdk for the default
 * printer. Its listener hands the LineApi to the private overload. That overload enables
 * transaction mode and queues, in paper order, the header, order type, pay time, customer, goods
 * table, fee rows, note and footer. It then submits everything with printTrans and disables
 * transaction mode in the result callback. Amount strings are parsed as BigDecimal, and zero
 * amounts are left off the receipt.
 */
package com.telletro.frontpad.util.print

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.evrivex.clientlib.entity.OrderInfoBean
import com.sunmi.printerx.PrinterSdk
import com.sunmi.printerx.api.LineApi
import com.sunmi.printerx.api.PrintResult
import com.sunmi.printerx.enums.Align
import com.sunmi.printerx.enums.DividingLine
import com.sunmi.printerx.style.BaseStyle
import com.sunmi.printerx.style.TextStyle
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.data.entity.PayMethod
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.util.DigitalTools
import com.telletro.frontpad.util.time.TimeUtils
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.simplify
import java.math.BigDecimal
import java.util.Date

object PrintTools {
    private const val TAG = "PrintTools"

    /**
     * callBack gets code 1 when the printer has no line API or getPrinter throws. Otherwise it
     * gets the code and message that printTrans reports.
     */
    @JvmStatic
    fun printCheckoutReceipt(
        context: Context,
        merchantInfo: MerchantInfoBean,
        orderInfoBean: OrderInfoBean,
        callBack: (code: Int, message: String?) -> Unit
    ) {
        try {
            // Printing starts only when the SDK hands a printer to onDefPrinter. The printer list
            // delivered to onPrinters is ignored.
            PrinterSdk.getInstance().getPrinter(context, object : PrinterSdk.PrinterListen {
                override fun onDefPrinter(printer: PrinterSdk.Printer?) {
                    val api: LineApi? = printer?.lineApi()
                    // When no line API is available, the failure is logged and reported through
                    // callBack.
                    if (api == null) {
                        LocalLog.d(TAG, "打印失败，printer is null")
                        LogReportManger.uploadPrintLog("printer is null")
                        callBack(1, "printer is null")
                    } else {
                        printCheckoutReceipt(context, api, merchantInfo, orderInfoBean, callBack)
                    }
                }

                override fun onPrinters(printers: List<PrinterSdk.Printer>?) {
                }
            })
        } catch (e: Exception) {
            LocalLog.e(TAG,"print Exception: ${e.message}")
            callBack(1,e.message)
        }
    }

    /**
     * Every print call below is buffered in the transaction and sent only by printTrans, so the
     * call order here is the order on paper.
     */
    private fun printCheckoutReceipt(
        context: Context,
        lineApi: LineApi,
        merchantInfo: MerchantInfoBean,
        orderInfoBean: OrderInfoBean,
        callBack: (code: Int, message: String?) -> Unit
    ) {
        //开启事务模式
        lineApi.enableTransMode(true)

        //首行顶部留白
        lineApi.initLine(BaseStyle.getStyle().setAlign(Align.CENTER))
        lineApi.printDividingLine(DividingLine.EMPTY, PrintConfigure.SIZE_EMPTY_LINE)
        //商家名称
        lineApi.printText(
            merchantInfo.shopName, TextStyle.getStyle()
                .setTextSize(PrintConfigure.SIZE_MERCHANT_NAME + 14)
                .enableBold(true)
        )
        lineApi.printDividingLine(DividingLine.EMPTY, 20)
        printOrderType(lineApi, context, orderInfoBean)
        lineApi.printDividingLine(DividingLine.EMPTY, 20)
        // Resets the base alignment to left for the time and the sections after it. Lines that
        // pass a TextStyle align set their own alignment.
        lineApi.initLine(BaseStyle.getStyle().setAlign(Align.LEFT))
        //打印付款时间
        printTime(context,lineApi,orderInfoBean)
        // Prints nothing, not even its dotted rules, when both the client name and the phone
        // number are null or empty.
        printOrderCustomer(lineApi,orderInfoBean)
        //账单菜品清单
        val goodsList = orderInfoBean.list
        printGoods(context,goodsList, lineApi)
        //账单金额
        printFee(context,orderInfoBean, lineApi)
        //票据尾注
        lineApi.printText(context.getString(R.string.note)+"："+orderInfoBean.note, TextStyle.getStyle())
        //票据尾部留白
        lineApi.printDividingLine(DividingLine.EMPTY, PrintConfigure.SIZE_EMPTY_LINE)
        //进纸出单
        lineApi.autoOut()
        //提交
        lineApi.printTrans(object : PrintResult() {
            // Transaction mode is switched off only after the printer reports a result. The SDK's
            // code and message are then forwarded unchanged.
            override fun onResult(resultCode: Int, message: String?) {
                lineApi.enableTransMode(false)
                callBack(resultCode, message)
            }
        })
    }

    private fun printTime(context: Context, lineApi: LineApi, orderInfoBean: OrderInfoBean){
        // The cast throws if appLocale holds null or a value that is not a LocaleInfo.
        val localeInfo = SingletonFactory.settingModel.appLocale.value as LocaleInfo
        // payTime is read as epoch milliseconds. It is formatted month first on a 12-hour clock
        // with an AM/PM marker, using the app locale rather than the device default.
        val dateText = context.getString(R.string.pay_time) +":"+ TimeUtils.formatDate(
            Date(orderInfoBean.payTime),
            "MM-dd-yyyy hh:mm a",
            localeInfo.locale
        )
        lineApi.printText(dateText, TextStyle.getStyle().setTextSize(20))
    }

    private fun printOrderType(
        lineApi: LineApi,
        context: Context,
        orderInfoBean: OrderInfoBean
    ) {
        //单据类型
        if (orderInfoBean.type == DineMethod.DINE_IN.method) {
            lineApi.printText(
                "${context.getString(R.string.order_type_dine_in).uppercase()}  #${orderInfoBean.orderNo}",
                TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_ORDER_TYPE)
                    .enableBold(true)
            )
        } else {
            // Every type that is not the dine-in method value, including an unknown one, is
            // labelled take-out. The label is uppercased and followed by two spaces, #, and the
            // order number.
            lineApi.printText(
                "${context.getString(R.string.order_type_take_out).uppercase()}  #${orderInfoBean.orderNo}",
                TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_ORDER_TYPE)
                    .enableBold(true)
            )
        }
        //言寸单号
        if (!TextUtils.isEmpty(orderInfoBean.cardNum)) {
            // The locator block appears only for a non-empty cardNum. Its caption uses size 48 -
            // 24 = 24, and the number itself uses 48.
            lineApi.printDividingLine(DividingLine.EMPTY, 20)
            lineApi.printText(
                context.getString(R.string.order_locator), TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_ORDER_TYPE - 24)
                    .enableBold(true)
            )
            lineApi.printText(
                orderInfoBean.cardNum,
                TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_ORDER_TYPE)
                    .enableBold(true)
            )
        }
    }

    private fun printOrderCustomer(lineApi: LineApi, orderInfoBean: OrderInfoBean){
        if (TextUtils.isEmpty(orderInfoBean.clientName)
            && TextUtils.isEmpty(orderInfoBean.clientPhoneNum)) return
        // Switches the base alignment to center and does not restore it, so later lines that set
        // no align of their own inherit center.
        lineApi.initLine(BaseStyle.getStyle().setAlign(Align.CENTER))
        lineApi.printDividingLine(DividingLine.EMPTY, 20)
        lineApi.printDividingLine(DividingLine.DOTTED, 1)
        lineApi.printDividingLine(DividingLine.EMPTY, 20)
        //顾客名称
        if (!TextUtils.isEmpty(orderInfoBean.clientName)){
            lineApi.printText(
                orderInfoBean.clientName,
                TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_CUSTOMER)
                    .enableBold(true)
            )
        }
        //顾客手机号
        if (!TextUtils.isEmpty(orderInfoBean.clientPhoneNum)){
            lineApi.printText(
                DigitalTools.formatPhoneNumber(orderInfoBean.clientPhoneNum),
                TextStyle.getStyle()
                    .setAlign(Align.CENTER)
                    .setTextSize(PrintConfigure.SIZE_CUSTOMER)
                    .enableBold(true)
            )
        }
        lineApi.printDividingLine(DividingLine.EMPTY, 20)
        // No spacer follows this rule. printGoods adds its own 20-dot spacer, and with no goods
        // the fee rows follow this rule directly.
        lineApi.printDividingLine(DividingLine.DOTTED, 1)
    }

    private fun printGoods(context: Context, goods: List<OrderInfoBean.OrderGoodsBean>, api: LineApi) {
        // An empty list prints nothing, including the header row and the dotted lines.
        if (goods.isEmpty()) return
        //打印商品清单
        val weightTable = intArrayOf(22, 13, 10, 13)
        api.printDividingLine(DividingLine.EMPTY, 20)
        //表头
        api.printTexts(
            arrayOf(
                context.getString(R.string.product_name),
                context.getString(R.string.unit_price),
                context.getString(R.string.quantity),
                context.getString(R.string.amount)
            ), weightTable, arrayOf(
                TextStyle.getStyle().setAlign(Align.LEFT),
                TextStyle.getStyle().setAlign(Align.CENTER),
                TextStyle.getStyle().setAlign(Align.CENTER),
                TextStyle.getStyle().setAlign(Align.RIGHT)
            )
        )
        // With the defaults this prints a 20-dot blank, a dotted rule 2 thick and another 20-dot
        // blank.
        printDottedLine(api)
        goods.forEach {
            var nameText = it.name
            // A non-empty skuName is appended in full-width parentheses, e.g. Latte with sku Large
            // prints Latte（Large）.
            if (it.skuName.isNotEmpty()) {
                nameText += "（${it.skuName}）"
            }
            // price and sumPrice are printed as the strings the order holds, without reformatting.
            api.printTexts(
                arrayOf(nameText, it.price, it.quantity.toString(), it.sumPrice),
                weightTable,
                arrayOf(
                    TextStyle.getStyle().setAlign(Align.LEFT),
                    TextStyle.getStyle().setAlign(Align.CENTER),
                    TextStyle.getStyle().setAlign(Align.CENTER),
                    TextStyle.getStyle().setAlign(Align.RIGHT)
                )
            )
            //加料清单
            val additionList = it.attrEntityList
            // return@forEach moves on to the next goods item and does not leave printGoods.
            if (additionList.isNullOrEmpty()) return@forEach
            additionList.forEach { addition ->
                var additionText = " +${addition.name}"
                // A count suffix is added only when num > 1, e.g. num 3 prints " +Cheese x3". A
                // num of 1 or less prints the name alone.
                if (addition.num > 1) {
                    additionText += " x${addition.num}"
                }
                api.printText(additionText, TextStyle.getStyle())
            }
        }
        //底部分割线
        printDottedLine(api)
    }

    /**
     * Each fee row goes through printIfNotZero, so a zero amount hides its row and an unparsable
     * one is logged and skipped. The payment method row and the signature line always print.
     */
    private fun printFee(
        context: Context,
        orderInfoBean: OrderInfoBean,
        lineApi: LineApi
    ) {
        //菜品总价
        printIfNotZero(
            lineApi,
            context.getString(R.string.print_total_money),
            orderInfoBean.totalPrice
        )
        //税费
        printIfNotZero(
            lineApi,
            context.getString(R.string.print_tax_amount),
            orderInfoBean.taxPrice
        )
        //小费
        printIfNotZero(
            lineApi,
            context.getString(R.string.print_tip_amount),
            orderInfoBean.tipPrice
        )
        //支付手续费
        val payFee = BigDecimal(orderInfoBean.actualPrice)
            .subtract(BigDecimal(orderInfoBean.price))
            .subtract(BigDecimal(orderInfoBean.tipPrice))
            .simplify().toString()
        // payFee is actualPrice minus price minus tipPrice, then passed through simplify, e.g.
        // 25.50 - 22.00 - 3.00 = 0.50. A non-numeric input throws while building these
        // BigDecimals, outside printIfNotZero's try.
        printIfNotZero(lineApi,context.getString(R.string.processing_fee),payFee)
        //实付金额
        printIfNotZero(
            lineApi,
            context.getString(R.string.total),
            orderInfoBean.actualPrice
        )
        //支付方式
        val payMethod =
            PayMethod.entries.firstOrNull { it.value == orderInfoBean.payMethod }
        // Equal 4:4 weights split the row in half. An unmatched payMethod leaves the right cell
        // empty, but the row still prints.
        lineApi.printTexts(
            arrayOf(
                context.getString(R.string.payment_method),
                if (payMethod != null) context.getString(payMethod.desc) else ""
            ),
            intArrayOf(4, 4),
            arrayOf(
                TextStyle.getStyle().setAlign(Align.LEFT),
                TextStyle.getStyle().setAlign(Align.RIGHT)
            )
        )
        //顾客签名
        lineApi.printDividingLine(DividingLine.EMPTY, 40)
        lineApi.printText(
            context.getString(R.string.signature) + ":______________________",
            TextStyle.getStyle()
        )
        printDottedLine(lineApi)
    }

    /**
     * 打印虚线
     */
    private fun printDottedLine(
        lineApi: LineApi,
        dottedSize: Int = 2,
        marginSize: Int = 20
    ) {
        // A size of zero or less skips that piece, so printDottedLine(api, 0) prints only the two
        // margins.
        if (marginSize > 0) {
            lineApi.printDividingLine(DividingLine.EMPTY, marginSize)
        }
        if (dottedSize > 0) {
            lineApi.printDividingLine(DividingLine.DOTTED, dottedSize)
        }
        if (marginSize > 0) {
            lineApi.printDividingLine(DividingLine.EMPTY, marginSize)
        }
    }

    /**
     * compareTo ignores scale, so "0", "0.00" and "-0.0" all hide the row. Non-zero rows use 4:3
     * weights for the label and the amount.
     */
    private fun printIfNotZero(
        lineApi: LineApi,
        left: String,
        right: String
    ) {
        try {
            if (BigDecimal(right).compareTo(BigDecimal.ZERO) == 0) return
            lineApi.printTexts(
                arrayOf(left, right),
                intArrayOf(4, 3),
                arrayOf(
                    TextStyle.getStyle().setAlign(Align.LEFT),
                    TextStyle.getStyle().setAlign(Align.RIGHT)
                )
            )
        } catch (e: Exception) {
            // Any exception here, such as a non-numeric amount or a failing printer call, is
            // logged and swallowed so the remaining rows still print.
            Log.w(TAG, "printIfNotZero: $left:$right", e)
            e.printStackTrace()
        }
    }
}

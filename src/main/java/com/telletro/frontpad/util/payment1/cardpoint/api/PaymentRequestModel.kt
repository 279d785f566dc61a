/*
 * Sends card payment, tip adjustment, batch, void/refund and order-status requests through the
 * shared payment service and turns each reply into a callback of success flag, result code,
 * message and optional CardResultBean. Each request runs on the RxJava io scheduler and its
 * DataCallback runs on the Android main thread, so callers receive results on the UI thread. Most
 * replies go through handleSuccess or handleFailed, which pick the code and message and record the
 * outcome on the PayInfoLogDataExt before uploading it. buildCardResult and getCardType turn the
 * PaymentResultData reply into the card result handed to callers.
 */
package com.telletro.frontpad.util.payment1.cardpoint.api

import com.alibaba.fastjson.JSONObject
import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTO
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.transfer.http.BaseUIState
import com.telletro.frontpad.util.ResourcesUtils
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.payment1.cardpoint.bean.PaymentResultData
import com.telletro.frontpad.util.payment1.cardpoint.bean.ReqBean
import com.telletro.frontpad.util.payment1.cardpoint.util.TransactionIdGenerator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.RequestBody

class PaymentRequestModel() {

    /**
     * Resolved on first use, so HttpHelper.paymentService is read only when the first request is
     * made.
     */
    private val apiService by lazy { HttpHelper.paymentService }
    // 支付
    fun pay(
        requestBody: CardPointPayEmvDTO,
        payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (isSuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) -> Unit
    ) {
        postEvent(BaseUIState.Processing)
        // The request log is filled and uploaded before the call is sent, so the attempt is
        // recorded even if no reply ever arrives; a null log object skips all of this.
        payInfoLogDataExt?.requestContent = GsonUtil.jsonToString(requestBody)
        payInfoLogDataExt?.note += "发起IDTECH支付请求;"
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
        apiService.pay(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .deal(object : DataCallback<PaymentResultData> {
                override fun onSuccess(data: PaymentResultData?) {
                    postEvent(BaseUIState.Success)
                    handleSuccess(payInfoLogDataExt, data, callBack, buildCardResult(data, CardOperationTypeEnum.PAYMENT))
                }

                override fun onFailed(t: Throwable) {
                    postEvent(BaseUIState.Success)
                    handleFailed(payInfoLogDataExt, callBack, t)
                }
            })
    }

    /**
     * Unlike pay and voidRefund, success here does not pass through handleSuccess: the reply is
     * ignored, no response is written to the log and the card result is null.
     */
    fun adjustTip(
        tipAmount:Long,
        origTransId:String,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
        ) {
        val reqBean = ReqBean().apply {
            // The tip goes into params as an Int taken from the Long amount, while voidRefund
            // sends its Long values unchanged.
            params["tip"] = tipAmount.toInt()
            params["orderId"] = origTransId
        }
        val payInfoLogDataExt = PayInfoLogDataExt.newTransPayInfoLogDataExt(origTransId)
        payInfoLogDataExt.requestContent = GsonUtil.jsonToString(reqBean)
        payInfoLogDataExt.note += "发起IDTECH调小费请求;"
        payInfoLogDataExt.upload(LogScene.PAY_PROCESSING)
        apiService.adjustTip(reqBean.addUserParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .deal(object : DataCallback<PaymentResultData> {
                override fun onSuccess(data: PaymentResultData?) {

                    callBack(true, "000", "success", null)

                }

                override fun onFailed(t: Throwable) {
                    handleFailed(payInfoLogDataExt, callBack, t)
                }
            })
    }

    /**
     * Sends only the user parameters and keeps no log, so failures reach handleFailed with a null
     * log object.
     */
    fun batch(
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
        ) {
        val reqBean = ReqBean()
        apiService.batch(reqBean.addUserParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .deal(object : DataCallback<PaymentResultData> {
                override fun onSuccess(data: PaymentResultData?) {

                    callBack(true, "000", "success", null)

                }

                override fun onFailed(t: Throwable) {
                    handleFailed(null, callBack, t)
                }
            })
    }

    fun voidRefund(
        origTransId: String?,
        amount: Long?,
        tipAmount: Long?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ){
        // A non-null amount selects a refund. For example, amount 500 gives type 2 and a REFUND
        // result, while amount null gives type 1 and a VOID result.
        val isRefund = amount != null
        // A fresh client id from TransactionIdGenerator is sent as voidId for each call.
        val clientPayId = TransactionIdGenerator.generateTransactionId(MyApplication.context)
        val reqBean = ReqBean().apply {
            params["voidId"] = clientPayId
            params["amount"] = amount
            params["orderId"] = origTransId
            params["tip"] = tipAmount
            params["type"] = if(isRefund) 2 else 1
        }
        val payInfoLogDataExt = PayInfoLogDataExt.newTransPayInfoLogDataExt(origTransId)
        payInfoLogDataExt.requestContent = GsonUtil.jsonToString(reqBean)
        payInfoLogDataExt.note += "发起IDTECH voidRefund请求;"
        payInfoLogDataExt.upload(LogScene.PAY_PROCESSING)
        apiService.voidRefund(reqBean.addUserParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .deal(object : DataCallback<PaymentResultData> {
                override fun onSuccess(data: PaymentResultData?) {
                    handleSuccess(payInfoLogDataExt, data, callBack, buildCardResult(data, if(isRefund)CardOperationTypeEnum.REFUND else CardOperationTypeEnum.VOID))
                }

                override fun onFailed(t: Throwable) {
                    handleFailed(payInfoLogDataExt, callBack, t)
                }
            })
    }

    /**
     * Looks up an earlier transaction by id. nextAction runs only when the reply has no data, and
     * removeErroMap runs on every outcome except a still-processing status.
     */
    fun queryOrder(
        origTransId: String,
        nextAction: () -> Unit,
        removeErroMap: () -> Unit,
        callBack: (isSuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) -> Unit
    ) {
        // 参数获取
        apiService.queryOrder(origTransId, SPTools.getShopInfo(MyApplication.context)?.shopId?.toInt() ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .deal(object : DataCallback<PaymentResultData> {
                override fun onSuccess(data: PaymentResultData?) {
                    // An empty reply is left to nextAction rather than reported through callBack.
                    if(data == null){
                        nextAction()
                        removeErroMap()
                    }else{
                        // Status "2" counts as success, as it does in handleSuccess, and only this
                        // case carries a card result, typed QUERY.
                        if (data.transStatus == "2") {
                            removeErroMap()
                            callBack(
                                true,
                                "000",
                                "success",
                                buildCardResult(data, CardOperationTypeEnum.QUERY)
                            )
                        } else if (data.transStatus == "1") {
                            removeErroMap()
                            callBack(false, "004", "fail", null)
                        } else {
                            // Any other status, including null, reports "processing" and leaves
                            // the error-map entry in place for the caller.
                            callBack(
                                false,
                                "004",
                                "processing",
                                null
                            )
                        }
                    }

                }

                override fun onFailed(t: Throwable) {
                    removeErroMap()
                    callBack(
                        false,
                        "004",
                        ResourcesUtils.getString(R.string.transaction_failed),
                        null
                    )

                }
            })
    }


    /**
     * A null reply gives a default CardResultBean rather than null, so handleSuccess always
     * receives an object even when the service returned no body.
     */
    fun buildCardResult(it: PaymentResultData?, type: CardOperationTypeEnum) : CardResultBean {
        return it?.run {
            CardResultBean(
                type,
                4,
                originReceiveData = GsonUtil.jsonToString(it),
                authCode = authcode,
                cardType = getCardType(binInfo),
                transStatus = transStatus,
                transId = clientPayId,
                tipAmount = approveTip?.cents2dollar(),
                baseAmount = approveAmount?.cents2dollar(),
                mId = mid,
                aId = serverOrderId,
                cardDeviceSN = cardDeviceSN,
                cardFirstNum = cardFirstNum,
                cardLastNum = cardLastNum,
                errorMsg = resptext
            )
        } ?: CardResultBean()
    }

    /**
     * bin is parsed as a JSON object and only its "product" field is read. A null bin, or a
     * product code not listed below, gives an empty string.
     */
    fun getCardType(bin: String?): String {
        if (bin == null)
            return ""
        val product = JSONObject.parseObject(bin).getString("product")
        return when (product) {
            "A" -> "Amex"
            "D" -> "Discover"
            "V" -> "Visa"
            "M" -> "Mastercard"
            "N" -> "Non-co-branded debit card"
            else -> ""
        }
    }

    private fun handleSuccess(
        payInfoLogDataExt: PayInfoLogDataExt?,
        it: PaymentResultData?,
        callBack: (isSuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) -> Unit,
        cardResult: CardResultBean?
    ) {
        // A missing body is written to the log as a fixed note, so the log still shows that a
        // reply arrived.
        if (it != null)
            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(it)
        else
            payInfoLogDataExt?.responseContent = "返回体为null"

        // Only transStatus "2" is success, and the code passed on is the reply's respstat. Any
        // other status, or a null reply, gives code "004" with the translated failure text, while
        // the card result built by the caller is still passed along.
        if (it?.transStatus == "2") {
            callBack(true, it?.respstat, "success", cardResult)
            payInfoLogDataExt?.note += "收到交易成功信息;"
        } else {
            callBack(
                false,
                "004",
                ResourcesUtils.getString(R.string.transaction_failed),
                cardResult
            )
            payInfoLogDataExt?.note += "收到交易失败信息;"
        }
        // Stored as respstat and respcode joined by a comma; with a null reply both parts read
        // "null".
        payInfoLogDataExt?.resultMsg = "${it?.respstat},${it?.respcode}"
        // Upload happens after callBack returns, so the log reflects the notes added after the
        // callback.
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
    }

    private fun handleFailed(
        payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (isSuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) -> Unit,
        it: Throwable
    ) {
        // Code "109" is chosen only when the throwable's message is exactly "timeout"; any other
        // failure gives "004". No card result is passed on failure.
        callBack(
            false,
            if (it.message == "timeout") "109" else  "004",
            ResourcesUtils.getString(R.string.transaction_failed),
            null
        )
        // HTTP errors add their status code to the note and their own msg as the result, while
        // other throwables use their message.
        if (it is HttpException.HttpError) {
            payInfoLogDataExt?.note += "接口返回失败${it.code};"
            payInfoLogDataExt?.resultMsg = it.msg
        } else {
            payInfoLogDataExt?.note += "接口返回失败;"
            payInfoLogDataExt?.resultMsg = it.message
        }
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
    }

}

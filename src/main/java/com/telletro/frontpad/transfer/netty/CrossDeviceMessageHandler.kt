/*
 * Routes incoming cross-device commands to card-payment operations and posts each outcome back to
 * the content server. onMessageArrived turns the payload into a CrossDeviceDataBean and dispatches
 * on its type to tip adjust, batch, void or pay-device check. Each handler puts a ResponseProtocol
 * with code 1 or 0 into the bean's executeResponse and hands that same bean to sendToServer, which
 * posts it to crossDevice/response. Adjust and void go through checkParams first, which sends its
 * own code 0 reply and stops when the request content is empty or does not parse.
 */
package com.telletro.frontpad.transfer.netty

import android.text.TextUtils
import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.http.response.CrossDeviceDataBean
import com.telletro.frontpad.transfer.http.response.CrossDeviceTypeEnum
import com.telletro.frontpad.transfer.http.response.RequestAdjustTip
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.strategy.CoroutineUtils

object CrossDeviceMessageHandler {
    private const val TAG = "CDMessageHandler"

    fun onMessageArrived(data: Any) {
        // Serialising the payload to JSON and parsing it back as CrossDeviceDataBean accepts
        // whatever object form the transport delivers, as long as its JSON fits the bean's fields.
        val dataBean: CrossDeviceDataBean =
            GsonUtil.fromJson(GsonUtil.jsonToString(data), object : TypeToken<CrossDeviceDataBean>() {}.type)
        LocalLog.d(TAG, "onMessageArrived: $dataBean")
        val type = dataBean.type
        // Types are compared against raw CrossDeviceTypeEnum values, and a type that matches none
        // of the four branches gets no reply at all.
        if (type == CrossDeviceTypeEnum.PAY_ADJUST.type) {
            toAdjustTip(dataBean)
        } else if (type == CrossDeviceTypeEnum.PAY_BATCH.type) {
            toBatch(dataBean)
        } else if (type == CrossDeviceTypeEnum.PAY_VOID.type) {
            // The void builds its loading dialog, which needs the main thread's looper.
            CoroutineUtils.runOnMainThread { toVoid(dataBean) }
        } else if (type == CrossDeviceTypeEnum.CHECK_PAY_DEVICE.type) {
            checkPayDeviceState(dataBean)
        }
    }

    private fun toAdjustTip(data: CrossDeviceDataBean) {
        checkParams("toAdjustTip", data, fun(request) {
            PayCardCommonUtils.toAdjust(
                MyApplication.context,
                request.tipAmount,
                request.originTransId,
                request.paymentPlatformType
            ) { success: Boolean, msg: String?, bean: CardResultBean? ->
                val res = ResponseProtocol<String>()
                // Code 1 marks success and 0 failure, and the result bean is serialised into data;
                // msg from the payment callback is not forwarded.
                res.code = if (success) 1 else 0
                res.data = GsonUtil.jsonToString(bean)
                data.executeResponse = res

                // The whole incoming bean, now carrying executeResponse, is what gets posted back.
                sendToServer<Any>(data)
            }
        })
    }

    private fun toBatch(data: CrossDeviceDataBean) {
        LocalLog.d(TAG, "toBatch: ")
        // The configured pay device comes from the settings model's payDevices value; with none
        // set, the batch is answered at once with code 0 and empty data.
        val payDevice = SingletonFactory.getSettingModel().payDevices.value
        val res: ResponseProtocol<String> = ResponseProtocol<String>()
        if (payDevice == null) {
            res.data = ""
            res.code = 0
            data.executeResponse = res

            sendToServer<Any>(data)
        } else {
            // The batch runs against the device's msn, and batchInfo from the callback is left out
            // of the reply.
            PayCardCommonUtils.toBatch(payDevice.msn) { success: Boolean, msg: String?, batchInfo: String?, bean: CardResultBean? ->
                res.code = if (success) 1 else 0
                res.data = GsonUtil.jsonToString(bean)
                data.executeResponse = res

                sendToServer<Any>(data)
            }
        }
    }

    private fun toVoid(data: CrossDeviceDataBean) {
        LocalLog.d(TAG, "toBatch: ")
        checkParams("toVoid", data, fun(request) {
            PayCardCommonUtils.toVoid(
                MyApplication.context,
                request.originTransId,
                request.origAuthCode,
                request.paymentPlatformType
            ) { success: Boolean, msg: String?, bean: CardResultBean? ->
                val res = ResponseProtocol<String>()
                res.code = if (success) 1 else 0
                res.data = GsonUtil.jsonToString(bean)
                data.executeResponse = res

                sendToServer<Any>(data)
            }
        })
    }

    private fun checkPayDeviceState(data: CrossDeviceDataBean) {
        val payDevice = SingletonFactory.getSettingModel().payDevices.value
        LocalLog.d(TAG, "checkPayDeviceState: payDevice =$payDevice")
        val res: ResponseProtocol<String> = ResponseProtocol<String>()
        if (payDevice == null) {
            res.data = ""
            res.code = 0
            data.executeResponse = res

            sendToServer<Any>(data)
            return
        }
        // The res created before the null check is reused here, and this reply carries only the
        // success flag as code 1 or 0, with empty data.
        PayCardCommonUtils.checkPayDeviceState(
            MyApplication.context,
            payDevice
        ) { success: Boolean ->
            res.data = ""
            res.code = if (success) 1 else 0
            data.executeResponse = res

            sendToServer<Any>(data)
        }
    }

    /**
     * Shared check for adjust and void, which both parse requestContent as RequestAdjustTip;
     * successAction runs only when that yields a non-null object. Either failure sends a code 0
     * reply whose msg names the caller tag, such as "toVoid: requestContent is null", and returns.
     */
    private fun checkParams(tag: String, data: CrossDeviceDataBean, successAction: (RequestAdjustTip)-> Unit) {
        val requestContent = data.requestContent
        val res: ResponseProtocol<String> = ResponseProtocol<String>()
        if (TextUtils.isEmpty(requestContent)) {
            LocalLog.d(TAG, "$tag: requestContent is null")
            res.code = 0
            res.msg = "$tag: requestContent is null"
            data.executeResponse = res

            sendToServer<Any>(data)
            return
        }
        val request = GsonUtil.fromJson<RequestAdjustTip>(
            requestContent,
            RequestAdjustTip::class.java as java.lang.reflect.Type
        )
        if (request == null) {
            LocalLog.d(TAG, "$tag: request is null")
            res.code = 0
            res.msg = "$tag: request is null"
            data.executeResponse = res

            sendToServer<Any>(data)
            return
        }
        successAction.invoke(request)
    }

    /**
     * Posts the bean as JSON under the data key, along with app_id, the device serial as msn and
     * keep_time 1. onError and onSuccess default to null and every call in this file omits them,
     * so the server's answer is not acted on here.
     */
    private fun <T> sendToServer(
        bean: CrossDeviceDataBean,
        onError: ((Throwable) -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null,
    ) {
        val map: MutableMap<String, String> = java.util.HashMap<String, String>()
        map["app_id"] = "YOUR_APP_ID"
        map["msn"] = DeviceUtils.getSN()
        map["keep_time"] = "1"
        map["data"] = GsonUtil.jsonToString(bean)
        SendToContentServer.sendData("crossDevice/response", map, object : NetCallback<ResponseProtocol<T>> {
            override fun onResult(data: ResponseProtocol<T>) {
                if (data.isSuccess()) {
                    onSuccess?.invoke(data.data)
                } else onError?.invoke(CustomException(msg = data.msg))
            }

            // A null Throwable is replaced with a RuntimeException naming the bean's type before
            // it goes to onError.
            override fun onFail(e: Throwable?) {
                if (e != null) {
                    onError?.invoke(e)
                } else onError?.invoke(RuntimeException("send ${bean.type} error"))
            }

            override fun onComplete() {
            }
        })

    }

}

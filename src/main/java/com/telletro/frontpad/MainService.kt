/*
 * Runs as a foreground service that opens and closes the long-lived connection and routes its
 * pushed messages into the app's shared models. A sticky EventConnectAction decides whether
 * initLongConnect or disConnect runs. Inside initLongConnect, the first callback turns connection
 * changes into EventConnectChange events carrying a NettyLinkState. The second callback parses
 * each pushed ResponseProtocol by its code and hands the result to a model or repository taken
 * from SingletonFactory. Events are registered in onCreate and unregistered in onDestroy, which
 * also releases the NetClient instance.
 */
package com.telletro.frontpad

import com.evrivex.clientlib.NetClient
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.app.service.BaseForegroundService
import com.telletro.frontpad.control.event.EventConnectAction
import com.telletro.frontpad.control.event.EventConnectChange
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.event.registerEvent
import com.telletro.frontpad.control.event.unRegisterEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MerchantSettingBean
import com.telletro.frontpad.transfer.http.MessageCode
import com.telletro.frontpad.transfer.netty.CrossDeviceMessageHandler
import com.telletro.frontpad.transfer.netty.LongNetManager
import com.telletro.frontpad.ui.state.NettyLinkState
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import org.greenrobot.eventbus.Subscribe

class MainService : BaseForegroundService() {
    companion object {
        private const val TAG = "MainService"
    }

    override fun onCreate() {
        super.onCreate()
        LocalLog.d(TAG, "onCreate: ")
        // Registering here lets the sticky subscriber below also receive an EventConnectAction
        // that was posted before the service was created.
        registerEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalLog.d(TAG, "onDestroy: ")
        // Event delivery stops first, then the NetClient singleton is released, which is the same
        // release disConnect performs.
        unRegisterEvent()
        NetClient.getInstance().onDestroyInstance()
    }

    /**
     * Being sticky, this handler receives the latest EventConnectAction on registration as well as
     * any posted afterwards.
     */
    @Subscribe(sticky = true)
    fun onCheckServerEvent(event: EventConnectAction) {
        LocalLog.d(TAG, "onCheckServerEvent: ${event.isConnect}")
        // true opens or reopens the link; false only releases the client.
        if (event.isConnect) {
            initLongConnect()
        } else {
            disConnect()
        }
    }

    private fun initLongConnect() {
        LocalLog.d(TAG, "initLongConnect: ")
        LogReportManger.uploadLongConnectLog("长连接 start")
        val netManager = LongNetManager.getInstance()
        // Disconnecting before initLongConnection means a repeated connect event starts from a
        // torn-down link rather than on top of the previous one.
        netManager.disconnect()
        // This callback only reports link life-cycle: onResult, onDisconnect and onReconnect map
        // to CONNECTED, DISCONNECT and RECONNECT, and the data payload is only logged.
        netManager.initLongConnection(
            object : LongNetManager.CallBack2<Any> {
                override fun onResult(data: Any?) {
                    LocalLog.d(MainService.TAG, "initLongConnection: data=$data")
                    LogReportManger.uploadLongConnectLog("长连接 connect success")
                    postEvent(EventConnectChange(NettyLinkState.CONNECTED))
                }

                override fun onDisconnect() {
                    LocalLog.d(MainService.TAG, "initLongConnection onDisconnect")
                    LogReportManger.uploadLongConnectLog("长连接 disconnect")
                    postEvent(EventConnectChange(NettyLinkState.DISCONNECT))
                }

                override fun onReconnect() {
                    LocalLog.d(MainService.TAG, "initLongConnection onReconnect")
                    LogReportManger.uploadLongConnectLog("长连接 正在自动重连中")
                    postEvent(EventConnectChange(NettyLinkState.RECONNECT))
                }
            })
        // This second callback receives pushed messages and is registered together with the code
        // list from MessageCode.getMessageCodeList().
        netManager.addLongConnectionCallBack(
            object : LongNetManager.CallBack<ResponseProtocol<*>> {
                override fun onResult(msg: ResponseProtocol<*>?) {
                    LocalLog.d(
                        MainService.TAG,
                        "LocalServer : ${
                            LongNetManager.getInstance().isConnected()
                        }; ${LongNetManager.getInstance().isConnecting()} : data = $msg ",
                    )
                    // When the link is not connected, the message is only logged and reported,
                    // never dispatched.
                    if (!LongNetManager.getInstance().isConnected()) {
                        LogReportManger.uploadLongConnectLog("长连接 disconnect")
                    }
                    // Dispatch needs both a live connection and a non-null message, so a null msg
                    // is dropped without any log beyond the one above.
                    if (LongNetManager.getInstance().isConnected() && msg != null) {
                        // Most branches turn msg.data back into JSON with GsonUtil.jsonToString
                        // and parse it into the target type, because data arrives untyped. For
                        // example, code 1013 becomes an OrderInfoBean passed to updateOrder, while
                        // a code with no branch, such as 1999, reaches initData.
                        when (msg.code) {
                            1012 -> {
                                LocalLog.d(TAG, "CODE_SHOP_SETTINGS_UPDATE")
                                // 店铺设置更新
                                var merchantSettingBean: MerchantSettingBean? =
                                    GsonUtil.fromJson(
                                        GsonUtil.jsonToString(msg.data),
                                        object : TypeToken<MerchantSettingBean>() {}.type,
                                    )
                                // Returns from onResult when the body is empty, so the settings
                                // are left unchanged.
                                merchantSettingBean ?: return
                                // Settings pushed under code 1012 are applied through
                                // updateScreenPhoto.
                                SingletonFactory.getSettingModel()
                                    .updateScreenPhoto(merchantSettingBean)
                            }

                            1013 -> {
                                //收到下单推送信息
                                var order: OrderInfoBean? =
                                    GsonUtil.fromJson(
                                        GsonUtil.jsonToString(msg.data),
                                        object : TypeToken<OrderInfoBean>() {}.type,
                                    )
                                // A null parse result returns from onResult without touching the
                                // order model.
                                order ?: return
                                SingletonFactory.getOrderModel().updateOrder(order)
                            }

                            // Code 1019 reads no payload; it only asks the repository to refresh
                            // by language.
                            1019 -> {
                                SingletonFactory.getRepository().updateByLanguage()
                            }

                            // This branch passes the raw msg.data on, not a re-serialised copy.
                            1020 -> {
                                // 跨设备操作处理
                                CrossDeviceMessageHandler.onMessageArrived(msg.data)
                            }

                            // Unlike the other branches, 1022 parses msg.data itself, and only
                            // when it is already a String; the result goes straight to
                            // updatePayConfig.
                            1022 -> {
                                //更新支付设置
                                val paymentSettingsBean =
                                    GsonUtil.fromJson<PaymentSettingsBean>(
                                        (msg.data as? String) ?: "",
                                        object : TypeToken<PaymentSettingsBean>() {}.type,
                                    )
                                SingletonFactory.getRepository().updatePayConfig(paymentSettingsBean)
                            }

                            1024 -> {
                                LocalLog.d(TAG, "CODE_SHOP_AYCE_INFO")
                                //更新包码设置
                                val ayceConfig: MerchantAyceConfigEntity? =
                                    GsonUtil.fromJson(
                                        GsonUtil.jsonToString(msg.data),
                                        object : TypeToken<MerchantAyceConfigEntity?>() {}.type,
                                    )
                                // A null parse result is replaced by a default
                                // MerchantAyceConfigEntity, so updateAyceConfig always receives a
                                // non-null config.
                                SingletonFactory.getRepository()
                                    .updateAyceConfig(ayceConfig ?: MerchantAyceConfigEntity())
                            }

                            // Code 1061 replaces the whole spend-free list on the order model. For
                            // example, a payload of three entries with one null leaves a list of
                            // two.
                            1061 -> {
                                val spendFree: List<SpendFreeSettingEntity?>? =
                                    GsonUtil.fromJson(
                                        GsonUtil.jsonToString(msg.data),
                                        object :
                                            TypeToken<List<SpendFreeSettingEntity?>?>() {}
                                                .type,
                                    )
                                // A null result clears the list; null elements are dropped.
                                SingletonFactory.getOrderModel().setSpendFreeList(spendFree.orEmpty().filterNotNull())
                            }

                            // Code 1060 mirrors 1061 for happy-hour settings, replacing the whole
                            // list through setHappyHourList.
                            1060 -> {
                                val happyHour: List<HappyHourSettingEntity?>? =
                                    GsonUtil.fromJson(
                                        GsonUtil.jsonToString(msg.data),
                                        object :
                                            TypeToken<List<HappyHourSettingEntity?>?>() {}
                                                .type,
                                    )
                                // A null result clears the list; null elements are dropped.
                                SingletonFactory.getOrderModel().setHappyHourList(happyHour.orEmpty().filterNotNull())
                            }

                            else -> {
                                // Any code without its own branch falls back to a full reload of
                                // repository data.
                                SingletonFactory.getRepository().initData()
                            }
                        }
                    }
                }

                // Only logs and reports; the DISCONNECT state is published by the first callback's
                // onDisconnect, not here.
                override fun onDisconnect() {
                    LocalLog.d(MainService.TAG, "addLongConnectionCallBack onDisconnect")
                    LogReportManger.uploadLongConnectLog("长连接 disconnect")
                }
            },
            MessageCode.getMessageCodeList(),
        )
    }

    /**
     * Only releases the NetClient singleton; LongNetManager is not touched here.
     */
    private fun disConnect() {
        LocalLog.d(TAG, "disConnect: ")
        NetClient.getInstance().onDestroyInstance()
        LogReportManger.uploadLongConnectLog("长连接 disconnect")
    }
}

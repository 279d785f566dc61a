/*
 * Routes log events to the LogReport library, choosing a severity and a module for each. uploadLog
 * is the structured path: it takes the level from the event's LogScene, maps the scene onto a
 * LogModuleEnum theme, then sends the entity's JSON at warn, error or info. The print and
 * long-connection helpers skip this mapping and send raw text under the PRINT or CONNECT module at
 * a fixed level, dropping null or empty input. The order helpers turn order details or goods lists
 * into JSON and send them as ORDER info logs.
 */
package com.telletro.frontpad.util.log

import android.text.TextUtils
import android.util.Log
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.log.LogReport
import com.telletro.log.data.LogModuleEnum

/*
 *日志上传功能管理类
 *
 */
object LogReportManger {

    /**
     * 上传日志
     */
    fun uploadLog(baseLog: UploadLogEntity) {
        // Both the level and the theme depend only on the scene; the entity's other fields reach
        // the upload only through its JSON body.
        val logLevel = getLogLevel(baseLog.logScene)
        val data = getLogTheme(baseLog.logScene)
        // Only Log.WARN and Log.ERROR get their own calls; any other value, such as Log.DEBUG or
        // Log.VERBOSE, is sent as info.
        when (logLevel) {
            Log.WARN -> {
                LogReport.w(data.titleZh, data.titleEn, baseLog.toJson(), data.module)
            }

            Log.ERROR -> {
                LogReport.e(data.titleZh, data.titleEn, baseLog.toJson(), data.module)
            }

            else -> {
                LogReport.i(data.titleZh, data.titleEn, baseLog.toJson(), data.module)
            }
        }
    }

    /**
     * 日志需要对应的等级
     */
    private fun getLogLevel(logScene: LogScene): Int {
        // The when has only an else branch, so every scene uses its own needLogLevel; a per-scene
        // level would need a branch above it.
        return when (logScene) {
            else -> {
                logScene.needLogLevel()
            }
        }
    }

    /**
     * 日志需要对应的业务场景
     */
    private fun getLogTheme(logScene: LogScene): LogTheme {
        return when (logScene) {
            // Scenes are grouped by business flow, and each group builds a LogTheme whose Chinese
            // title, English title and module all come from the same LogModuleEnum entry.
            LogScene.USER_CLICK_BATCH, LogScene.BATCH_START, LogScene.BATCH_SUCCESS, LogScene.BATCH, LogScene.BATCH_FAIL,
            LogScene.RECEIVE_CMD_BATCH, LogScene.BATCH_RECORD_SUCCESS, LogScene.BATCH_RECORD_FAIL, LogScene.BATCH_COMPLETED -> {
                LogTheme(
                    titleZh = LogModuleEnum.BATCH.descriptionZh,
                    titleEn = LogModuleEnum.BATCH.descriptionEn,
                    module = LogModuleEnum.BATCH
                )
            }

            // Payment scenes, including preparation, partial completion and record-write results,
            // share the PAY theme.
            LogScene.PAY_START,
            LogScene.PAY_COMPLETED, LogScene.PAY_COMPLETED_PARTLY, LogScene.PAY, LogScene.PAY_FAIL,
            LogScene.PAY_CANCEL, LogScene.PAY_RECORD_WRITE_FAIL, LogScene.PAY_RECORD_WRITE_SUCCESS,
            LogScene.CODE_PAY_MID_DIFFERENT, LogScene.PAY_PROCESSING, LogScene.PAY_PREPARE -> {
                LogTheme(
                    titleZh = LogModuleEnum.PAY.descriptionZh,
                    titleEn = LogModuleEnum.PAY.descriptionEn,
                    module = LogModuleEnum.PAY
                )
            }

            // Tip-adjust scenes, including the permission request, share the TIP_ADJUST theme.
            LogScene.TIP_ADJUST_USER_CLICK, LogScene.TIP_ADJUST_START,
            LogScene.TIP_ADJUST_COMPLETED, LogScene.TIP_ADJUST, LogScene.TIP_ADJUST_FAIL,
            LogScene.TIP_ADJUST_RECORD_WRITE_FAIL, LogScene.RECEIVE_CMD_TIP_ADJUST, LogScene.TIP_ADJUST_RECORD_WRITE_SUCCESS,
            LogScene.TIP_ADJUST_REQUEST_PERMISSION -> {
                LogTheme(
                    titleZh = LogModuleEnum.TIP_ADJUST.descriptionZh,
                    titleEn = LogModuleEnum.TIP_ADJUST.descriptionEn,
                    module = LogModuleEnum.TIP_ADJUST
                )
            }

            LogScene.VOID_USER_CLICK, LogScene.VOID_START_BANK, LogScene.VOID_FAIL_BANK, LogScene.RECEIVE_CMD_VOID,
            LogScene.VOID, LogScene.VOID_SUCCESS_BANK, LogScene.VOID_RECORD_WRITE_FAIL_BANK,
            LogScene.VOID_RECORD_WRITE_SUCCESS_BANK -> {
                LogTheme(
                    titleZh = LogModuleEnum.VOID.descriptionZh,
                    titleEn = LogModuleEnum.VOID.descriptionEn,
                    module = LogModuleEnum.VOID
                )
            }

            LogScene.ORDER -> {
                LogTheme(
                    titleZh = LogModuleEnum.ORDER.descriptionZh,
                    titleEn = LogModuleEnum.ORDER.descriptionEn,
                    module = LogModuleEnum.ORDER
                )
            }

            LogScene.CRASH -> {
                LogTheme(
                    titleZh = LogModuleEnum.CRASH.descriptionZh,
                    titleEn = LogModuleEnum.CRASH.descriptionEn,
                    module = LogModuleEnum.CRASH
                )
            }

            // SETTING maps to the entry named SETTER.
            LogScene.SETTING -> {
                LogTheme(
                    titleZh = LogModuleEnum.SETTER.descriptionZh,
                    titleEn = LogModuleEnum.SETTER.descriptionEn,
                    module = LogModuleEnum.SETTER
                )
            }


            else -> {
                // Any scene not listed above falls back to OTHER, so a scene left out of these
                // groups is still sent, but under the OTHER module.
                LogTheme(
                    titleZh = LogModuleEnum.OTHER.descriptionZh,
                    titleEn = LogModuleEnum.OTHER.descriptionEn,
                    module = LogModuleEnum.OTHER
                )
            }
        }
    }

    /**
     * 打印日志
     */
    fun uploadPrintLog(content: String?) {
        // TextUtils.isEmpty treats null and an empty string alike, so neither is uploaded.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Sent at info level under PRINT with the content unchanged, without the JSON wrapping
        // that uploadLog adds.
        LogReport.i(
            LogModuleEnum.PRINT.descriptionZh,
            LogModuleEnum.PRINT.descriptionEn,
            content,
            LogModuleEnum.PRINT
        )
    }

    /**
     * 打印日志
     */
    fun uploadPrintWarnLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Same as uploadPrintLog but at warn level.
        LogReport.w(
            LogModuleEnum.PRINT.descriptionZh,
            LogModuleEnum.PRINT.descriptionEn,
            content,
            LogModuleEnum.PRINT
        )
    }

    /**
     * 打印日志
     */
    fun uploadPrintErrorLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        LogReport.e(
            LogModuleEnum.PRINT.descriptionZh,
            LogModuleEnum.PRINT.descriptionEn,
            content,
            LogModuleEnum.PRINT
        )
    }

    /**
     * 打印日志
     */
    fun uploadPrintCrashLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Sends at error level exactly as uploadPrintErrorLog does; the two calls are identical.
        LogReport.e(
            LogModuleEnum.PRINT.descriptionZh,
            LogModuleEnum.PRINT.descriptionEn,
            content,
            LogModuleEnum.PRINT
        )
    }


    /**
     * 长连接日志
     */
    fun uploadLongConnectLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Long-connection text goes under the CONNECT module; the warn and error variants below
        // differ only in level.
        LogReport.i(
            LogModuleEnum.CONNECT.descriptionZh,
            LogModuleEnum.CONNECT.descriptionEn,
            content,
            LogModuleEnum.CONNECT
        )
    }

    /**
     * 长连接日志
     */
    fun uploadLongConnectWarnLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        LogReport.w(
            LogModuleEnum.CONNECT.descriptionZh,
            LogModuleEnum.CONNECT.descriptionEn,
            content,
            LogModuleEnum.CONNECT
        )
    }

    /**
     * 长连接日志
     */
    fun uploadLongConnectErrorLog(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        LogReport.e(
            LogModuleEnum.CONNECT.descriptionZh,
            LogModuleEnum.CONNECT.descriptionEn,
            content,
            LogModuleEnum.CONNECT
        )
    }

    /**
     * 支付日志记录
     */
    fun uploadPayLog(payLog: UploadLogEntity.PaymentLog) {
        // Goes through uploadLog, so the payment entity's scene decides its level and theme.
        uploadLog(payLog)
    }

    /**
     * 记录工单信息
     */
    fun uploadOrderInfoLog(
        orderInfoBean: OrderInfoBean, tag: String, uuid: String,
        extra: Map<String, String>? = null
    ) {
        // Bypasses uploadLog: the module is always ORDER and the level always info; the body is
        // the JSON of uuid, tag, the bean's toExplain text and the optional extra map.
        LogReport.i(
            LogModuleEnum.ORDER.descriptionZh,
            LogModuleEnum.ORDER.descriptionEn,
            UploadLogEntity.OrderDetailLog(
                uuid,
                tag,
                orderInfoBean.toExplain(),
                extra
            ).toJson(),
            LogModuleEnum.ORDER
        )
    }

    /**
     * 记录工单下的商品列表
     */
    @JvmStatic
    fun uploadOrderGoodsLog(orderInfoBean: OrderInfoBean, tag: String, uuid: String) {
        // Builds a snapshot of the order's goods; qrOrderId is always null here.
        val log = UploadLogEntity.OrderLog(
            orderId = orderInfoBean.orderId,
            qrOrderId = null,
            goodList = orderInfoBean.list?.map {
                UploadLogEntity.OrderGood(
                    name = it.name,
                    quantity = it.quantity.toInt(),
                    saveStatue = "${it.saveStatus}",
                    oPid = it.oPId,
                    localOPid = it.localOPid
                )
            },
            tag = tag,
            uuid = uuid
        )
        LogReport.i(
            LogModuleEnum.ORDER.descriptionZh,
            LogModuleEnum.ORDER.descriptionEn,
            log.toJson(),
            LogModuleEnum.ORDER
        )
    }

    @JvmStatic
    fun uploadOrderGoodsErrorLog(tag: String?, uuid: String) {
        // The tag goes through a string template, so a null tag is sent as the text "null"; the
        // ORDER scene makes uploadLog pick the ORDER theme.
        uploadLog(
            UploadLogEntity.SimpleLog(
                logScene = LogScene.ORDER,
                params = hashMapOf("tag" to "$tag", "uuid" to uuid)
            )
        )
    }


}

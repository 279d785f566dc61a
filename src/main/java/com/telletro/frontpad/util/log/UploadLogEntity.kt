package com.telletro.frontpad.util.log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

sealed class UploadLogEntity {
    /**
     * Gson skips transient fields by default, so the serializer each instance holds stays out of
     * its own JSON.
     */
    @Transient
    val gson: Gson = GsonBuilder().registerTypeHierarchyAdapter(LogScene::class.java, LogSceneAdapter()).create()

    /**
     * Gson uses the runtime class, so the subclass's fields are written, and LogScene values go
     * through LogSceneAdapter.
     */
    fun toJson(): String = gson.toJson(this)

    /**
     * This base field is transient and not written; subclasses that override logScene in their
     * constructor get their own non-transient field, so TipAdjustLog, BatchLog, PaymentLog and
     * SimpleLog write a scene while OrderLog and PrintLog do not.
     */
    @Transient
    open val logScene: LogScene = LogScene.UNKNOWN

    /**
     * Element type of OrderLog.goodList, not an UploadLogEntity itself.
     */
    data class OrderGood(
        val name: String,
        val quantity: Int,//本地商品数量
        val saveStatue: String?,//当前保存处于什么状态
        val oPid: String?,//取的OPid
        val localOPid: String?//本地OPid
    )

    data class OrderLog(
        val orderId: String?,
        val qrOrderId: String?,
        val goodList: List<OrderGood>?,
        val tag: String = "",
        val uuid: String = ""
    ) :
        UploadLogEntity()

    data class PrintLog(
        val orderId: String = "",//订单id
        val orderNo: String = "",//订单号
        val schemeId: String = "",
        val schemeName: String = "",//方案名称
        val ipAddress: String = "",
        val printTaskId: String = "",//打印任务id
        val isManualPrint: Boolean,//是否手动打印
        val logTime: String,//时间
        val content: String? = null,//打印方案
        var zHasHtmlContent: String? = ""//是否有html内容
    ) : UploadLogEntity()

    data class TipAdjustLog(
        val uuid: String,
        override val logScene: LogScene,
        var extraMsg: String? = null,
        var record: TipAdjustRecord? = null
    ) : UploadLogEntity() {
        /**
         * Declared outside the constructor, so equals, hashCode and toString ignore it, and copy()
         * stamps the current time anew.
         */
        val time: String = LogUtils.getCurTimeStr()
    }

    data class BatchLog(
        override val logScene: LogScene,
        var record: BatchOperationRecord? = null
    ) : UploadLogEntity() {
        val time: String = LogUtils.getCurTimeStr()
    }

    data class OrderDetailLog(
        val uuid: String,
        val tag: String,
        val orderDetail: Map<String, Any?>,
        val extra: Map<String, Any?>? = null,
    ) : UploadLogEntity() {
        val time: String = LogUtils.getCurTimeStr()
    }

    data class PaymentLog(
        override val logScene: LogScene,
        val detailInfo: Map<String, Any?>? = null,
    ) : UploadLogEntity() {
        val time: String = LogUtils.getCurTimeStr()
    }

    /**
     * 常规通用日志
     */
    data class SimpleLog(
        override val logScene: LogScene,
        val params: Map<String, String>? = null,
    ) : UploadLogEntity() {
        /**
         * Like the other time fields, set once when the log object is built.
         */
        val time: String = LogUtils.getCurTimeStr()
    }
}

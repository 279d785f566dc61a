package com.telletro.frontpad.util.payment1.codepay.openapi

/**
 * settle_list is a JSON string as delivered, not parsed into objects.
 */
class BatchCloseResponse : OpenApiResponse() {
    //结算批次列表 json 结构记录TxnCode, BatchNum, SettleDate, CanBatchCapTxn, batchStatus的组合列表
    val settle_list : String? = null
}

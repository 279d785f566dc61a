/*
 * Sits between a refund attempt and the caller's callBack. A success clears errorTransKey from
 * PayPAXUtils.errorTransMap and is forwarded. A failure is forwarded only when showLooperType is
 * 1; any other failure starts a new refund through PayPAXUtils.realRefund.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean

class RefundResultHandler(
    private val errorTransKey: String,
    private val callBack: CallBack,
    private val amount: Long,
) : CallBackWithIsCancel {
    /**
     * 退款处理中间拦截
     * @param[isSuccess] 退款结果，成功时直接回调，失败且showLooperType不为1时重新退款
     * @param[showLooperType] 为1时失败直接回调，不重新退款
     * @param[code] 错误码
     * @param[errorMsg] 错误信息
     * @param[result] 匹配的结果及其部分参数
     */
    override fun invoke(
        isSuccess: Boolean,
        code: String?,
        errorMsg: String?,
        result: CardResultBean,
        showLooperType: Int,
    ) {
        if (isSuccess) {
            // The key is removed before forwarding, so it does not stay in the shared map once the
            // refund has succeeded.
            PayPAXUtils.errorTransMap.remove(errorTransKey)
            callBack.invoke(true, code, errorMsg, result)
        } else if (showLooperType==1) {
            // On this path the errorTransKey entry is left in the map.
            callBack.invoke(false, code, errorMsg, result)
        } else {
            // The key is removed before the new refund starts. realRefund is given the outer
            // callBack rather than this handler, with the same key and amount.
            PayPAXUtils.errorTransMap.remove(errorTransKey)
            PayPAXUtils.realRefund(errorTransKey, amount, callBack)
        }
    }
}

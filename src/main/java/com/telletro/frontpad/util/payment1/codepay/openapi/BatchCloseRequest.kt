/*
 * Request typed to BatchCloseResponse, whose derived method name is batch.close.
 */
package com.telletro.frontpad.util.payment1.codepay.openapi

class BatchCloseRequest : OpenApiRequest<BatchCloseResponse>() {
    //接入方创建的商户号
    var merchant_no: String? = null
    //终端号
    var terminal_sn: String? = null
}

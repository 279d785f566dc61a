package com.telletro.frontpad.util.payment1.codepay

object InvokeConstant {
    const val ECR_HUB_TOPIC_BATCH_CLOSE = "ecrhub.pay.batch.close"
    // The terminal's answer when no open transaction matches, e.g. a batch with nothing to close.
    const val TRANSACTION_DOES_NOT_EXIST = "404"
}

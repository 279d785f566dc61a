/*
 * Lists card operation kinds, each pairing a numeric code with a short text label.
 */
package com.telletro.frontpad.data.entity

enum class CardOperationTypeEnum(val type: Int, val desc: String) {
    NO_DEFINE(-1, "noDefine"), PAYMENT(1, "payment"), REFUND(2, "refund"), VOID(
        3, "void"
    ),
    ADJUST_TIP(4, "adjustTip"), BATCH(5, "batch"), INIT(6, "init"), REPORT(7, "report"), QUERY(
        8,
        "query"
    )
}

package com.telletro.frontpad.data.entity

/**
 * type is the numeric code, 1 to 5, matched against lock-order responses.
 */
enum class LockOrderRespTypeEnum(val type: Int) {
    ENTER_ENABLE(1), /* 进入可用状态 */
    WAIT(2), /* 等待 */
    ENTER_DISABLE(3), /* 进入不可用状态 */
    OTHER_REFUSE(4), /* 其他用户拒绝 */
    OTHER_AGREE(5) /* 其他用户同意 */
}

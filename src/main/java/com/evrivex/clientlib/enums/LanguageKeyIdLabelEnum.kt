/*
 * Maps each label to its numeric keyId; FULL_ORDER_REMARK carries 1.
 */
package com.evrivex.clientlib.enums

enum class LanguageKeyIdLabelEnum(val keyId: Int) {
    FULL_ORDER_REMARK(1),
}

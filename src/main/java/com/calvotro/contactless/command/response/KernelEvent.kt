/*
 * Names the events the kernel can stop at, decodes them from a byte and tests them against
 * exit-condition bitmaps.
 */
package com.calvotro.contactless.command.response

import com.calvotro.payment.model.SbFeatureSet

/** Event the kernel stopped at, reported in tag D2. */
enum class KernelEvent(val code: Byte) {
    /**
     * Also the fallback of fromCode, so an unknown byte reads as no event.
     */
    EC_NOT_PRESENT(0x00),
    EC_CTLSS_EVENT_GET_PRE_PROCESSING_RESULT(0x01),
    EC_CTLSS_EVENT_GET_CANDIDATE_LIST(0x02),
    EC_CTLSS_EVENT_GET_FINAL_SELECT_FCI(0x03),
    EC_CTLSS_EVENT_COLLISION_DETECTED(0x04),
    EC_CTLSS_EVENT_REMOVE_CARD(0x05),
    EC_CTLSS_EVENT_SEE_PHONE(0x06),
    EC_CNT_EVENT_GET_CANDIDATE_LIST(0x11),
    EC_CNT_EVENT_GET_FIRST_GEN_AC(0x12),
    EC_CNT_EVENT_GET_PIN(0x13),
    EC_CNT_EVENT_CVM_PERFORMED(0x14);

    /**
     * matches hands code.toInt() to SbFeatureSet.isBitSet as the bit index, so 0x14 checks bit 20.
     */
    companion object {
        @JvmStatic
        fun fromCode(code: Byte): KernelEvent = values().firstOrNull { it.code == code } ?: EC_NOT_PRESENT

        /** Whether the event's bit is set in an exit condition bitmap. */
        @JvmStatic
        fun matches(bitmap: ByteArray, code: Byte): Boolean = SbFeatureSet.isBitSet(bitmap, code.toInt())
    }
}

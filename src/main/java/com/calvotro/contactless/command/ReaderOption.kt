/*
 * Turns a set of reader feature queries into an 8-byte option bitmap. Each enum constant owns one
 * bit and decides through isEnabled which ReaderFeatures methods turn it on. encode ORs the bits
 * of every enabled constant and writes the result in little-endian order.
 */
package com.calvotro.contactless.command

import java.nio.ByteBuffer
import java.nio.ByteOrder

enum class ReaderOption(val value: Long) {
    // reader enhanced cvv mode option
    ENABLE_ENHANCED_CVV_MODE(0x0000000000000001L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isEnhancedCvv()
        }
    },
    /**
     * This bit is set when either the final-select feature or the breakout feature is on.
     */
    ENABLE_CTLS_FINAL_SELECT_BREAKOUT(0x0000000000000002L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isCtlsFinalSelect() || features.isBreakoutEnabled()
        }
    },
    ENABLE_CARD_EMULATOR_MODE(0x0000000000000004L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isCardEmulator()
        }
    },
    ENABLE_APDU_TRACE(0x0000000000000008L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isApduTrace()
        }
    },
    ENABLE_PLAINTEXT_TRACK2(0x0000000000000010L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isPlaintextTrack2()
        }
    },
    RESET_LEGACY_BITS(0x0000000000000020L) {
        override fun isEnabled(features: ReaderFeatures): Boolean {
            return features.isLegacyBits()
        }
    },
    ;

    abstract fun isEnabled(features: ReaderFeatures): Boolean

    interface ReaderFeatures {
        fun isEnhancedCvv(): Boolean
        fun isCtlsFinalSelect(): Boolean
        fun isCardEmulator(): Boolean
        fun isBreakoutEnabled(): Boolean
        fun isApduTrace(): Boolean
        fun isPlaintextTrack2(): Boolean
        fun isLegacyBits(): Boolean
    }

    companion object {
        @JvmStatic
        fun encode(features: ReaderFeatures): ByteArray {
            val bytes = ByteArray(8)
            // For example, with only enhanced CVV and APDU trace on, the loop gives 0x01 or 0x08 =
            // 0x09.
            var flags = 0L
            for (opt in values()) {
                if (opt.isEnabled(features)) {
                    flags = flags or opt.value
                }
            }
            // Little-endian puts the lowest byte first, so 0x09 becomes 09 00 00 00 00 00 00 00;
            // with no feature enabled, all eight bytes stay zero.
            ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putLong(flags)
            return bytes
        }
    }
}

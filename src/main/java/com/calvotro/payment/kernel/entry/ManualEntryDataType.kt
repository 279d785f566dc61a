package com.calvotro.payment.kernel.entry

import java.security.InvalidParameterException
import kotlin.jvm.JvmStatic

/**
 * Data types of the fields entered during a manual entry session.
 */
enum class ManualEntryDataType(
    val code: Byte,
) {
    CARD_NUMBER(0),
    CCV(1), EXPIRY_DATE(2), PIN(3),
    ;

    companion object {

        /**
         * Retrieves the enum from the code, if one matches.
         *
         * @return a matching value
         * @throws java.security.InvalidParameterException if the code is invalid.
         */
        @JvmStatic
        fun fromCode(code: Byte): ManualEntryDataType {
            // Linear scan over every constant; codes are unique, so the first match is the only
            // one. A byte with no constant, such as a negative one, falls through to the throw.
            for (t in values()) {
                if (t.code == code) {
                    return t
                }
            }
            throw InvalidParameterException("invalid byte to cast to ManualEntryDataType")
        }
    }
}

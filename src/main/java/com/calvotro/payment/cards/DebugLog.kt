/*
 * Routes messages through CommonLog, at warn level when isDebugEnabled() is true and at info level
 * otherwise, which is every call while it returns false.
 */
package com.calvotro.payment.cards

import com.calvotro.common.log.CommonLog

class DebugLog {
    companion object DebugLogger {
        @JvmStatic
        fun isDebugEnabled(): Boolean {
            return false
        }

        @JvmStatic
        fun log(caller: Any, message: String, vararg args: Any?) {
            if (isDebugEnabled()) {
                CommonLog.warn(caller, message, *args)
            } else {
                CommonLog.info(caller, message, *args)
            }
        }
    }
}

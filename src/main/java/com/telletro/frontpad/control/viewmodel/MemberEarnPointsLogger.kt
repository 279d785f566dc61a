/*
 * Logs a fixed success message for member points and ignores the value it is given.
 */
package com.telletro.frontpad.control.viewmodel

import android.util.Log

object MemberEarnPointsLogger: (Any?) -> Unit {
    override fun invoke(ignore: Any?) {
        Log.i("OrderConfirmViewModel", "memberEarnPoints: success")
    }
}

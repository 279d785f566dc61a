/*
 * Turns a happy hour list callback into a suspended Boolean: a null error resumes the continuation
 * with true, and any error resumes it with that exception.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.HappyHourSettingEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class HappyHourUpdateCallback(
    private val continuation: Continuation<Boolean>
) : Function2<Throwable?, List<HappyHourSettingEntity>?, Unit> {

    /**
     * Must run at most once, because a continuation cannot be resumed twice.
     */
    override fun invoke(e: Throwable?, list: List<HappyHourSettingEntity>?) {
        if (e == null) {
            continuation.resume(true)
        } else {
            continuation.resumeWithException(e)
        }
    }
}

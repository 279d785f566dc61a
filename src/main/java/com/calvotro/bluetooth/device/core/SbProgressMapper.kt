/*
 * Maps each Pair of percent sent and acceptance flag to a one-item progress stream or to an error
 * stream, a shape that fits RxJava's flatMap over the packets being sent.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.model.AidInfo.UpdateException
import com.calvotro.payment.model.AidInfo.UpdateFailureReason
import com.calvotro.payment.model.AidInfo.UpdateProgress
import com.calvotro.payment.model.AidInfo.UpdateStep
import io.reactivex.Observable
import io.reactivex.ObservableSource

/** Turns the percent sent and the board's acceptance of a secure board firmware packet into progress, or fails. */
internal object SbProgressMapper : (Pair<Int, Boolean>) -> ObservableSource<UpdateProgress> {
    /**
     * Pair(45, true) emits PROCESS_UPDATE at 45, while Pair(45, false) errors, which ends the
     * flatMapped stream.
     */
    override fun invoke(sent: Pair<Int, Boolean>): ObservableSource<UpdateProgress> =
        if (sent.second) Observable.just(UpdateProgress(UpdateStep.PROCESS_UPDATE, sent.first))
        else Observable.error(UpdateException(UpdateFailureReason.PROCESSING_ERROR, "Firmware packet not accepted"))
}

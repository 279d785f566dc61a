/*
 * Syncs the reader's secure board time. It checks the connection, syncs the time and disconnects.
 * It then saves the current date as the last update time, keyed by the reader's bluetooth
 * identifier. Errors are logged, and any error other than a connection error triggers a disconnect
 * first. Every error is finally swallowed, so the returned Completable ends without error.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.error.DeviceConnectException
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime
import io.reactivex.Completable
import io.reactivex.CompletableSource
import kotlinx.coroutines.rx2.rxCompletable
import timber.log.Timber
import java.util.Date

internal class SbTimeUpdate(
    val readerInfo: ReaderInfo,
    val manager: CloverReaderManagerImpl
) : (Boolean) -> CompletableSource {
    override fun invoke(shouldUpdate: Boolean): CompletableSource {
        Timber.d("setSBTime with $readerInfo")
        // concatWith starts the disconnect only after syncTime completes. If the check or the sync
        // fails, the disconnect is skipped and the error goes straight to onErrorResumeNext.
        return manager.connect.checkConnected()
            .flatMapCompletable { manager.setSecureBoardTime.syncTime() }
            .concatWith(
                manager.disconnect.disconnect()
            )
            .andThen(rxCompletable {
                manager.saveSBLastUpdatedTime.execute(
                    SaveSBLastUpdatedTime.Params(readerInfo.bluetoothIdentifier, Date())
                )
            })
            .doOnComplete { Timber.d("successfully updated secure board time") }
            .doOnError { Timber.e(it, "unable to set secure board time.") }
            .onErrorResumeNext {
                // DeviceConnectException is passed on without disconnecting first
                if (it is DeviceConnectException) {
                    Completable.error(it)
                } else {
                    manager.disconnect.disconnect()
                        .andThen(Completable.error(it))
                }
            }
            .onErrorComplete()
    }
}

package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource

import kotlin.time.TimeSource
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

import timber.log.Timber

/**
 * Maps a [CardReaderStatus] to an [ObservableSource]. A ready reader goes through the setup steps
 * (device info, provisioning, SB time, SB analytics, device status, ROM metadata, configuration);
 * any other status is emitted unchanged.
 *
 * @param marks A [MutableList] of [ValueTimeMark] used for performance tracking.
 * @param manager the [CloverReaderManagerImpl] that runs the setup steps.
 * @param readerInfo the [ReaderInfo] of the reader being set up.
 */
internal class SetupReaderStatusMapper(
    private val marks: MutableList<ValueTimeMark>,
    private val manager: CloverReaderManagerImpl,
    private val readerInfo: ReaderInfo
) : (CardReaderStatus) -> ObservableSource<out CardReaderStatus> {

    /**
     * Only Ready triggers setup; every other status passes through as a single emission.
     */
    override fun invoke(status: CardReaderStatus): ObservableSource<out CardReaderStatus> {
        return when (status) {
            is CardReaderStatus.Ready -> {
                // The list is shared with ReadyStatusMapper, so each step's duration is the
                // difference between consecutive marks appended here.
                marks.add(TimeSource.Monotonic.markNow())
                // Logs the time since the previous mark, so marks must already hold at least one
                // entry before a Ready status arrives; with an empty list, index lastIndex - 1 is
                // out of range and this throws.
                Timber.d("[Connect-PERF] Check&Update: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                // The setup steps run only after device info arrives, and each step starts only
                // when the previous Completable has completed; any error ends the chain and later
                // steps never run.
                manager.getDeviceInfo().flatMapObservable { deviceInfo: DeviceInfo2 ->
                    marks.add(TimeSource.Monotonic.markNow())
                    Timber.d("[Connect-PERF] GetDeviceInfo: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                    // Each step is followed by a mark that logs the time the step took
                    manager.provisionDevice(deviceInfo)
                        .andThen(Completable.fromCallable {
                            // fromCallable defers the mark until subscription, so it records the
                            // moment provisioning finished rather than the moment the chain was
                            // assembled.
                            marks.add(TimeSource.Monotonic.markNow())
                            Timber.d("[Connect-PERF] Provision Device: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                        })
                        .andThen(manager.setSBTime(readerInfo))
                        .andThen(Completable.fromCallable {
                            // Measured from the provisioning mark, so this covers setSBTime alone.
                            marks.add(TimeSource.Monotonic.markNow())
                            Timber.d("[Connect-PERF] SB Time: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                        })
                        .andThen(manager.runSecureBoardAnalytics())
                        .andThen(Completable.fromCallable {
                            marks.add(TimeSource.Monotonic.markNow())
                            Timber.d("[Connect-PERF] SB Analytics: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                        })
                        .andThen(manager.checkDeviceStatus(deviceInfo))
                        .andThen(Completable.fromCallable {
                            marks.add(TimeSource.Monotonic.markNow())
                            Timber.d("[Connect-PERF] Device Status: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                        })
                        .andThen(manager.updateReaderRomMetadata(deviceInfo))
                        .andThen(Completable.fromCallable {
                            marks.add(TimeSource.Monotonic.markNow())
                            Timber.d("[Connect-PERF] Rom Metadata: ${marks[marks.lastIndex] - marks[marks.lastIndex - 1]}")
                        })
                        .andThen(manager.configureReader(status))
                        .flatMap(ReadyStatusMapper(marks, manager))
                }
            }
            else -> Observable.just(status)
        }
    }
}

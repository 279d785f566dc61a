/*
 * Passes card reader statuses through unchanged, except Ready. A Ready status is replaced by one
 * built from the manager's teaLeaf, and that new status is stored as the manager's readerStatus.
 * On each Ready it also appends a time mark to the shared marks list and logs the time since the
 * previous mark and since the first one.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.service.converter.ConverterUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.time.TimeSource
import timber.log.Timber

internal class ReadyStatusMapper(
    val marks: MutableList<TimeSource.Monotonic.ValueTimeMark>,
    val manager: CloverReaderManagerImpl
): (CardReaderStatus) -> ObservableSource<out CardReaderStatus> {
    override fun invoke(it: CardReaderStatus): ObservableSource<out CardReaderStatus> {
        return when (it) {
            is CardReaderStatus.Ready -> {
                marks.add(TimeSource.Monotonic.markNow())
                // The list must already hold a mark before Ready arrives, because with one mark
                // marks.size - 2 is -1 and throws.
                Timber.d("[Connect-PERF] Configure Reader: ${marks[marks.size - 1] - marks[marks.size - 2]}")
                Timber.d("[Connect-PERF] Setup reader: ${marks[marks.size - 1] - marks[0]}")
                Observable.just(CardReaderStatus.Ready(ConverterUtil.mapReaderInfo(manager.teaLeaf)))
                    .doOnNext { status -> manager.readerStatus = status }
            }
            else -> Observable.just(it)
        }
    }
}

/*
 * Wraps the EligibilityConnector binding in an RxJava Observable. Each subscription builds its own
 * connector, binds, and emits the BinHandler once connected. It completes when the service
 * disconnects. The unbind action is attached to the emitter only when a value arrives; from then
 * on, disposing or completing the stream unbinds.
 */
package com.calvotro.sdk.v3.payment.client.emi

import android.content.Context
import com.calvotro.sdk.v3.binhandler.BinHandler
import com.calvotro.sdk.v3.payment.client.listener.Callback2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class EligibilityObservable(private val context: Context) {

    fun connectObservable(): Observable<BinHandler> {
        // just re-emits the context for every subscriber, so each subscription gets a fresh
        // connector; a refused bind throws inside create and reaches the subscriber as onError.
        return Observable.just(context)
                .map(::EligibilityConnector)
                .flatMap(ConnectFunction)
    }

    private object ConnectFunction : (EligibilityConnector) -> ObservableSource<BinHandler> {
        override fun invoke(client: EligibilityConnector): ObservableSource<BinHandler> {
            return Observable.create<BinHandler> { emitter -> subscribeClient(client, emitter) }
                    .observeOn(Schedulers.io())
        }

        private fun subscribeClient(client: EligibilityConnector, emitter: ObservableEmitter<BinHandler>) {
            // Attempt to connect to the service
            client.connect(EligibilityListener(emitter, client))
        }

        private fun disconnectClient(client: EligibilityConnector) {
            client.disconnect()
        }

        private class EligibilityListener(private val emitter: ObservableEmitter<BinHandler>, private val client: EligibilityConnector) : Callback2<BinHandler> {
            override fun onValue(value: BinHandler) {
                // Registered before onNext so a subscriber that disposes inside onNext still
                // unbinds; the emitter also disposes this after onComplete.
                emitter.setDisposable(Disposables.fromAction { disconnectClient(client) })
                if (!emitter.isDisposed()) emitter.onNext(value)
            }

            override fun onComplete() {
                if (!emitter.isDisposed()) emitter.onComplete()
            }
        }
    }
}

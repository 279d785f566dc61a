package com.calvotro.payment.core

import io.reactivex.Observable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

import javax.inject.Inject

/**
 * Event bus for payment component communication.
 * Does not replay events - subscribe before posting.
 */
class EventBus2 @Inject constructor() {

    /**
     * Serialized so that post may be called from several threads at once; a bare PublishProcessor
     * requires serial onNext calls.
     */
    private val events: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /**
     * Subscribers that attach after this call never see the event; there is no buffer or replay.
     */
    fun post(`object`: Any) {
        events.onNext(`object`)
    }

    /**
     * Each subscriber gets events posted only after it subscribes.
     */
    fun observe(): Observable<Any> {
        return events.toObservable()
    }
}

package com.calvotro.sdk.gosdk.core.domain.rx

import com.calvotro.sdk.gosdk.core.domain.model.ExceptionEvent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * EventBus to dispatching application wide events. The events are delivered to all the registered
 * listeners for that event.
 *
 * To create, extend EventBus.EventBusItem class, put extra information in it.
 * Use the instance of EventBus to post event to post any event
 *                             and subscribe for same event to get it delivered to subscriber.
 */

object EventBus {

    /**
     * Serialized so that onNext calls from several threads are delivered one at a time.
     */
    private var publishProcessor : FlowableProcessor<EventBusItem> =
      PublishProcessor.create<EventBusItem>().toSerialized()

    /**
     * Both public views are taken from the processor that exists when this object is initialised.
     */
    @JvmStatic
    val flowable: Flowable<EventBusItem> = publishProcessor as Flowable<EventBusItem>

    @JvmStatic
    val observable: Observable<EventBusItem> = publishProcessor.toObservable()

    @JvmStatic
    @Synchronized
    fun post(eventBusItem: EventBusItem) {
        // A completed processor ignores onNext, so it is replaced before the item is pushed.
        reSpawn()

        synchronized(publishProcessor) {
            // PublishProcessor delivers only to current subscribers: items posted with none are
            // lost. A Flowable subscriber that has not requested enough gets
            // MissingBackpressureException.
            publishProcessor.onNext(eventBusItem)
        }
    }

    /**
     * Utility function to push an Exception to the Event Bus
     * @param throwable: Exception to be pushed
     */
    @JvmStatic
    fun postException(throwable: Throwable) {
        post(ExceptionEvent(throwable))
    }

    /**
     * Utility function to push an Exception to the Event Bus
     * @param throwable: Exception to be pushed
     * @param tag: delimited prefix that would be helpful in triaging the log
     * @param developerMessage: developer friendly message that would assist in debugging
     */
    @JvmStatic
    fun postException(throwable: Throwable, tag: String, developerMessage: String) {
        post(ExceptionEvent(throwable, tag, developerMessage))
    }

    /**
     * Use this to check if there are any subscribers or not
     */
    fun hasSubscribers(): Boolean {
        // Useful before posting, since items sent while this is false reach no one.
        return publishProcessor.hasSubscribers()
    }

    interface EventBusItem

    /**
     * Recreate the PublishProcessor when it has completed.
     */
    @Synchronized
    private fun reSpawn() {
        synchronized(publishProcessor) {
            if (publishProcessor.hasComplete()) {
                publishProcessor = PublishProcessor.create<EventBusItem>().toSerialized()
            }
        }
    }
}

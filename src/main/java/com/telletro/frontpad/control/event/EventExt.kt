/*
 * Wraps the default EventBus so callers can post events and register or unregister subscribers
 * without touching the bus directly. The toast helpers post EventToast variants, and the loading
 * helper posts BaseUIState values. Each registration call checks isRegistered first, so repeating
 * it does nothing.
 */
package com.telletro.frontpad.control.event

import androidx.annotation.StringRes
import com.telletro.frontpad.transfer.http.BaseUIState

import org.greenrobot.eventbus.EventBus

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

fun Any.registerEvent() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

fun Any.unRegisterEvent() {
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}

fun postToastEvent(@StringRes stringRes: Int, isLongMessage: Boolean = false) {
    postEvent(EventToast.ToastResource(stringRes, isLongMessage))
}

fun postToastEvent(toastString: String, isLongMessage: Boolean = false) {
    postEvent(EventToast.ToastString(toastString, isLongMessage))
}

/**
 * Hiding the loading indicator is signalled by posting Success, so subscribers see the end of
 * loading as a success state.
 */
fun postLoadingEvent(show: Boolean) {
    if (show) {
        postEvent(BaseUIState.Processing)
    } else {
        postEvent(BaseUIState.Success)
    }
}

/*
 * Defines the closed set of toast payloads that are posted through EventBus. Three variants wrap a
 * prepared dialog state object. The other two carry a string resource id or plain text, each with
 * a long-duration flag that defaults to false.
 */
package com.telletro.frontpad.control.event

import androidx.annotation.StringRes
import com.telletro.frontpad.ui.style.DialogToastState
import com.telletro.frontpad.ui.style.ToastDialogAnnotatedStringState
import com.telletro.frontpad.ui.style.ToastDialogState

/**
 * Toast弹窗
 */
sealed class EventToast {
    class DialogToastString(
        val state: DialogToastState
    ) : EventToast()

    class ToastDialog(
        val state: ToastDialogState
    ): EventToast()

    class ToastDialogAnnotatedString(
        val state: ToastDialogAnnotatedStringState
    ) : EventToast()

    class ToastResource(
        @StringRes val stringRes: Int,
        val isLongMessage: Boolean = false
    ) : EventToast()

    class ToastString(
        val toastString: String,
        val isLongMessage: Boolean = false
    ) : EventToast()
}

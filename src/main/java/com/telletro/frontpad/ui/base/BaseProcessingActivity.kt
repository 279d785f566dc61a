/*
 * Hosts a subclass's Compose content beneath a shared layer of overlays: a processing dialog, a
 * long toast and hint dialogs. Events arrive through the two subscriber methods, which write
 * Compose state fields. setContent reads those fields, so each write recomposes and shows or hides
 * the matching overlay. Each overlay's dismiss callback writes its field back to the hidden or
 * default value. Subclasses supply only SetRealContent, and event registration runs from onCreate
 * to onDestroy.
 */
package com.telletro.frontpad.ui.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.registerEvent
import com.telletro.frontpad.control.event.unRegisterEvent
import com.telletro.frontpad.transfer.http.BaseUIState
import com.telletro.frontpad.ui.dialog.DialogProcessing
import com.telletro.frontpad.ui.dialog.DialogToast
import com.telletro.frontpad.ui.style.DialogToastState
import com.telletro.frontpad.ui.style.ToastDialogAnnotatedStringState
import com.telletro.frontpad.ui.style.ToastDialogMessage
import com.telletro.frontpad.ui.style.ToastDialogState
import com.telletro.frontpad.ui.style.ToastLongMessage
import com.telletro.frontpad.ui.style.ToastState
import com.telletro.frontpad.util.ext.toastLong
import com.telletro.frontpad.util.ext.toastShort
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open abstract class BaseProcessingActivity : AppCompatActivity() {

    /**
     * Backed by Compose state, so assigning it from an event handler recomposes the content block
     * and toggles the processing overlay.
     */
    private var isProcessing by mutableStateOf(false)

    private var toastState by mutableStateOf(ToastState())

    private var toastDialogState by mutableStateOf<ToastDialogState>(ToastDialogState.Hide)

    private var dialogToastState by mutableStateOf<DialogToastState>(DialogToastState.Hide)

    private var toastDialogWithAnnotatedStringState by mutableStateOf<ToastDialogAnnotatedStringState>(
        ToastDialogAnnotatedStringState.Hide,
    )

    /**
     * Drawn first inside the Box, so every overlay below is layered on top of it.
     */
    @Composable
    abstract fun SetRealContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unRegisterEvent in onDestroy; the subscriber methods only
        // change these fields between the two calls.
        registerEvent()
        setContent {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                SetRealContent()
                if (isProcessing) {
                    DialogProcessing()
                }
                // Dismissing resets to a fresh default ToastState, so the same message can be
                // shown again by a later event.
                ToastLongMessage(message = toastState, onDismiss = {
                    toastState = ToastState()
                })
                ToastDialogMessage(message = toastDialogState, onDismiss = {
                    toastDialogState = ToastDialogState.Hide
                })
                ToastDialogMessage(message = toastDialogState, onDismiss = {
                    toastDialogState = ToastDialogState.Hide
                })
                // Only HintText shows a dialog; Hide and any other state render nothing.
                when (dialogToastState) {
                    is DialogToastState.HintText -> {
                        dialogToastState.let {
                            // The cast is required because dialogToastState is a delegated
                            // property, which Kotlin cannot smart-cast even after the is check.
                            val content = (it as DialogToastState.HintText).hintText
                            DialogToast(
                                hint = content,
                            ) { dialogToastState = DialogToastState.Hide }
                        }
                    }

                    else -> {}
                }
                when (toastDialogWithAnnotatedStringState) {
                    is ToastDialogAnnotatedStringState.HintText -> {
                        toastDialogWithAnnotatedStringState.let {
                            // The same delegated-property cast, keeping the whole HintText so that
                            // both hintText and maxLines reach the dialog.
                            val content = (it as ToastDialogAnnotatedStringState.HintText)
                            DialogToast(
                                hint = content.hintText,
                                maxLines = content.maxLines,
                            ) { toastDialogWithAnnotatedStringState = ToastDialogAnnotatedStringState.Hide }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent()
    }


    @Subscribe
    fun onUIStateChange(uiState: BaseUIState) {
        // Any state other than Processing clears the overlay; for example Processing then Failed
        // hides it and also shows a long toast.
        isProcessing = uiState == BaseUIState.Processing
        if (uiState is BaseUIState.Failed) {
            // A null failure message still shows a toast, with empty text.
            toastLong(uiState.message ?: "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToastEvent(event: EventToast) {
        when (event) {
            is EventToast.ToastResource -> {
                if (event.isLongMessage) {
                    // Long messages go through Compose state to be drawn by ToastLongMessage,
                    // while short ones use toastShort directly without touching state.
                    toastState = ToastState(true, getString(event.stringRes))
                } else {
                    toastShort(event.stringRes)
                }
            }

            is EventToast.ToastString -> {
                if (event.isLongMessage) {
                    toastState = ToastState(true, event.toastString)
                } else {
                    toastShort(event.toastString)
                }
            }

            is EventToast.ToastDialog -> {
                // Dialog events replace the current state outright, so a newer event overrides one
                // that is still shown.
                toastDialogState = event.state
            }

            is EventToast.DialogToastString -> {
                dialogToastState = event.state
            }

            is EventToast.ToastDialogAnnotatedString -> {
                toastDialogWithAnnotatedStringState = event.state
            }
        }
    }
}

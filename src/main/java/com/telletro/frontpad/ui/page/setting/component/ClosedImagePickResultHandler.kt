/*
 * Turns the outcome of an image pick into either a saved closed image or a single user-facing
 * error message. Only a successful pick updates the model and runs the dismiss callback, and each
 * error branch leaves the view open. Some errors are reported by posting a toast event and others
 * by showing a toast directly through the context.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.content.Context

import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.constants.SUPPORT_IMAGE_TYPES
import com.telletro.frontpad.ui.widget.picker.PickImageResult
import com.telletro.frontpad.util.ext.toastShort

internal class ClosedImagePickResultHandler(
    private val settingModel: SettingsModel,
    private val onDismiss: () -> Unit,
    private val context: Context,
) : (PickImageResult) -> Unit {
    override operator fun invoke(it: PickImageResult) {
        if (it is PickImageResult.Ok) {
            settingModel.updateClosedImage(it.path)
            onDismiss()
        } else if (it is PickImageResult.ErrorPick) {
            postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
        } else if (it is PickImageResult.ErrorResolution) {
            context.toastShort(context.getString(R.string.toast_image_error_resolution))
        } else if (it is PickImageResult.ErrorMimeType) {
            postEvent(
                EventToast.ToastString(
                    context.getString(
                        R.string.pl_pick_image_type,
                        SUPPORT_IMAGE_TYPES.reduce { acc, s -> "$acc,$s" },
                    )
                )
            )
        } else if (it is PickImageResult.ErrorFileSize) {
            context.toastShort(context.getString(R.string.toast_image_error_size))
        } else if (it is PickImageResult.ErrorSave) {
            context.toastShort(context.getString(R.string.toast_image_error_save))
        }
    }
}

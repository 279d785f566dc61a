/*
 * Turns the result of an image pick into either a saved closed image or an error message. A
 * successful pick stores the path through the settings model and closes the sheet. Every error
 * case leaves the sheet open and reports the problem. Some errors post an EventToast, and others
 * call toastShort on the given context directly.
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

internal class LayoutClosedImagePickHandler(
    private val settingModel: SettingsModel,
    private val onDismiss: () -> Unit,
    private val context: Context,
) : (PickImageResult) -> Unit {
    override fun invoke(result: PickImageResult) {
        when (result) {
            is PickImageResult.Ok -> {
                settingModel.updateClosedImage(result.path)
                // Dismissal happens only on success, so after an error the user can pick again.
                onDismiss()
            }

            is PickImageResult.ErrorPick -> postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
            is PickImageResult.ErrorResolution -> {
                context.toastShort(context.getString(R.string.toast_image_error_resolution))
            }

            is PickImageResult.ErrorMimeType -> {
                // Joins the supported types with commas, so two entries a and b give "a,b". reduce
                // throws on an empty collection, so SUPPORT_IMAGE_TYPES must have at least one
                // entry.
                val supportTypes = SUPPORT_IMAGE_TYPES.reduce { total, next -> "$total,$next" }
                context.getString(R.string.pl_pick_image_type, supportTypes)
                    .also { errorMessage -> postEvent(EventToast.ToastString(errorMessage)) }
            }

            is PickImageResult.ErrorFileSize -> {
                context.toastShort(context.getString(R.string.toast_image_error_size))
            }

            is PickImageResult.ErrorSave -> context.toastShort(context.getString(R.string.toast_image_error_save))
        }
    }
}

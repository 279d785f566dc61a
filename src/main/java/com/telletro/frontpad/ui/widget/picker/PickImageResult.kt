/*
 * Outcome of an image pick: four fixed error states, an unsupported MIME type carrying the
 * rejected value, or a saved path.
 */
package com.telletro.frontpad.ui.widget.picker

sealed class PickImageResult {
    data object ErrorResolution : PickImageResult()
    data object ErrorSave : PickImageResult()
    data object ErrorPick : PickImageResult()
    data object ErrorFileSize : PickImageResult()
    class ErrorMimeType(val mime: String): PickImageResult()
    class Ok(val path: String): PickImageResult()
}

/*
 * Outcome of a video pick: fixed errors, a rejected MIME type, or a saved path with a first-frame
 * bitmap that may be null.
 */
package com.telletro.frontpad.ui.widget.picker

import android.graphics.Bitmap

sealed class PickVideoResult {
    data object ErrorSave : PickVideoResult()
    data object ErrorPick : PickVideoResult()
    data object ErrorFileSize : PickVideoResult()
    class ErrorMimeType(val mime: String): PickVideoResult()
    class Ok(val path: String, val firstFrame: Bitmap?): PickVideoResult()
}

/*
 * Accepted image and video extensions, size limits and default names for media files, plus a
 * helper that picks a power-of-two decode sample size.
 */
package com.telletro.frontpad.data.constants

import android.graphics.BitmapFactory

val SUPPORT_IMAGE_TYPES = listOf("png", "jpg", "webp", "jpeg", "heic")

const val DEFAULT_IMAGE_PATH = "--"

val DEFAULT_SAVE_NAME = "merchant_closed"

val DEFAULT_VIDEO_NAME = "merchant_banner"

//support only mp4
val SUPPORT_VIDEO_TYPES = listOf("mp4")

const val CLOSED_IMAGE_SIZE_EXPECT = 2 * 1024 * 1024

const val CLOSED_IMAGE_SIZE_MAX = 20 * 1024 * 1024

const val MAX_CLOSED_IMAGE_SIZE_TEXT = "2MB"


/**
 * Reads outWidth and outHeight, which must already be filled in, and doubles the factor while both
 * halves still exceed the target. For example, 4000x3000 scaled to 1000x750 gives halves of
 * 2000x1500; the factor goes from 1 to 2, then stops because 1500/2 is not greater than 750.
 */
fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1
    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2
        while (halfHeight / inSampleSize > reqHeight &&
            halfWidth / inSampleSize > reqWidth
        ) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

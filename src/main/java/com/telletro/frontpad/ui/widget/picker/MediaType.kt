/*
 * Maps each pickable media kind to its MIME wildcard pattern.
 */
package com.telletro.frontpad.ui.widget.picker

enum class MediaType(val type: String) {
    IMAGE("image/*"),
    VIDEO("video/*")
}

package com.telletro.frontpad.util

/**
 * Feature flags.
 */
object FeatureToggles {

    /**
     * Toggle for the "Happy Hour" discount feature.
     */
    const val ENABLE_HAPPY_HOUR: Boolean = false
}

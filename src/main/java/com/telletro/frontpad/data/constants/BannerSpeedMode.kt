package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

/**
 * Banner speed choices with a label resource and a slide interval of 9, 6 or 3 seconds.
 */
enum class BannerSpeedMode(val desc: Int, val interval: Long) {
    SLOW(R.string.slow, 9000L),
    NORMAL(R.string.normal, 6000L),
    FAST(R.string.fast, 3000L)
}

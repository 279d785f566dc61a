package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

/**
 * Pairs each banner mode with a label string and selected/unselected icons; NONE reuses IMAGE's
 * label and icons.
 */
enum class BannerMode(val desc:Int, val selIcon:Int, val icon:Int) {
    NONE(R.string.image_mode, R.drawable.v_ic_image_mode_sel, R.drawable.v_ic_image_mode),
    IMAGE(R.string.image_mode, R.drawable.v_ic_image_mode_sel, R.drawable.v_ic_image_mode),
    VIDEO(R.string.video_mode, R.drawable.v_ic_video_mode_sel, R.drawable.v_ic_video_mode),
}

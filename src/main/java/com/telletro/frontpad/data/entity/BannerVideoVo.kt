package com.telletro.frontpad.data.entity

/**
 * A banner video, by the path of its local file.
 */
data class BannerVideoVo(val path: String)

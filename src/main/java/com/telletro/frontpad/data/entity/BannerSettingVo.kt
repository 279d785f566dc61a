/*
 * Holds two sets of banner settings, one edited on the device and one received as remote settings,
 * each with its own modify time, and decides which set drives the banner. Each getter makes the
 * same choice. The local set wins when the remote mode is NONE or when the local time is equal to
 * or later than the remote time. Otherwise the remote set is used, falling back to local data when
 * the remote image list is empty or the remote video is null.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.R
import com.telletro.frontpad.data.constants.BannerMode
import com.telletro.frontpad.data.constants.BannerSpeedMode
import com.telletro.frontpad.ui.widget.banner.BannerData
import com.telletro.log.util.LogUtils

data class BannerSettingVo(
    val fadeInOut: Boolean = false,
    val bannerMode: BannerMode = BannerMode.IMAGE, //banner 模式 图片or视频 image or video or none
    val bannerSpeed: BannerSpeedMode = BannerSpeedMode.SLOW,
    val bannerImageList: List<String> = emptyList(), //banner 图片列表
    val bannerVideo: BannerVideoVo? = null, //banner 视频
    var bannerModifyTime: Long = 0L,

    val bannerModeRemote: BannerMode = BannerMode.IMAGE, //banner 模式 图片or视频
    val bannerSpeedRemote: BannerSpeedMode = BannerSpeedMode.SLOW,
    var bannerImageRemoteList: List<String> = emptyList(), //banner 图片列表
    var bannerVideoRemote: BannerVideoVo? = null, //banner 视频
    val bannerRemoteModifyTime: Long = 0L
) {
    /**
     * Maps local entries to banner items in order: a "--" entry becomes the built-in drawable and
     * any other string is taken as a file path, so an empty list gives an empty result.
     */
    fun getBannerList(): List<BannerData> {
        val resultList = ArrayList<BannerData>()
        bannerImageList.forEach {
            if (it == "--") {
                // "--" 表示使用默认的内置图片
                resultList.add(BannerData.Resource(R.drawable.bg_banner))
            } else {
                resultList.add(BannerData.File(it))
            }
        }
        return resultList
    }

    /**
     * 设置Banner的时候，获取Banner广告列表
     */
    fun getBannerListOnSettingBanner(): List<BannerData> {
        return if (bannerModeRemote == BannerMode.NONE) { //云端设置Banner为空
            getBannerList()
        } else {
            // A tie favours local data, so with both times at their default of 0 the local list is
            // returned.
            if (bannerModifyTime >= bannerRemoteModifyTime) {
                getBannerList()
            } else {
                val resultList = ArrayList<BannerData>()
                // Every remote entry is taken as a file path, and "--" gets no special handling
                // here.
                bannerImageRemoteList.forEach {
                    resultList.add(BannerData.File(it))
                }
                LogUtils.i("front", "remote image:${resultList.size}")
                // For example, a local time of 100, a remote time of 200 and no remote images give
                // the local list instead of an empty banner.
                if (resultList.isEmpty()) {
                    resultList += getBannerList()
                }
                resultList
            }
        }
    }

    fun getBannerListOnPlaying(): List<BannerData> {
        return if (bannerModeRemote == BannerMode.NONE) { //云端设置Banner为空
            getBannerList()
        } else {
            if (bannerModifyTime >= bannerRemoteModifyTime) {
                getBannerList()
            } else {
                val resultList = ArrayList<BannerData>()
                bannerImageRemoteList.forEach {
                    resultList.add(BannerData.File(it))
                }
                LogUtils.i("front", "remote image:${resultList.size}")
                if (resultList.isEmpty()) {
                    resultList += getBannerList()
                }
                resultList
            }
        }
    }

    fun getBannerVideoOnPlaying(): BannerVideoVo? {
        return if (bannerModeRemote == BannerMode.NONE) {
            bannerVideo
        }else{
            if (bannerModifyTime >= bannerRemoteModifyTime) {
                bannerVideo
            } else {
                // A null remote video falls back to the local one, which may itself be null.
                bannerVideoRemote ?: bannerVideo
            }
        }
    }

    fun getBannerModeOnPlaying(): BannerMode {
        return if (bannerModeRemote == BannerMode.NONE) {
            bannerMode
        }else{
            if (bannerModifyTime >= bannerRemoteModifyTime) {
                bannerMode
            } else {
                // This is reached only when the remote mode is not NONE, so this branch never
                // returns NONE.
                bannerModeRemote
            }
        }
    }
}

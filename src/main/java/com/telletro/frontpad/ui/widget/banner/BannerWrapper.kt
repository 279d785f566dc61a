/*
 * FrameLayout that hosts a horizontal ViewPager2 over the looping BannerAdapter and turns its
 * pages on a timer. A main-looper Handler message moves one page forward and re-posts itself, so a
 * single pending message keeps the loop alive. play and stopPlay add or remove that message, and
 * setData stops the loop, swaps the list, centers the pager and restarts it.
 */
package com.telletro.frontpad.ui.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class BannerWrapper(context: Context) : FrameLayout(context) {
    private val viewPager: ViewPager2
    /**
     * Delay between page turns in milliseconds; it is read each time a message is posted, so a new
     * value applies from the next turn.
     */
    private var mInterval: Long = 3000
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_UPDATE_BANNER -> {
                    val index = viewPager.currentItem
                    viewPager.setCurrentItem(index + 1, true)
                    sendEmptyMessageDelayed(WHAT_UPDATE_BANNER, mInterval)
                }
            }
        }
    }
    private val mTransformer = DepthAndBlurTransformer()
    private val bannerAdapter = BannerAdapter()

    init {
        viewPager = ViewPager2(context).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = bannerAdapter
            offscreenPageLimit = 3
            setPageTransformer(mTransformer)
        }
        addView(viewPager, LayoutParams(-1, -1))
    }

    fun setData(bannerList: List<BannerData>) {
        stopPlay()
        bannerAdapter.updateBanner(bannerList)
        bannerAdapter.notifyDataSetChanged()
        // Starting mid-range leaves room to scroll both ways: 3 banners give 3000 items, start
        // 1500, and 1500 % 3 = 0 shows the first banner.
        val startIndex = bannerAdapter.itemCount / 2
        viewPager.setCurrentItem(startIndex, false)
        play()
    }

    fun setInterval(interval: Long) {
        mInterval = interval
    }

    fun setAlphaChangeEnable(enable: Boolean) {
        mTransformer.setAlphaChangeEnable(enable)
    }

    fun stopPlay() {
        mainHandler.removeMessages(WHAT_UPDATE_BANNER)
    }

    fun play() {
        mainHandler.removeMessages(WHAT_UPDATE_BANNER)
        mainHandler.sendEmptyMessageDelayed(WHAT_UPDATE_BANNER, mInterval)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending message ends the loop once the view leaves the window; it resumes
        // only when play or setData runs again.
        mainHandler.removeMessages(WHAT_UPDATE_BANNER)
    }

    companion object {

        private const val WHAT_UPDATE_BANNER = 17
    }

}

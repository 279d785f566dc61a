/*
 * Draws a row of five rounded vertical bars, centred vertically, and highlights one bar at a time
 * to make a looping loading animation. While the view is attached, a main-looper Handler runs a
 * runnable every 200 ms. Each run moves the highlighted index on and invalidates the view, and
 * onDraw paints the active bar in one colour and the rest in another. Bar heights are read from
 * dimension resources at construction. onSizeChanged derives the even spacing that onDraw uses to
 * place the bars.
 */
package com.telletro.frontpad.ui.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.telletro.frontpad.R

class LoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    private val mBarCount = 5
    private var mBarWidth: Int = 10

    /**
     * Holds one height per bar index, filled in init; its length equals mBarCount, so the loop in
     * onDraw stays in bounds.
     */
    private var mBarHeights: IntArray = IntArray(mBarCount)
    private val mPaint: Paint = Paint()
    private var mCurrentIndex: Int = 0
    private var mBarSpacing: Int = 0

    private val mActiveColor = Color.parseColor("#FFB2BBDE")
    private val mInactiveColor = Color.parseColor("#FFE2E8FA")

    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after each step, so a single post keeps the cycle going until
     * removeCallbacks; with 5 bars the index wraps from 4 back to 0.
     */
    private val mUpdateRunnable: Runnable = object : Runnable {
        override fun run() {
            mCurrentIndex = (mCurrentIndex + 1) % mBarCount
            this@LoadingView.invalidate()
            mHandler.postDelayed(this, UPDATE_INTERVAL)
        }
    }

    companion object {
        private const val UPDATE_INTERVAL = 200L
    }

    init {
        mPaint.isAntiAlias = true
        // The styled array is only used to reach resources, but it must still be recycled, hence
        // the finally.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0)
        try {
            mBarHeights[0] = ta.resources.getDimensionPixelSize(R.dimen.front_20px)
            mBarHeights[1] = ta.resources.getDimensionPixelSize(R.dimen.front_20px)
            mBarHeights[2] = ta.resources.getDimensionPixelSize(R.dimen.front_30px)
            mBarHeights[3] = ta.resources.getDimensionPixelSize(R.dimen.front_40px)
            mBarHeights[4] = ta.resources.getDimensionPixelSize(R.dimen.front_30px)
        } finally {
            ta.recycle()
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w
        mViewHeight = h
        // Splits the width left over after the bars into mBarCount + 1 equal gaps; width 100 with
        // 5 bars of 10 gives (100 - 50) / 6 = 8, and the truncated remainder ends up at the right
        // edge.
        mBarSpacing = (mViewWidth - mBarWidth * mBarCount) / (mBarCount + 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mHandler.post(mUpdateRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending post stops the self-rescheduling loop once the view leaves the
        // window.
        mHandler.removeCallbacks(mUpdateRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until mBarCount) {
            // With spacing 8 and width 10, bar 0 spans 8..18, bar 1 spans 26..36 and bar 4 spans
            // 80..90.
            val left = mBarSpacing + i * (mBarWidth + mBarSpacing)
            // Centres each bar vertically: height 40 in a 100-pixel view gives top 30 and bottom
            // 70; a corner radius of half the bar width rounds the ends.
            var top = mViewHeight / 2 - mBarHeights[i]/2
            var right = left + mBarWidth
            var bottom = top + mBarHeights[i]
            mPaint.color = if (i == mCurrentIndex) mActiveColor else mInactiveColor
            canvas.drawRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mBarWidth / 2f, mBarWidth / 2f, mPaint)
        }
    }
}

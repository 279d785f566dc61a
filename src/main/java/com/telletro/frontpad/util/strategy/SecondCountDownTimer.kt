/*
 * Wraps Android's CountDownTimer to report whole seconds left. It ticks every 1000 ms and calls
 * onTimeDown(0) when the countdown finishes. start cancels any running timer before it creates a
 * new one, so each instance has only one live countdown.
 */
package com.telletro.frontpad.util.strategy

import android.os.CountDownTimer

/**
 * [countDownSeconds] 倒计时的时长，单位为秒
 * [onTimeDown] tick事件，间隔时间：[countDownInterval]，剩余时间四舍五入到秒
 */
class SecondCountDownTimer(
    private val countDownSeconds: Int,
    private val onTimeDown: (second: Int) -> Unit
) {

    private var timer: CountDownTimer? = null
    private val countDownInterval = 1000L

    fun start() {
        timer?.cancel()
        timer = MyCountdownTimer(countDownSeconds * 1000L, countDownInterval).also { it.start() }
    }

    fun cancel() {
        timer?.cancel()
    }

    inner class MyCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            onTimeDown.invoke(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            val time = (millisUntilFinished / countDownInterval).toInt()
            // Rounds to the nearest second. With 2600 ms left, time is 2 and the remainder 600 is
            // over 500, so 3 is reported.
            if ((millisUntilFinished % countDownInterval) > countDownInterval / 2) {
                onTimeDown.invoke((time + 1))
            } else {
                onTimeDown.invoke(time)
            }
        }
    }

}

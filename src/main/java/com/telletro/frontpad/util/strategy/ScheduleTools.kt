/*
 * Keeps named periodic jobs on a three-thread scheduled executor and maps each key to its
 * ScheduledFuture so the job can be cancelled later. start, stopTask and clearAllTask are all
 * synchronized on the object, so only one caller changes the map at a time. A key maps to at most
 * one live job, because start cancels and removes any old entry before it stores the new future.
 */
package com.telletro.frontpad.util.strategy

import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 计时器工具
 */
object ScheduleTools {

    private const val TAG = "ScheduleTools"

    //队列集合，存储所有执行中的任务
    private val mTaskQueue = HashMap<String, ScheduledFuture<*>>()

    //自定义定时器线程
    private val scheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(3, object : ThreadFactory {

        private val threadSequence = AtomicInteger(1)

        override fun newThread(runnable: Runnable?): Thread {
            val thread = Thread(runnable)
            thread.name = "TimerTools-${threadSequence.getAndIncrement()}"
            return thread
        }
    }).also {
        it.continueExistingPeriodicTasksAfterShutdownPolicy = false
        // Cancelled futures leave the executor queue at once, and periodic jobs do not keep
        // running after the executor is shut down.
        it.removeOnCancelPolicy = true
    }

    /**
     * 开始定时任务
     * @param key 任务ID，根据key来删除任务
     * @param forceRestart 如果任务已存在，强制重启
     * @param delay 初始延时时间
     * @param interval 任务间隔时间
     * @param runnable 执行任务线程
     */
    @JvmStatic
    @Synchronized
    fun start(
        key: String,
        forceRestart: Boolean,
        delay: Long,
        interval: Long,
        runnable: Runnable
    ) {
        // Without forceRestart an existing key stays running and the new runnable is dropped, so
        // calling start("a", false, ...) twice schedules one job. The interval counts from the end
        // of one run to the start of the next.
        if (forceRestart || !mTaskQueue.containsKey(key)) {
            //停止老的任务
            stopTask(key)
            //开启新的任务
            val future = scheduledThreadPoolExecutor.scheduleWithFixedDelay(
                runnable,
                delay,
                interval,
                TimeUnit.MILLISECONDS
            )
            mTaskQueue[key] = future
        }
    }

    /**
     * 停止定时任务
     * @param keys 任务ID，根据key来删除任务
     */
    @JvmStatic
    @Synchronized
    fun stopTask(vararg keys: String) {
        keys.forEach {
            val future = mTaskQueue.remove(it)
            // cancel(true) also interrupts the worker thread if the job is running at that moment.
            if (future != null && !future.isCancelled) {
                // 尝试取消任务
                future.cancel(true)
            }
        }
    }

    /**
     * 移除所有任务
     */
    @JvmStatic
    @Synchronized
    fun clearAllTask() {
        for ((_, future) in mTaskQueue) {
            if (!future.isCancelled) {
                // 尝试取消任务
                future.cancel(true)
            }
        }
        mTaskQueue.clear()
    }

}

/*
 * Wraps ScheduleTools with a fixed key and interval for each of four repeating jobs. These are
 * server reconnection every 60 s, business-time checks every 1 s, main-server search every 10 s
 * and no-operation detection every 90 s. Each start method passes its key, then two timing values
 * and the runnable, to ScheduleTools.start. The matching stop method passes the same key to
 * stopTask, so the key is what ties a stop to its start.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.util.strategy.ScheduleTools

object ScheduleDefine {

    // 重连服务器间隔
    private const val INTERVAL_RECONNECT_NETTY: Long = 60_000L

    // check business time INTERVAL: 1s
    private const val INTERVAL_CHECK_BUSINESS_TIME: Long = 1_000L

    // search main server
    private const val INTERVAL_SEARCH_SERVER: Long = 10_000L

    // 无操作心跳间隔
    private const val INTERVAL_NO_OPERATION: Long = 90_000L

    // 重连服务器次数
    const val MAX_RECONNECT_SERVER_TIMES: Int = 10

    // Search server tag
    private const val KEY_SEARCH_SERVER: String = "key_search_server"

    // 重连服务器任务标识
    private const val KEY_TASK_RECONNECT: String = "key_task_reconnect"

    // 营业时间检测任务标识
    private const val KEY_CHECK_BUSINESS_TIME: String = "key_check_business_time"

    // 无操作检测任务标识
    private const val KEY_TASK_NO_OPERATION: String = "key_task_no_operation"

    /**
     * Unlike the other tasks, this one passes the 90 s interval in both timing slots instead of 0L
     * first.
     */
    fun startNoOperationDetection(runnable: Runnable) {
        ScheduleTools.start(
            KEY_TASK_NO_OPERATION,
            true,
            INTERVAL_NO_OPERATION,
            INTERVAL_NO_OPERATION,
            runnable
        )
    }

    fun stopNoOperationDetection() {
        ScheduleTools.stopTask(KEY_TASK_NO_OPERATION)
    }

    /**
     * Repeats every 60 s under KEY_TASK_RECONNECT until stopConnectTask cancels it by that same
     * key.
     */
    fun startConnectTask(runnable: Runnable) {
        ScheduleTools.start(
            KEY_TASK_RECONNECT,
            true,
            0L,
            INTERVAL_RECONNECT_NETTY,
            runnable
        )
    }

    fun stopConnectTask() {
        ScheduleTools.stopTask(KEY_TASK_RECONNECT)
    }

    /**
     * Runs under KEY_CHECK_BUSINESS_TIME, so only a stopTask call with that key ends it.
     */
    fun startCheckBusinessTime(runnable: Runnable) {
        ScheduleTools.start(
            KEY_CHECK_BUSINESS_TIME,
            true,
            0L,
            INTERVAL_CHECK_BUSINESS_TIME,
            runnable
        )
    }

    fun startSearchServer(runnable: Runnable) {
        ScheduleTools.start(
            KEY_SEARCH_SERVER,
            true,
            0L,
            INTERVAL_SEARCH_SERVER,
            runnable
        )
    }

    fun stopSearchServer() {
        ScheduleTools.stopTask(KEY_SEARCH_SERVER)
    }

}

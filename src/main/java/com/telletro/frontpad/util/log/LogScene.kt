/*
 * Enumerates the scenes an operation log entry can belong to, grouped by flow: batch, payment, tip
 * adjustment, void or refund, plus settings, crashes and an unknown fallback. Each constant
 * carries a display text in explain, which LogSceneAdapter uses as its JSON form. Each constant
 * also overrides needLogLevel to give the level that scene asks for.
 */
package com.telletro.frontpad.util.log

/**
 * The explain text is the serialized identity of a scene, because LogSceneAdapter reads a value
 * back by matching this text. Each text must therefore stay unique, and renaming one makes values
 * stored under the old text fail to read.
 */
enum class LogScene(val explain: String) {
    UNKNOWN("未知") {
        override fun needLogLevel(): Int = 4
    },

    /**
     * batch
     */
    BATCH("Batch") {
        override fun needLogLevel(): Int = 4

    },

    /**
     * 小费调整
     */
    TIP_ADJUST("小费调整") {
        override fun needLogLevel(): Int = 4
    },

    /**
     * void refund
     */
    VOID("Void或Refund") {
        override fun needLogLevel(): Int = 4
    },

    /**
     * 支付
     */
    PAY("支付") {
        override fun needLogLevel(): Int = 4
    },

    /**
     * 整个下单
     */
    ORDER("下单") {
        override fun needLogLevel(): Int = 4
    },

    /** 收到batch指令 */
    RECEIVE_CMD_BATCH("收到Batch指令") {
        override fun needLogLevel(): Int = 4
    },

    /** 用户确认batch */
    USER_CLICK_BATCH("用户确认Batch") {
        override fun needLogLevel(): Int = 4
    },

    /** Batch开始 */
    BATCH_START("Batch开始") {
        override fun needLogLevel(): Int = 4
    },

    /** Batch成功 */
    BATCH_SUCCESS("Batch成功") {
        override fun needLogLevel(): Int = 4
    },

    /** Batch失败 */
    BATCH_FAIL("Batch失败") {
        // Batch failures ask for level 5, while the payment, tip and void failure scenes below ask
        // for 6.
        override fun needLogLevel(): Int = 5
    },

    /** Batch记录写入成功 */
    BATCH_RECORD_SUCCESS("Batch记录写入成功") {
        override fun needLogLevel(): Int = 4
    },

    /** Batch记录写入失败 */
    BATCH_RECORD_FAIL("Batch记录写入失败") {
        override fun needLogLevel(): Int = 5
    },

    /** Batch整体完成 */
    BATCH_COMPLETED("Batch整体完成") {
        override fun needLogLevel(): Int = 4
    },


    /** 发起支付 */
    PAY_START("发起支付") {
        override fun needLogLevel(): Int = 4
    },

    /**  支付发起前该输入的金额都输入完。 */
    PAY_PREPARE("支付金额输入完成") {
        override fun needLogLevel(): Int = 4
    },

    /** 支付中 */
    PAY_PROCESSING("支付中") {
        override fun needLogLevel(): Int = 4
    },

    /** 支付完成 */
    PAY_COMPLETED("支付完成") {
        override fun needLogLevel(): Int = 4
    },

    /** 支付部分完成 */
    PAY_COMPLETED_PARTLY("支付部分完成") {
        // A partly completed payment asks for 5, between the 4 of a full completion and the 6 of
        // PAY_FAIL.
        override fun needLogLevel(): Int = 5
    },


    PAY_FAIL("支付失败") {
        override fun needLogLevel(): Int = 6
    },

    PAY_CANCEL("支付取消") {
        override fun needLogLevel(): Int = 4
    },

    PAY_RECORD_WRITE_FAIL("支付记录写入失败") {
        override fun needLogLevel(): Int = 6
    },

    PAY_RECORD_WRITE_SUCCESS("支付记录写入成功") {
        override fun needLogLevel(): Int = 4
    },


    /** 用户点击调小费 */
    TIP_ADJUST_USER_CLICK("用户点击调小费") {
        override fun needLogLevel(): Int = 4
    },

    /** 收到调小费指令 */
    RECEIVE_CMD_TIP_ADJUST("收到调小费指令") {
        override fun needLogLevel(): Int = 4
    },

    TIP_ADJUST_START("小费调整开始") {
        override fun needLogLevel(): Int = 4

    },


    TIP_ADJUST_REQUEST_PERMISSION("申请小费调整权限") {
        override fun needLogLevel(): Int = 4

    },

    TIP_ADJUST_COMPLETED("小费调整完成") {
        override fun needLogLevel(): Int = 4
    },



    TIP_ADJUST_FAIL("小费调整失败") {
        override fun needLogLevel(): Int = 6
    },

    TIP_ADJUST_RECORD_WRITE_FAIL("小费调整记录写入失败") {
        override fun needLogLevel(): Int = 6
    },

    TIP_ADJUST_RECORD_WRITE_SUCCESS("小费调整记录写入成功") {
        override fun needLogLevel(): Int = 4
    },


    /** 用户点击调Void或Refund */
    VOID_USER_CLICK("用户点击Void或Refund") {
        override fun needLogLevel(): Int = 4

    },


    /** 收到调Void或Refund */
    RECEIVE_CMD_VOID("收到Void或Refund指令") {
        override fun needLogLevel(): Int = 4
    },


    VOID_START_BANK("Void或Refund银行卡开始") {
        override fun needLogLevel(): Int = 4

    },

    // 银行卡处理成功

    VOID_SUCCESS_BANK("Void或Refund银行卡成功") {
        override fun needLogLevel(): Int = 4
    },

    // 银行卡处理失败

    VOID_FAIL_BANK("Void或Refund银行卡失败") {
        override fun needLogLevel(): Int = 6
    },

    // 银行卡记录写入失败

    VOID_RECORD_WRITE_FAIL_BANK("Void或Refund银行卡记录写入失败") {
        override fun needLogLevel(): Int = 6
    },

    // 银行卡记录写入成功

    VOID_RECORD_WRITE_SUCCESS_BANK("Void或Refund银行卡记录写入成功") {
        override fun needLogLevel(): Int = 4
    },

    // codePay midId 不一样

    CODE_PAY_MID_DIFFERENT("CodePayMid不同") {
        // A CodePay midId mismatch is logged at 5, the same level as a batch failure rather than a
        // payment failure.
        override fun needLogLevel(): Int = 5
    },

    SETTING("Kiosk Setting") {
        override fun needLogLevel(): Int = 4
    },

    CRASH("Kiosk CRASH") {
        // Crash shares the highest level used here, 6, with the payment, tip and void failures.
        override fun needLogLevel(): Int = 6
    };

    /**
     * Every constant must override this; the levels returned are 4, 5 or 6, with 4 for ordinary
     * progress steps.
     */
    abstract fun needLogLevel(): Int

}

/*
 * Lists the log modules, each with an integer code and a Chinese and an English label. Codes run
 * from 1 to 11 for business areas, then 100 for crash, 101 for setting and 1001 for other. BATCH
 * and VOID use English text in both labels.
 */
package com.telletro.log.data

enum class LogModuleEnum(val type: Int, val descriptionZh: String, val descriptionEn: String) {

    /**
     * 打印
     */
    PRINT(1, "打印", "print"),

    /**
     * 支付
     */
    PAY(2, "支付", "pay"),

    /**
     * 连接
     */
    CONNECT(3, "连接", "connect"),

    /**
     * 订单
     */
    ORDER(4, "订单", "order"),

    /**
     * 桌台
     */
    TABLE(5, "桌台", "table"),

    /**
     * 菜单
     */
    MENU(6, "菜单", "menu"),

    /**
     * 礼品卡
     */
    GIFT(7, "礼品卡", "GiftCard"),

    /**
     * 会员
     */
    MEMBER(8, "会员", "member"),

    /**
     * 调整小费
     */
    TIP_ADJUST(9, "调整小费", "adjustTip"),

    /**
     * 收银批次
     */
    BATCH(10, "batch", "batch"),
    /**
     * 作废
     */
    VOID(11, "Void", "Void"),

    /**
     * 崩溃
     */
    CRASH(100, "崩溃", "crash"),
    /**
     * 设置
     */
    SETTER(101, "设置", "setting"),

    /**
     * Other
     */
    OTHER(1001, "其它", "other"),
}

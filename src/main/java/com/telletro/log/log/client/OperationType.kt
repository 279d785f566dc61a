/*
 * Lists the operation kinds a log entry can record, each paired with a Chinese label. That label,
 * not the constant name, is what the Gson adapter writes and matches on reading.
 */
package com.telletro.log.log.client

/**
 * 操作类型枚举
 * 
 * 定义系统中所有可记录的操作类型
 * 
 * @property description 操作类型的中文描述
 */
enum class OperationType(
    val description: String
) {
    // 订单操作
    ORDER_JOIN("开始订单操作"),

    // 菜品操作
    DISH_ADD("添加菜品"),
    /**
     * Each description serves as the stored identifier, so it must stay unique and unchanged for
     * saved JSON to read back.
     */
    DISH_REMOVE("移除菜品"),
    DISH_CHANGE_PRICE("修改菜品价格"),
    DISH_APPLY_DISCOUNT("菜品折扣"),
    DISH_CHANGE_REQUIREMENT("修改菜品要求"),
    DISH_REFUND("退菜"),
    DISH_CHANGE_QUANTITY("修改菜品数量"),
    DISH_CHANGE_WEIGHT("修改菜品重量"),
    DISH_SPLIT_BATCH("拆分菜品（批量）"),
    DISH_MOVE_BATCH("移动菜品（批量）"),
    DISH_DELETE_ALL_UNORDERED("移除所有未下单菜品"),

    // 订单状态操作
    ORDER_PAYMENT("订单支付"),
    ORDER_FREE_TAX("订单免税"),
    ORDER_ADD_NOTE("添加订单备注"),
    ORDER_CANCEL("取消订单"),
    ORDER_VOID_PAYMENT("撤销支付"),
    ORDER_APPLY_DISCOUNT("订单折扣"),
    ORDER_MERGE("合并订单"),
    ORDER_ADD_SPLIT("新增子单"),
    ORDER_DELETE_SPLIT("删除子单"),
    ORDER_CANCEL_SPLIT("取消拆单"),

    // 打印操作
    ORDER_PRINT("打印订单"),
    ORDER_PRINT_UNPAID("打印未支付订单"),

    // 其他操作
    ORDER_UPDATE_CUSTOMER("修改顾客信息"),
    ORDER_USE_COUPON("使用优惠券"),
    ORDER_CANCEL_COUPON("取消使用优惠券"),
    ORDER_UPDATE_NOTE("修改订单备注"),
    ORDER_SWITCH_TYPE("切换订单类型"),
    ORDER_SET_G_TIP("设置Gtip"),
    ORDER_UPDATE_MEMBER_INFO("修改会员信息");

    /**
     * For DISH_REFUND this yields DISH_REFUND（退菜）, using full-width parentheses.
     */
    override fun toString(): String = "$name（$description）"
}

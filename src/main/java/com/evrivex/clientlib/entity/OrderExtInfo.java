/*
 * Plain holders of extra order data, at the order level and, in the nested class, at each order
 * line; fields are public and read and written directly.
 */
package com.evrivex.clientlib.entity;

public class OrderExtInfo {
    //订单头部折扣%
    public String grantDiscountPercent  = "0";
    public String grantDiscountApplyId = "0";
    public String pickupStatus = "0";
    public String pickupUpdateTime = "0";
    public int pickupCallCount = 0;

    public String occupiedOrderNos  = "";


    //热卖时间头部
    public Long happyHourId = null;
    public Integer happyHourSceneType = null;
    public String happyHourDiscountPercent = null;

    public static class OrderItemExtInfo {
        public boolean isDelayed  = false;

        public String moveUser  = "";
        public String moveFromTableNo  = "";
        public String moveFromOrderNo  = "";

        public String weightNo  = "";
        public int isPayFirst  = 0;
        //发送餐食的菜品属性
        public String mealSendOperatorName  = "";
        public String mealVoidOpId  = "";
        public String mealVoidOperatorName  = "";
        public long mealVoidOperatorTime  = 0;

        //0默认内用，1 外带
        public int isTogo = 0;

        //热卖时间行里面
        public Long happyHourId = null;
        public String happyHourDiscountPercent = null;
        public Integer happyHourSceneType = null;


        //spendfree 行里面
        public Long spendFreeId = null;
        public Long spendFreeMinimumAmount = null;
        public Integer spendFreeCrowd = null;

        // 积分兑换行标记（pointsMealId > 0 表示此行为积分兑换虚拟行）
        public Long pointsMealId = null;
        // 此行使用的积分数
        public Integer points = null;

        /**
         * True only for a non-null, positive pointsMealId: null or 0 gives false, 5 gives true.
         * The null test runs first so the unboxing in the comparison never throws.
         */
        public boolean isPointsRedeem() {
            return pointsMealId != null && pointsMealId > 0;
        }
    }
}

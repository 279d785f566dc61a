/*
 * Holds a merchant's points settings, all nullable, and turns their numeric flags into booleans
 * where null or a value of zero or below means off. The minimum-points, minimum-amount and
 * excluded-activity checks restrict only when pointsLimitEnable is positive; otherwise they pass
 * or report no conflict.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.util.cents2dollar
import java.math.BigDecimal

data class PointsSettingVO(val merchantID: Long? = null, // 商户id
                           val earnNum: Long? = null, // 返点数
                           val expireTime: String? = null, // 过期时间
                           val expireType: Long? = null, // 积分过期时间类型，1次日，2次月，3次年
                           val obtainTime: Long? = null, // 积分返点或获取时间(自订单完成起,单位天)
                           val obtainType: Long? = null, // // 积分返点或获取权益，1快速返点，2冻结后返点
                           val orderObtainEnable: Long? = null, // 是否订单积分返点
                           val orderRefundDeductEnable: Long? = null, // 是否订单退款扣除积分
                           val pointsEnable: Long? = null, // 积分功能是否开启
                           val redeemEnable: Long? = null, // 是否开启积分优惠
                           val redeemNum: Double? = null, // 每多少积分可以抵扣一次（单位：美元）
                           val pointsLimitEnable:Int?=null,// 积分限制是否启用
                           val minAmount:Int?=null,// 积分限制无积分抵用最低金额，用于判断C端积分是否可用
                           val minPoints:Int?=null,// 积分限制积分优惠最低积分多少，用于判断C端积分是否可用
                           val maxPoints:Int?=null,// 积分抵扣最大积分值, 单位：分
                           val excludedActivities:String?=null //不可用活动,1:满减配置的活动
)
{
    fun isPointsEnable(): Boolean {
        // Each flag getter returns true only for a positive value, so null, 0 and negatives all
        // mean disabled.
        pointsEnable?.let { return it > 0 }
        return false
    }

    //订单返积分
    fun isPointsObtainEnable():Boolean{
        orderObtainEnable?.let { return it > 0 }
        return false
    }
    //是否开启积分优惠功能
    fun isPointsRedeemEnable(): Boolean {
        redeemEnable?.let {
            // A null redeemNum counts as 0.0, so redeeming stays off unless a positive rate is
            // also set.
            return it>0 && BigDecimal(redeemNum?:0.0)>BigDecimal.ZERO
        }
        return false
    }
    //是否开启积分扣除
    fun isPointsRefundDeductEnable(): Boolean{
        orderRefundDeductEnable?.let { return it > 0 }
        return false

    }

    fun isPointsLimitEnable():Boolean{
        pointsLimitEnable?.let { return it>0 }
        return false
    }

    //是否满足积分无优惠金额和积分优惠金额 同时满足
    fun isMeetPointsAndAmountLimit(userPoints: BigDecimal, orderAmount: BigDecimal):Boolean{
        // Both minimums must hold; with limits disabled each check passes on its own.
        val meetPoint=isMeetPointsLimit(userPoints)
        val meetAmount=isMeetAmountLimit(orderAmount)
        return meetAmount && meetPoint
    }

    //是否满足最小积分数量
    fun isMeetPointsLimit(userPoints: BigDecimal):Boolean{
        val pointsLimit:BigDecimal=BigDecimal(minPoints?:0)
        if (isPointsLimitEnable()){
            // A minPoints that is null, zero or negative sets no minimum; with minPoints 500, 499
            // points fail and 500 pass.
            return pointsLimit<=BigDecimal.ZERO || userPoints>=pointsLimit
        }
        return true

    }
    //是否满足最小消费额度
    fun isMeetAmountLimit(orderAmount: BigDecimal):Boolean{
        // minAmount goes through cents2dollar and the result is parsed as a BigDecimal; a null
        // minAmount becomes "0", which sets no minimum.
        val amountLimit:BigDecimal=BigDecimal(minAmount?.let { cents2dollar(it) }?:"0")
        return !isPointsLimitEnable() || amountLimit<=BigDecimal.ZERO || orderAmount>=amountLimit
    }

    //是否存在活动冲突的情况，只有开启积分满足最小和最大限制功能才验证
    fun isActivitieConflict(hasHappyHour:Boolean,hasCoupon:Boolean):Boolean{
        val excludedActivityIds = excludedActivitiesArray()
        // Activity id 1 conflicts with happy hour and id 2 with coupons; with limits off no
        // conflict is reported.
        if (isPointsLimitEnable()){
            if (hasHappyHour){
                if (excludedActivityIds.any { it==1 }){
                    return true
                }
            }
            if (hasCoupon){
                if (excludedActivityIds.any { it==2  }){
                    return true
                }
            }
        }
        return false
    }

    private fun excludedActivitiesArray():List<Int>{
        // Splits on commas and turns empty pieces into 0, so "1,,2" gives [1, 0, 2]; a non-numeric
        // piece makes toInt throw.
        return excludedActivities?.split(',')?.map { if (it.isNotEmpty()) it.toInt() else 0 }?: emptyList()
    }

}

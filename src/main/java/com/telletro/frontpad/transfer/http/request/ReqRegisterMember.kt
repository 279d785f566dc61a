package com.telletro.frontpad.transfer.http.request

/**
 * 注册会员请求实体类
 *
 * @property merchantId 商户ID
 * @property mobile 手机号
 * @property birthday 生日
 * @property firstName 名字
 * @property lastName 姓氏
 * @property sex 性别
 */
data class ReqRegisterMember(
    val merchantId: String,
    val mobile: String = "",
    val birthday: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val sex: Int = 0,
)

package com.telletro.frontpad.transfer.http.request

/**
 * 登录请求实体类
 */
data class ReqLogin(val merchantId: String, val mobile: String, val ver: String)

package com.telletro.log.http

import kotlinx.coroutines.flow.Flow

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 接口-接口地址集中管理的地方
 */
interface HttpApi {

    /**
     * 上传日志
     */
    @POST("common/station/log")
    fun uploadLog(@Body jsonRequestBody: RequestBody): Flow<ResponseBean<Any>?>

}

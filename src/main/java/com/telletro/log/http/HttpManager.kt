/*
 * Builds and holds the shared OkHttp client and creates Retrofit instances from it. One of the
 * init overloads must run first to set the base client, and changeOkHttpClient then rebuilds that
 * client. newRetrofit builds on a copy of the base client that adds a language header and body
 * logging, and it adds Flow call adapting and Gson conversion.
 */
package com.telletro.log.http

import android.content.Context
import android.util.Log

import com.coder.vincent.sharp_retrofit.call_adapter.flow.FlowCallAdapterFactory
import com.telletro.frontpad.transfer.http.retrofit.core.HttpsFactory
import com.telletro.log.http.interceptor.DefaultInterceptorFactory
import com.telletro.log.http.interceptor.IInterceptorFactory
import com.telletro.log.util.DeviceUtils

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * http 常规配置
 *
 */
object HttpManager {

    /**
     * Either init overload sets this, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseOkHttpClient: OkHttpClient

    // call 超时时间
    private const val TIME_OUT = 10 //s


    @JvmStatic
    fun init (context: Context, factory: IInterceptorFactory = DefaultInterceptorFactory()) {
        // Adds the user agent, app version and device serial to every request, reading the last
        // two from DeviceUtils each time the interceptor runs.
        val headerInterceptor = Interceptor { chain ->
            val builder = chain.request().newBuilder().addHeader("userAgent", "com.evrivex")

             builder.addHeader("pad-version", DeviceUtils.getAppVersionName(context))
             builder.addHeader("pos-sn", DeviceUtils.getSN(context))

            chain.proceed(builder.build())
        }

        baseOkHttpClient = HttpsFactory().run {
            OkHttpClient.Builder()
                .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .apply {
                    // Factory interceptors are added before the header interceptor, so they run
                    // ahead of it on each call.
                    interceptors().addAll(factory.interceptors)
                    networkInterceptors().addAll(factory.networkInterceptors)

                    addInterceptor(headerInterceptor)
                }
                .build()
        }
    }

    private fun getOkHttpClient(): OkHttpClient {
        return baseOkHttpClient.newBuilder()
            .addInterceptor(headerInterceptor())
            .addInterceptor(loggingInterceptor())
            .build()
    }

    /**
     * Uses the given client as is, so the device header interceptor from the other overload is not
     * added.
     */
    @JvmStatic
    fun init(client: OkHttpClient) {
        baseOkHttpClient = client
    }

    @JvmStatic
    fun changeOkHttpClient(block: OkHttpClient.Builder.() -> Unit) {
        // Only Retrofit instances built afterwards see the change, because newRetrofit copies the
        // client when it is called.
        baseOkHttpClient = baseOkHttpClient.newBuilder().apply(block).build()
    }

    @JvmStatic
    fun newRetrofit(baseUrl: String): Retrofit {
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .client(getOkHttpClient())
            .addCallAdapterFactory(FlowCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit
    }

    /**
     * 设置公共参数
     */
    private fun headerInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val builder = originalRequest.newBuilder()

            // This is a fixed false, so every request gets lang en.
            val isChinese = false

            if (isChinese) {
                builder.addHeader("lang", "zh-hans")
            } else {
                builder.addHeader("lang", "en")
            }

            chain.proceed(builder.build())
        }
    }

    /**
     * 日志拦截器
     */
    private fun loggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor { message -> Log.d("OK-HTTP", message) }
            .setLevel(HttpLoggingInterceptor.Level.BODY)
    }

}

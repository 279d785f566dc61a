/*
 * Builds one shared base OkHttpClient and hands out Retrofit instances whose clients add header
 * and logging interceptors on top of it. One of the init overloads must run before newRetrofit or
 * changeOkHttpClient, because both read the lateinit base client. Each Retrofit gets its own
 * client derived from the base at creation time. Requests from Retrofit methods annotated with
 * RequireAuthHeader also get timestamp, nonce, authorization and signature headers.
 */
package com.telletro.frontpad.transfer.http.retrofit

import android.content.Context
import android.util.Log

import com.coder.vincent.sharp_retrofit.call_adapter.flow.FlowCallAdapterFactory
import com.lu.http.interceptor.DefaultInterceptorFactory
import com.lu.http.interceptor.IInterceptorFactory
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.transfer.http.retrofit.core.HttpsFactory
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.util.payment1.cardpoint.api.RequireAuthHeader
import com.telletro.frontpad.util.payment1.cardpoint.util.HttpSignUtils
import com.telletro.log.util.DeviceUtils

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {
    /**
     * Set only by the init overloads or changeOkHttpClient; reading it before either init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseOkHttpClient: OkHttpClient

    /**
     * In seconds, applied to connect and read timeouts, and only by the context-based init.
     */
    private const val TIME_OUT = 10

    /**
     * Both lazy values are read once, on the first request that reaches a header interceptor, and
     * then stay fixed for the process.
     */
    private val version by lazy {
        DeviceUtils.getAppVersionName(MyApplication.context)
    }

    private val sn by lazy {
        DeviceUtils.getSN(MyApplication.context)
    }

    @JvmStatic
    fun init(context: Context, factory: IInterceptorFactory = DefaultInterceptorFactory()) {
        val httpsFactory = HttpsFactory()

        val builder =
            OkHttpClient.Builder()
                .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .sslSocketFactory(
                    httpsFactory.sslSocketFactory,
                    httpsFactory.x509TrustManager
                )
        // Factory interceptors come before the header and logging interceptors that okHttpClient
        // appends later, so they run first and do not see those added headers.
        builder.interceptors().addAll(factory.getInterceptors())
        builder.networkInterceptors().addAll(factory.getNetworkInterceptors())
        baseOkHttpClient = builder.build()
    }

    /**
     * HTTP 相关实例的初始化
     */
    @JvmStatic
    fun init(client: OkHttpClient) {
        baseOkHttpClient = client
    }

    /**
     * 根据自己需要配置OkHttpClient
     */
    @JvmStatic
    fun changeOkHttpClient(block: OkHttpClient.Builder.() -> Unit) {
        // Building from newBuilder keeps the current settings, but only Retrofit instances created
        // afterwards pick up the change.
        baseOkHttpClient = baseOkHttpClient.newBuilder().apply(block).build()
    }

    /**
     * 默认调用方法
     */
    private val okHttpClient: OkHttpClient
        get() = baseOkHttpClient.newBuilder()
            .addInterceptor(headerInterceptor())
            .addInterceptor(loggingInterceptor())
            .build()

    /**
     * Retrofit tries call adapter factories in the order they were added, so the Flow factory gets
     * the first chance to adapt a method's return type.
     */
    @JvmStatic
    fun newRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(FlowCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()) // 可以同时支持 Flow 和 RxJava3
            .build()
    }

    private fun headerInterceptor(): Interceptor {
        // The locale is read when the interceptor is built, so a later locale change does not
        // affect Retrofit instances that already exist.
        val isChina = SingletonFactory.settingModel.appLocale.value == LocaleInfo.CHINA
        return Interceptor { chain: Interceptor.Chain ->
            val requestBuilder = chain.request().newBuilder()
            if (isChina) {
                requestBuilder.addHeader("lang", "zh-hans")
                requestBuilder.addHeader("languageid", "1859")
            } else {
                requestBuilder.addHeader("lang", "en")
            }
            requestBuilder.addHeader("pad-version", version)
            requestBuilder.addHeader("pos-sn", sn)

            // Retrofit tags each request it creates with an Invocation; any other request has no
            // tag, so method is null and the auth headers are skipped.
            val invocation = chain.request().tag(Invocation::class.java)
            val method = invocation?.method()
            if (method?.isAnnotationPresent(RequireAuthHeader::class.java) == true) {
                // The same timestamp and nonce are sent as headers and signed, so the signature
                // matches the header values.
                val timestamp = System.currentTimeMillis().toString()
                val nonce = HttpSignUtils.generateNonce()

                requestBuilder.addHeader("version", version)
                requestBuilder.addHeader("timestamp", timestamp)
                requestBuilder.addHeader("nonce", nonce)
                requestBuilder.addHeader("devicetype", "POSANDROID")
                requestBuilder.addHeader("Authorization", HttpSignUtils.authorization)

                // The signature covers only version, timestamp and nonce, not the URL or body.
                val params = HashMap<String, String>()
                params["version"] = version
                params["timestamp"] = timestamp
                params["nonce"] = nonce
                val signature = HttpSignUtils.buildSignature(params)
                requestBuilder.addHeader("signature", signature)
            }

            val newRequest = requestBuilder.build()
            chain.proceed(newRequest)
        }
    }

    private fun loggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message: String ->
            Log.d(
                "OK-HTTP",
                message
            )
        })
        // BODY logs full headers and bodies; the Authorization, signature and pos-sn header values are redacted.
        interceptor.redactHeader("Authorization")
        interceptor.redactHeader("signature")
        interceptor.redactHeader("pos-sn")
        // This logger is added after the header interceptor, so the logged requests include the
        // added headers, with the redacted values masked.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY) //BODY
        return interceptor
    }
}

/*
 * Wires the payment network stack and per-merchant storage. Merchant, reseller, employee and token
 * strings are read from the employee merchant held in the repository cache, and each falls back to
 * an empty string. These strings feed an interceptor that adds headers to each request. The
 * interceptor is added to a copy of the injected OkHttpClient, and that copy backs a Retrofit
 * built with Jackson and a blocking call adapter for plain return types. The same cached ids also
 * name the private storage directory.
 */
package com.calvotro.sdk.gosdk.payment.data.util

import android.content.Context
import android.content.SharedPreferences
import com.calvotro.device.CloverDomainConfig
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository
import com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.Module
import dagger.Provides
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URL
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import timber.log.Timber

@Module
class UtilityModule {

    companion object {
        const val CORE_HTTP_CLIENT = "CorePaymentHttpClient"
        const val IS_PROD = "isProd"

        const val ACCESS_TOKEN = "AccessToken"
        const val MERCHANT_ID = "MerchantId"
        const val RESELLER_ID = "ResellerId"
        const val EMPLOYEE_ID = "EmployeeId"
        const val STORAGE_DIR_SUFFIX = "StorageDirSuffix"
        const val ACCESS_TOKEN_INTERCEPTOR = "AccessTokenInterceptor"
    }

    @Provides
    @Singleton
    fun provideSharedPreference(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can see the preferences.
        return context.getSharedPreferences("CORE_PAYMENT", 0)
    }

    /**
     * This provider is unscoped, so each injection or Provider.get() reads the cache again. A
     * missing employee merchant, merchant or id gives an empty string.
     */
    @Provides
    @Named(MERCHANT_ID)
    fun provideMerchantID(repository: MerchantRepository): String {
        return (repository.employeeMerchant()?.merchant?.id ?: "")
    }

    /**
     * If the cache holds a value of another type, the cast throws ClassCastException; a missing
     * value casts to null.
     */
    private fun MerchantRepository.employeeMerchant() =
        retrieveFromCache("employee_merchant") as EmployeeMerchant?

    @Provides
    @Named(RESELLER_ID)
    fun provideResellerID(repository: MerchantRepository): String {
        return (repository.employeeMerchant()?.merchant?.reseller?.id ?: "")
    }

    @Provides
    @Named(EMPLOYEE_ID)
    fun provideEmployeeId(repository: MerchantRepository): String {
        return (repository.employeeMerchant()?.employee?.id ?: "")
    }

    @Provides
    @Named(ACCESS_TOKEN)
    fun provideAccessToken(repository: MerchantRepository): String {
        return (repository.employeeMerchant()?.accessToken ?: "")
    }

    @Provides
    @Singleton
    @Named(ACCESS_TOKEN_INTERCEPTOR)
    fun providesTokenInterceptor(
        @Named(ACCESS_TOKEN) accessToken: Provider<String>,
        @Named(MERCHANT_ID) merchantId: Provider<String>,
        @Named(RESELLER_ID) resellerId: Provider<String>
    ): Interceptor {
        // The ids arrive through Providers, so each request reads the values cached at that
        // moment, not the ones present when this singleton was built.
        return Interceptor { chain ->
            val url = chain.request().url.toUri()
            val requestBuilder: Request.Builder = chain.request().newBuilder()
            requestBuilder.addHeader("X-Clover-Access-Token", accessToken.get())
            // Merchant and reseller headers are only needed by the pay endpoints
            if (url.toString().contains("auth/v1/pay") || url.toString()
                    .contains("cos/v1/pay")
            ) {
                // Matching is by substring, so a URL containing cos/v1/payment/void also contains
                // cos/v1/pay and gets these headers.
                val merchantID: String = merchantId.get()
                // An empty id, which is the fallback when nothing is cached, is left out rather
                // than sent as a blank header.
                if (merchantID.isNotEmpty()) {
                    requestBuilder.addHeader("X-Clover-Merchant-Id", merchantID)
                }
                val resellerID: String = resellerId.get()
                if (resellerID.isNotEmpty()) {
                    requestBuilder.addHeader("X-Clover-Reseller-Id", resellerID)
                }
            }
            chain.proceed(requestBuilder.build())
        }

    }

    @Provides
    @Singleton
    @Named(CORE_HTTP_CLIENT)
    fun provideOkHttpClient(
        @Named(ACCESS_TOKEN_INTERCEPTOR) tokenInterceptor: Interceptor,
        okHttpClient: OkHttpClient
    ): OkHttpClient {
        // newBuilder shares the injected client's pool and settings, so the interceptor is added
        // here without changing that client.
        return okHttpClient
            .newBuilder()
            .addInterceptor(tokenInterceptor)
            .build()
    }

    @Provides
    @Singleton
    fun providesCoreRetrofit(
        @Named(CORE_HTTP_CLIENT)
        okHttpClient: OkHttpClient,
        mapper: ObjectMapper,
        defaultCallAdapterFactory: CallAdapter.Factory
    ): Retrofit {
        // Retrofit requires the base URL to end in a slash, and relative endpoint paths resolve
        // against it.
        val companionBaseUrl = EnvironmentUtil.apigeeBaseUrl + "companionsdk/"
        Timber.i("providesCoreRetrofit url: $companionBaseUrl")
        return Retrofit.Builder()
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .baseUrl(companionBaseUrl)
            .addCallAdapterFactory(defaultCallAdapterFactory)
            .client(okHttpClient)
            .build()
    }


    // Executes plain (non-Rx, non-Call) service methods synchronously and returns the body
    @Provides
    @Singleton
    @JvmName("provideDefaultCallFactory\$go_sdk_prodRelease")
    internal fun provideDefaultCallFactory(): CallAdapter.Factory = object : CallAdapter.Factory() {
        override fun get(
            returnType: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): CallAdapter<*, *>? {
            val rawType = getRawType(returnType)
            // Returning null for Rx and Call types lets Retrofit try its other adapters. Suspend
            // methods are looked up as Call, so they also pass through here.
            if (rawType == Observable::class.java || rawType == Completable::class.java || rawType == Single::class.java || rawType == Maybe::class.java || rawType == retrofit2.Call::class.java) {
                return null
            }
            return object : CallAdapter<Any?, Any?> {
                override fun responseType(): Type {
                    // The declared return type is handed to the converter, so Jackson decodes the
                    // body directly into that type.
                    return returnType
                }

                override fun adapt(call: retrofit2.Call<Any?>): Any? {
                    return try {
                        // execute blocks the calling thread until the response arrives, so these
                        // methods cannot run on Android's main thread.
                        val response = call.execute()
                        if (response.isSuccessful) {
                            response.body()
                        } else {
                            // Any non-2xx status becomes an HttpException that carries the
                            // response, so a 404 throws instead of returning null.
                            throw HttpException(response)
                        }
                    } catch (e: retrofit2.HttpException) {
                        throw e
                    } catch (e: IOException) {
                        // A network failure is rethrown as a new IOException with the original
                        // exception as its cause.
                        throw IOException(e)
                    }
                }
            }
        }
    }

    @Provides
    @Singleton
    @Named(IS_PROD)
    fun provideIsProd(context: Context): Boolean {
        return CloverDomainConfig.getInstance(context).isProd
    }

    @Provides
    @Singleton
    fun provideBaseURL(retrofit: Retrofit): URL {
        // Exposes the Retrofit base URL, which is the apigee base plus companionsdk/, as a
        // java.net.URL.
        return retrofit.baseUrl().toUrl()
    }

    @Provides
    @Singleton
    fun provideStorage(
        context: Context,
        @Named(EMPLOYEE_ID) employeeId: String,
        @Named(MERCHANT_ID) merchantId: String
    ): File {
        // Uses a private directory named employeeId_merchantId, for example E1_M9. When nothing is
        // cached, both ids are empty and the name is just an underscore. Because this is a
        // singleton, the directory keeps the ids seen at first injection.
        return context.getDir(
            "${employeeId}_${merchantId}",
            0
        ).also {
            if (!it.exists()) {
                it.mkdir()
            }
        }
    }

    @Provides
    @Singleton
    fun provideRxServiceConnector(context: Context): EligibilityObservable {
        return EligibilityObservable(context)
    }

    @Provides
    @Named(STORAGE_DIR_SUFFIX)
    fun provideStorageDirSuffix(): String? = null
}

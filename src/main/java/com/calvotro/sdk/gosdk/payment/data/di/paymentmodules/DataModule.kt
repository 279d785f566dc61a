/*
 * Builds Retrofit variants from the unqualified base Retrofit and creates the payment-core API
 * proxies from them. A Jackson-converter variant serves the terminal, balance inquiry and
 * tokenization APIs. A variant with configurable timeouts serves PaymentApi, and the merchant,
 * endpoint and gift card APIs use the base instance unchanged. Each variant comes from
 * newBuilder() on the base instance, so it keeps the base URL and call settings and overrides only
 * what it changes.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import android.content.Context

import com.calvotro.core.HttpClientProvider
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.payment.data.network.api.ApiMarker
import com.calvotro.payment.data.network.api.BalanceInquiryApi
import com.calvotro.payment.data.network.api.GiftCardApi
import com.calvotro.payment.data.network.api.MerchantApi
import com.calvotro.payment.data.network.api.PaymentApi
import com.calvotro.payment.data.network.api.TerminalApi
import com.calvotro.payment.data.network.api.TokenizeCardApi
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
class DataModule {

    @Singleton
    @Provides
    @Named("KotlinObjectMapperRetrofit")
    fun provideKotlinObjectMapperRetrofit(objectMapper: ObjectMapper, retrofit: Retrofit): Retrofit {
        // Retrofit uses the first converter that accepts a type, so clearing the inherited
        // factories first leaves the Kotlin-aware Jackson converter as the only one.
        return retrofit.newBuilder().apply { converterFactories().clear() }
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
    }

    @Singleton
    @Provides
    fun provideObjectMapper(): ObjectMapper {
        // Unknown JSON properties are ignored rather than failing deserialization. JsonOrgModule
        // handles org.json types, and the Kotlin module lets Jackson construct Kotlin classes.
        val objectMapper = ObjectMapper()
                .configure(SerializationFeature.INDENT_OUTPUT, false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .registerModule(JsonOrgModule())
        return objectMapper.registerKotlinModule()
    }

    @Singleton
    @Provides
    fun provideTerminalConfigService(@Named("KotlinObjectMapperRetrofit") retrofit: Retrofit): TerminalApi {
        return retrofit.create(TerminalApi::class.java)
    }

    @Singleton
    @Provides
    fun providePaymentService(@Named("TimedRetrofit") retrofit: Retrofit): PaymentApi {
        return retrofit.create(PaymentApi::class.java)
    }

    @Singleton
    @Provides
    fun provideBalanceInquiryService(@Named("KotlinObjectMapperRetrofit") retrofit: Retrofit): BalanceInquiryApi {
        return retrofit.create(BalanceInquiryApi::class.java)
    }

    @Singleton
    @Provides
    fun provideMerchantService(retrofit: Retrofit): MerchantApi {
        return retrofit.create(MerchantApi::class.java)
    }

    @Singleton
    @Provides
    fun provideEndPointService(retrofit: Retrofit): ApiMarker {
        return retrofit.create(ApiMarker::class.java)
    }

    @Singleton
    @Provides
    fun provideTokenizationService(@Named("KotlinObjectMapperRetrofit") retrofit: Retrofit,
                                   context: Context): TokenizeCardApi {
        // Keeps the Jackson converter from the qualified Retrofit but replaces its HTTP client
        // with the one from HttpClientProvider for this API only.
        val tokenizeApiRetrofit: Retrofit =
            retrofit.newBuilder().client(HttpClientProvider.getInstance(context).client).build()

        return tokenizeApiRetrofit.create(TokenizeCardApi::class.java)
    }

    @Singleton
    @Provides
    @Named("TimedRetrofit")
    fun provideTimedRetrofit(retrofit: Retrofit, @Named("TerminalParams") terminalParams: Map<String, String>,
                             okHttpClient: OkHttpClient): Retrofit {

        // Timeouts are read as millisecond strings from the terminal parameters map. A missing key
        // gives 10,000 ms to connect and 37,000 ms to read. For example, a value of "15000" gives
        // a 15-second connect timeout, and a non-numeric value makes toLong() throw.
        val connectTimeoutMillis = terminalParams[TerminalParams.Param.SPA_CONNECT_TIMEOUT.name]?.toLong() ?: 10_000L
        val readTimeoutMillis = terminalParams[TerminalParams.Param.SPA_READ_TIMEOUT.name]?.toLong() ?: 37_000L

        return retrofit.newBuilder()
                .client(okHttpClient.newBuilder().apply {
                    connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                    readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                }.build()).build()
    }

    @Singleton
    @Provides
    fun provideGiftService(retrofit: Retrofit): GiftCardApi {
        return retrofit.create(GiftCardApi::class.java)
    }

}

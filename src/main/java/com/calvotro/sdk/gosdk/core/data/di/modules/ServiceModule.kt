/*
 * Creates the network service interfaces from Retrofit instances that other modules supply under
 * named qualifiers. Four services share one qualified Retrofit and the OAuth service uses a
 * second. The certificate service starts from that second Retrofit but may run on a different HTTP
 * client. Each provider is singleton-scoped, so Retrofit builds each service proxy once per
 * component.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService
import com.calvotro.sdk.gosdk.core.data.net.services.CoreService
import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService
import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService
import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService
import com.calvotro.sdk.gosdk.core.data.net.services.QueueService

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Module class for services
 * */
@Module
class ServiceModule {
    @Singleton
    @Provides
    fun providesApplicationService(@Named("CloverGo") retrofit: Retrofit): CoreService {
        return retrofit.create(CoreService::class.java)
    }

    @Singleton
    @Provides
    fun providesEmployeeService(@Named("CloverGo") retrofit: Retrofit): EmployeeService {
        return retrofit.create(EmployeeService::class.java)
    }

    @Singleton
    @Provides
    fun providesMerchantService(@Named("CloverGo") retrofit: Retrofit): MerchantService {
        return retrofit.create(MerchantService::class.java)
    }

    @Singleton
    @Provides
    fun providesQueueService(@Named("CloverGo") retrofit: Retrofit): QueueService {
        return retrofit.create(QueueService::class.java)
    }

    @Singleton
    @Provides
    fun providesOAuthService(@Named("CloverOAuth") retrofit: Retrofit): OAuthService {
        return retrofit.create(OAuthService::class.java)
    }

    @Singleton
    @Provides
    fun providesCertificateService(
        @Named("CloverOkHttp") cloverOkHttpClient: OkHttpClient,
        @Named("CertOkHttp") certificateOkHttpClient: OkHttpClient?,
        @Named("CloverOAuth") retrofit: Retrofit
    ): CertificateService {
        // newBuilder keeps the injected Retrofit's base URL, converters and other settings and
        // replaces only the client, so the shared instance stays unchanged; when the certificate
        // client binding is null, the general client is used instead.
        val certRetrofit = retrofit.newBuilder()
            .client(certificateOkHttpClient ?: cloverOkHttpClient)
            .build()
        return certRetrofit.create(CertificateService::class.java)
    }
}

/*
 * Supplies ApiMarker from DataModule.provideEndPointService, using a Retrofit taken from its
 * provider. The static method carries the null check, so get() and direct callers behave the same.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.ApiMarker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideEndPointServiceFactory implements Factory<ApiMarker> {
    private final DataModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvideEndPointServiceFactory(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final ApiMarker get() {
        // Retrofit is resolved before each module call, and nothing is kept between calls.
        return provideEndPointService(module, retrofitProvider.get());
    }

    public static DataModule_ProvideEndPointServiceFactory create(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvideEndPointServiceFactory(module, retrofitProvider);
    }

    public static ApiMarker provideEndPointService(DataModule module, Retrofit retrofit) {
        // If provideEndPointService returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideEndPointService(retrofit));
    }
}

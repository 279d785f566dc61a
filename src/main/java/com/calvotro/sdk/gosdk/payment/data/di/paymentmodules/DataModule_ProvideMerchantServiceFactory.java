/*
 * Supplies MerchantApi by handing a Retrofit from its provider to
 * DataModule.provideMerchantService. get() and the static method share the null check, so direct
 * callers get the same guarantee.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.MerchantApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideMerchantServiceFactory implements Factory<MerchantApi> {
    private final DataModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvideMerchantServiceFactory(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final MerchantApi get() {
        // Retrofit is read from the provider on every call before delegating, and no result is
        // cached.
        return provideMerchantService(module, retrofitProvider.get());
    }

    public static DataModule_ProvideMerchantServiceFactory create(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvideMerchantServiceFactory(module, retrofitProvider);
    }

    public static MerchantApi provideMerchantService(DataModule module, Retrofit retrofit) {
        // If provideMerchantService returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideMerchantService(retrofit));
    }
}

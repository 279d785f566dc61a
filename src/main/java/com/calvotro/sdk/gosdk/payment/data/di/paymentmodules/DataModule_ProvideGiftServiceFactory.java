/*
 * Supplies GiftCardApi by passing a Retrofit from its provider to DataModule.provideGiftService.
 * Direct callers can skip the factory and use the static method with their own Retrofit.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.GiftCardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideGiftServiceFactory implements Factory<GiftCardApi> {
    private final DataModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvideGiftServiceFactory(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final GiftCardApi get() {
        // Each call fetches Retrofit afresh and then delegates, so there is one null check.
        return provideGiftService(module, retrofitProvider.get());
    }

    public static DataModule_ProvideGiftServiceFactory create(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvideGiftServiceFactory(module, retrofitProvider);
    }

    public static GiftCardApi provideGiftService(DataModule module, Retrofit retrofit) {
        // If the module method returns null, this throws NullPointerException instead of injecting
        // it.
        return Preconditions.checkNotNullFromProvides(module.provideGiftService(retrofit));
    }
}

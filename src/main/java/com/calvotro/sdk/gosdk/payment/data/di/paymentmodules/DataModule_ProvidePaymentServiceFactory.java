/*
 * Supplies PaymentApi by passing a Retrofit from its provider to DataModule.providePaymentService.
 * Callers that already have a Retrofit can call the static method directly and get the same null
 * check as get().
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.PaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidePaymentServiceFactory implements Factory<PaymentApi> {
    private final DataModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvidePaymentServiceFactory(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final PaymentApi get() {
        // Retrofit is resolved before each module call, and no PaymentApi is kept between calls.
        return providePaymentService(module, retrofitProvider.get());
    }

    public static DataModule_ProvidePaymentServiceFactory create(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvidePaymentServiceFactory(module, retrofitProvider);
    }

    public static PaymentApi providePaymentService(DataModule module, Retrofit retrofit) {
        // If providePaymentService returns null, this throws NullPointerException rather than
        // injecting null.
        return Preconditions.checkNotNullFromProvides(module.providePaymentService(retrofit));
    }
}

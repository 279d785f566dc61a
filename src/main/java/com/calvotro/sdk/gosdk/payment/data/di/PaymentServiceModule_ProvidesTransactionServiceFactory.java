/*
 * Supplies TransactionService by giving a Retrofit, taken from its provider, to
 * PaymentServiceModule.providesTransactionService. The static method can be called directly by
 * code that already holds a Retrofit, and it applies the same null check as get().
 */
package com.calvotro.sdk.gosdk.payment.data.di;

import com.calvotro.sdk.gosdk.payment.data.service.TransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentServiceModule_ProvidesTransactionServiceFactory implements Factory<TransactionService> {
    private final PaymentServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    public PaymentServiceModule_ProvidesTransactionServiceFactory(PaymentServiceModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final TransactionService get() {
        // Every call fetches Retrofit from the provider first, so any failure in building Retrofit
        // shows up here before the module method is reached.
        return providesTransactionService(module, retrofitProvider.get());
    }

    public static PaymentServiceModule_ProvidesTransactionServiceFactory create(
            PaymentServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new PaymentServiceModule_ProvidesTransactionServiceFactory(module, retrofitProvider);
    }

    public static TransactionService providesTransactionService(PaymentServiceModule module,
            Retrofit retrofit) {
        // If providesTransactionService returns null, this throws NullPointerException instead of
        // injecting null.
        return Preconditions.checkNotNullFromProvides(module.providesTransactionService(retrofit));
    }
}

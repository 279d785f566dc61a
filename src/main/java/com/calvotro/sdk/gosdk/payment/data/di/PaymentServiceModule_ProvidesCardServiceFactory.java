/*
 * Supplies CardReaderService by passing a Retrofit from its provider to
 * PaymentServiceModule.providesCardService. get() resolves the Retrofit and then calls the static
 * method. Other code can also call that method directly with its own Retrofit.
 */
package com.calvotro.sdk.gosdk.payment.data.di;

import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentServiceModule_ProvidesCardServiceFactory implements Factory<CardReaderService> {
    private final PaymentServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    public PaymentServiceModule_ProvidesCardServiceFactory(PaymentServiceModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final CardReaderService get() {
        // The Retrofit provider is queried on every call. Whether that gives a shared instance
        // depends on how the provider is bound.
        return providesCardService(module, retrofitProvider.get());
    }

    public static PaymentServiceModule_ProvidesCardServiceFactory create(
            PaymentServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new PaymentServiceModule_ProvidesCardServiceFactory(module, retrofitProvider);
    }

    public static CardReaderService providesCardService(PaymentServiceModule module,
            Retrofit retrofit) {
        // If the module method returns null, this throws NullPointerException instead of letting
        // null reach code that injects CardReaderService.
        return Preconditions.checkNotNullFromProvides(module.providesCardService(retrofit));
    }
}

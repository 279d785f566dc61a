/*
 * Supplies OrderService by passing the Retrofit from its provider to
 * PaymentServiceModule.providesOrderService. It has the same shape as the card and transaction
 * service factories, and only the module method it calls differs.
 */
package com.calvotro.sdk.gosdk.payment.data.di;

import com.calvotro.sdk.gosdk.payment.data.service.OrderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentServiceModule_ProvidesOrderServiceFactory implements Factory<OrderService> {
    private final PaymentServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    public PaymentServiceModule_ProvidesOrderServiceFactory(PaymentServiceModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final OrderService get() {
        // Resolves Retrofit again on each call, then delegates to the static method so both paths
        // share one null check.
        return providesOrderService(module, retrofitProvider.get());
    }

    public static PaymentServiceModule_ProvidesOrderServiceFactory create(
            PaymentServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new PaymentServiceModule_ProvidesOrderServiceFactory(module, retrofitProvider);
    }

    public static OrderService providesOrderService(PaymentServiceModule module,
            Retrofit retrofit) {
        // If providesOrderService returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.providesOrderService(retrofit));
    }
}

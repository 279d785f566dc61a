/*
 * Dagger factory that builds a new TransactionLoader on each get() from three model2 dependencies:
 * a PaymentService, a PaymentGateway and a TransactionRepository2.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmvProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.PaymentService> printerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;

    /**
     * Parameter order is service, gateway, repository; create() forwards the same order, so
     * callers must pass the providers in it.
     */
    private EmvProcessorFactory(Provider<com.calvotro.payment.model2.PaymentService> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.model2.TransactionRepository2> provider2) {
        printerProvider = provider;
        transportProvider = provider1;
        loggerProvider = provider2;
    }

    public static EmvProcessorFactory create(Provider<com.calvotro.payment.model2.PaymentService> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1, Provider<com.calvotro.payment.model2.TransactionRepository2> provider2) {
        return new EmvProcessorFactory(provider, provider1, provider2);
    }

    @Override
    public final Object get() {
        // All three providers are called on every get(), in field order.
        return new TransactionLoader(printerProvider.get(), transportProvider.get(), loggerProvider.get());
    }
}

package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TransactionStarter from a repository and a gateway; a new instance is made on each
 * get().
 */
public final class SwipeProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;

    private SwipeProcessorFactory(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        loggerProvider = provider;
        transportProvider = provider1;
    }

    public static SwipeProcessorFactory create(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        return new SwipeProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // The repository goes first and the gateway second, as in create().
        return new TransactionStarter(loggerProvider.get(), transportProvider.get());
    }
}

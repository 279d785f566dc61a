/*
 * Dagger factory producing a new ConfigUploader per get() from a TransactionRepository2 provider
 * and a PaymentGateway provider.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;

    private BatchProcessorFactory(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        loggerProvider = provider;
        transportProvider = provider1;
    }

    public static BatchProcessorFactory create(Provider<com.calvotro.payment.model2.TransactionRepository2> provider, Provider<com.calvotro.payment.model2.PaymentGateway> provider1) {
        return new BatchProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Each call asks both providers again, so whether uploaders share a repository or gateway
        // depends on how those providers are scoped; loggerProvider holds the repository and is
        // passed first.
        return new ConfigUploader(loggerProvider.get(), transportProvider.get());
    }
}

/*
 * Dagger factory that returns a new SettingsLoader from each get(), built from the
 * TransactionRepository2 supplied by its single provider, which the field loggerProvider holds;
 * construction goes through create().
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseBatchProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.TransactionRepository2> loggerProvider;

    private CloseBatchProcessorFactory(Provider<com.calvotro.payment.model2.TransactionRepository2> provider) {
        loggerProvider = provider;
    }

    public static CloseBatchProcessorFactory create(Provider<com.calvotro.payment.model2.TransactionRepository2> provider) {
        return new CloseBatchProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new SettingsLoader(loggerProvider.get());
    }
}

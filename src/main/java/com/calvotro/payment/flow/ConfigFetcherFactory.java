/*
 * Dagger-style factory: create() stores a Provider, and get() resolves the PaymentGateway from it
 * at call time, not when the factory is built.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ConfigFetcher around a PaymentGateway; a new instance is made on each get().
 */
public final class ConfigFetcherFactory implements Factory {
    private final Provider<com.calvotro.payment.model2.PaymentGateway> transportProvider;

    private ConfigFetcherFactory(Provider<com.calvotro.payment.model2.PaymentGateway> provider) {
        transportProvider = provider;
    }

    public static ConfigFetcherFactory create(Provider<com.calvotro.payment.model2.PaymentGateway> provider) {
        return new ConfigFetcherFactory(provider);
    }

    @Override
    public final Object get() {
        return new ConfigFetcher(transportProvider.get());
    }
}

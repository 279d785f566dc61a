/*
 * Dagger factory that returns a new ConnectionChecker from each get(), built on the
 * DeviceConnector that its single provider, repositoryProvider, yields at that call; create() is
 * the only entry point since the constructor is private.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;

    private ReceiptProcessorFactory(Provider<com.calvotro.payment.device.DeviceConnector> provider) {
        repositoryProvider = provider;
    }

    public static ReceiptProcessorFactory create(Provider<com.calvotro.payment.device.DeviceConnector> provider) {
        return new ReceiptProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new ConnectionChecker(repositoryProvider.get());
    }
}

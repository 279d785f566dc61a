/*
 * Dagger factory that wraps one DeviceConnector provider and returns a new DeviceDisconnector from
 * each get(), built with the connector that provider yields at that call; the private constructor
 * leaves create() as the only entry point.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CashbackProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;

    private CashbackProcessorFactory(Provider<com.calvotro.payment.device.DeviceConnector> provider) {
        repositoryProvider = provider;
    }

    public static CashbackProcessorFactory create(Provider<com.calvotro.payment.device.DeviceConnector> provider) {
        return new CashbackProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new DeviceDisconnector(repositoryProvider.get());
    }
}

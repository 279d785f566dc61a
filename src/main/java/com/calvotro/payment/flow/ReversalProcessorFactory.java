/*
 * Dagger factory that builds a new DeviceIdStream per get() from a DeviceConnector and a
 * DeviceOperations.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReversalProcessorFactory implements Factory {
    /**
     * The order here is connector then operations, the reverse of the pre-auth factory; it must
     * match the DeviceIdStream constructor.
     */
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;
    private final Provider<com.calvotro.payment.device.DeviceOperations> validatorProvider;

    private ReversalProcessorFactory(Provider<com.calvotro.payment.device.DeviceConnector> provider, Provider<com.calvotro.payment.device.DeviceOperations> provider1) {
        repositoryProvider = provider;
        validatorProvider = provider1;
    }

    public static ReversalProcessorFactory create(Provider<com.calvotro.payment.device.DeviceConnector> provider, Provider<com.calvotro.payment.device.DeviceOperations> provider1) {
        return new ReversalProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Both providers are resolved on every call.
        return new DeviceIdStream(repositoryProvider.get(), validatorProvider.get());
    }
}

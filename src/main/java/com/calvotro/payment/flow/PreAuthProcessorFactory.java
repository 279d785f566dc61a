/*
 * Dagger factory that builds a new DeviceAvailabilityLookup per get() from a DeviceOperations and
 * a DeviceConnector.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreAuthProcessorFactory implements Factory {
    /**
     * validatorProvider holds the DeviceOperations provider and repositoryProvider the
     * DeviceConnector one; the lookup receives them in that order.
     */
    private final Provider<com.calvotro.payment.device.DeviceOperations> validatorProvider;
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;

    private PreAuthProcessorFactory(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        validatorProvider = provider;
        repositoryProvider = provider1;
    }

    public static PreAuthProcessorFactory create(Provider<com.calvotro.payment.device.DeviceOperations> provider, Provider<com.calvotro.payment.device.DeviceConnector> provider1) {
        return new PreAuthProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Both providers are resolved on every call.
        return new DeviceAvailabilityLookup(validatorProvider.get(), repositoryProvider.get());
    }
}

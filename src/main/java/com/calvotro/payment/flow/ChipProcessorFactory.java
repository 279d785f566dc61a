/*
 * Dagger factory that builds a new DeviceConnectionSource per get(), resolving both of its
 * providers afresh on each call.
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChipProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.DeviceConnector> repositoryProvider;
    private final Provider<com.calvotro.payment.device.PaymentDevice2> gatewayProvider;

    private ChipProcessorFactory(Provider<com.calvotro.payment.device.DeviceConnector> provider, Provider<com.calvotro.payment.device.PaymentDevice2> provider1) {
        repositoryProvider = provider;
        gatewayProvider = provider1;
    }

    public static ChipProcessorFactory create(Provider<com.calvotro.payment.device.DeviceConnector> provider, Provider<com.calvotro.payment.device.PaymentDevice2> provider1) {
        return new ChipProcessorFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // The connector comes first and the device second here, the reverse of the card and
        // settlement factories; keep this order in step with the DeviceConnectionSource
        // constructor.
        return new DeviceConnectionSource(repositoryProvider.get(), gatewayProvider.get());
    }
}

/*
 * Dagger factory that returns a new DeviceActivator per get(), built from the DeviceManager2 its
 * single provider yields at that moment; instances are made only through create().
 */
package com.calvotro.payment.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceProcessorFactory implements Factory {
    private final Provider<com.calvotro.payment.device.DeviceManager2> lookupProvider;

    private DeviceProcessorFactory(Provider<com.calvotro.payment.device.DeviceManager2> provider) {
        lookupProvider = provider;
    }

    public static DeviceProcessorFactory create(Provider<com.calvotro.payment.device.DeviceManager2> provider) {
        return new DeviceProcessorFactory(provider);
    }

    @Override
    public final Object get() {
        return new DeviceActivator(lookupProvider.get());
    }
}

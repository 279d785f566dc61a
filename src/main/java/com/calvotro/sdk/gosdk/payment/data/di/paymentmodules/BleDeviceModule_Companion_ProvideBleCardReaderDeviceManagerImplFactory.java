/*
 * Supplies BleCardReaderDeviceManagerImpl by passing an instance from a provider of that same type
 * through BleDeviceModule.Companion.provideBleCardReaderDeviceManagerImpl. The module method is
 * reached through the Companion object, not through a module instance, so this factory holds no
 * module field.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.bluetooth.device.core.BleCardReaderDeviceManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory implements Factory<BleCardReaderDeviceManagerImpl> {
    private final Provider<BleCardReaderDeviceManagerImpl> implProvider;

    public BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory(
            Provider<BleCardReaderDeviceManagerImpl> implProvider) {
        this.implProvider = implProvider;
    }

    @Override
    public final BleCardReaderDeviceManagerImpl get() {
        // Input and output have the same type. The companion method receives the provider's object
        // and decides what to return.
        return provideBleCardReaderDeviceManagerImpl(implProvider.get());
    }

    public static BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory create(
            Provider<BleCardReaderDeviceManagerImpl> implProvider) {
        return new BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory(implProvider);
    }

    public static BleCardReaderDeviceManagerImpl provideBleCardReaderDeviceManagerImpl(
            BleCardReaderDeviceManagerImpl impl) {
        // If the companion method returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(BleDeviceModule.Companion.provideBleCardReaderDeviceManagerImpl(impl));
    }
}

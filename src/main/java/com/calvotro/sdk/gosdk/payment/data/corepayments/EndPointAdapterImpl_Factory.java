/*
 * Builds EndPointAdapterImpl objects from a base URL and a CoreRepository. Both are taken from
 * providers when get() runs and passed through newInstance to the constructor.
 */
package com.calvotro.sdk.gosdk.payment.data.corepayments;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;

import dagger.internal.Factory;

import java.net.URL;

import javax.inject.Provider;

public final class EndPointAdapterImpl_Factory implements Factory<EndPointAdapterImpl> {
    private final Provider<URL> baseUrlProvider;

    private final Provider<CoreRepository> coreRepositoryProvider;

    public EndPointAdapterImpl_Factory(Provider<URL> baseUrlProvider,
            Provider<CoreRepository> coreRepositoryProvider) {
        this.baseUrlProvider = baseUrlProvider;
        this.coreRepositoryProvider = coreRepositoryProvider;
    }

    @Override
    public final EndPointAdapterImpl get() {
        // The URL provider is read on every call, so each new adapter gets the URL that provider
        // returns at that moment.
        return newInstance(baseUrlProvider.get(), coreRepositoryProvider.get());
    }

    public static EndPointAdapterImpl_Factory create(Provider<URL> baseUrlProvider,
            Provider<CoreRepository> coreRepositoryProvider) {
        return new EndPointAdapterImpl_Factory(baseUrlProvider, coreRepositoryProvider);
    }

    public static EndPointAdapterImpl newInstance(URL baseUrl, CoreRepository coreRepository) {
        // No null check is made, and the constructor receives both values exactly as given.
        return new EndPointAdapterImpl(baseUrl, coreRepository);
    }
}

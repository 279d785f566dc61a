/*
 * Builds DefaultAdapter objects from six dependencies, each held as a Provider so that nothing is
 * resolved until get() runs. get() takes one value from every provider and hands them to
 * newInstance, which calls the DefaultAdapter constructor in a fixed argument order. The
 * constructor and create() only store the providers. Callers that already have the six values can
 * call newInstance directly. The adapter comes straight from a constructor, so no null check is
 * applied.
 */
package com.calvotro.sdk.gosdk.payment.data.corepayments;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;
import com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultAdapter_Factory implements Factory<DefaultAdapter> {
    private final Provider<Context> contextProvider;

    private final Provider<TransactionRepository> transactionRepositoryProvider;

    /**
     * Its value becomes the third constructor argument and is passed on as rxServiceConnector.
     */
    private final Provider<EligibilityObservable> rxServiceConnectorProvider;

    private final Provider<CoreRepository> coreRepositoryProvider;

    private final Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;

    private final Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider;

    public DefaultAdapter_Factory(Provider<Context> contextProvider,
            Provider<TransactionRepository> transactionRepositoryProvider,
            Provider<EligibilityObservable> rxServiceConnectorProvider,
            Provider<CoreRepository> coreRepositoryProvider,
            Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
            Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.rxServiceConnectorProvider = rxServiceConnectorProvider;
        this.coreRepositoryProvider = coreRepositoryProvider;
        this.getCurrentEmployeeMerchantProvider = getCurrentEmployeeMerchantProvider;
        this.cloverCardReaderRepositoryProvider = cloverCardReaderRepositoryProvider;
    }

    @Override
    public final DefaultAdapter get() {
        // The providers are read left to right in constructor order. Each call resolves every
        // provider again and creates a new DefaultAdapter, so calls through this method never
        // share an adapter.
        return newInstance(contextProvider.get(), transactionRepositoryProvider.get(), rxServiceConnectorProvider.get(), coreRepositoryProvider.get(), getCurrentEmployeeMerchantProvider.get(), cloverCardReaderRepositoryProvider.get());
    }

    public static DefaultAdapter_Factory create(Provider<Context> contextProvider,
            Provider<TransactionRepository> transactionRepositoryProvider,
            Provider<EligibilityObservable> rxServiceConnectorProvider,
            Provider<CoreRepository> coreRepositoryProvider,
            Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
            Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
        // Only wraps the providers. No dependency is fetched until get() is called.
        return new DefaultAdapter_Factory(contextProvider, transactionRepositoryProvider, rxServiceConnectorProvider, coreRepositoryProvider, getCurrentEmployeeMerchantProvider, cloverCardReaderRepositoryProvider);
    }

    public static DefaultAdapter newInstance(Context context,
            TransactionRepository transactionRepository,
            EligibilityObservable rxServiceConnector,
            CoreRepository coreRepository,
            GetCurrentEmployeeMerchant getCurrentEmployeeMerchant,
            CloverCardReaderRepository cloverCardReaderRepository) {
        // Parameter order follows DefaultAdapter's constructor. If that signature changes, this
        // call, get() and create() must change together.
        return new DefaultAdapter(context, transactionRepository, rxServiceConnector, coreRepository, getCurrentEmployeeMerchant, cloverCardReaderRepository);
    }
}

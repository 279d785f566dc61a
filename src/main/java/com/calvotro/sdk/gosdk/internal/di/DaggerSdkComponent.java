/*
 * Builds the SDK's object graph. A factory checks the Android context and the configuration. One
 * component instance then wires providers for preferences, the HTTP and TLS stack, OAuth and
 * certificates, the databases, the card reader repositories, the payment engine's flows and the
 * use cases. The graph ends in a GoSdk, which inject hands to a GoSdkCreator. The constructor runs
 * three wiring passes in a fixed order, each storing provider fields that later passes read.
 * Providers wrapped in DoubleCheck build their object once per component, while the lambdas
 * written here build a new object on every get(). Wiring mostly stores providers; most objects are
 * built only when GoSdk is first requested.
 */
package com.calvotro.sdk.gosdk.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvotro.bluetooth.device.BluetoothConfigProfile;
import com.calvotro.bluetooth.device.core.BleCardReaderDeviceManagerImpl;
import com.calvotro.bluetooth.device.core.BleCardReaderDeviceManagerImpl_Factory;
import com.calvotro.bluetooth.device.internal.CloverBleManager;
import com.calvotro.bluetooth.device.internal.CloverBleManager_Factory;
import com.calvotro.contactless.command.EmvTransactionService;
import com.calvotro.device.commands.CompositeFactory;
import com.calvotro.device.commands.ConfigFactory;
import com.calvotro.device.commands.KernelTransactionAdapter;
import com.calvotro.device.commands.ReaderFactory;
import com.calvotro.device.commands.SecureEntryManager;
import com.calvotro.device.commands.SecureKeyInjector;
import com.calvotro.device.reader.commands.service.ServiceFactory;
import com.calvotro.device.reader.commands.service.ServiceImpl;
import com.calvotro.kernel.rpc.InstanceFactory2;
import com.calvotro.payment.core.PaymentHandlerFactory;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.reader.TerminalConfig;
import com.calvotro.payment.cache.MerchantDataCache;
import com.calvotro.payment.converter2.PaymentInitializer;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;
import com.calvotro.payment.converter2.RuntimeFactory;
import com.calvotro.payment.data.PaymentDeviceInfo;
import com.calvotro.payment.data.amount.CacheFactory;
import com.calvotro.payment.data.amount.ContextRepositoryFactory;
import com.calvotro.payment.data.amount.PaymentConfigRepository;
import com.calvotro.payment.data.amount.ReceiptPrinterService;
import com.calvotro.payment.data.amount.RegionalRulesProvider;
import com.calvotro.payment.data.amount.RepositoryFactory;
import com.calvotro.payment.data.amount.StoreFactory;
import com.calvotro.payment.data.amount.SyncFactory;
import com.calvotro.payment.data.cloud.BalanceInquiryRepository;
import com.calvotro.payment.data.cloud.CloudRepository;
import com.calvotro.payment.data.cloud.MerchantRemoteSource;
import com.calvotro.payment.data.cloud.PaymentRepository;
import com.calvotro.payment.data.mapper.CardDataHolder;
import com.calvotro.payment.data.network.api.BalanceInquiryApi;
import com.calvotro.payment.data.network.api.GiftCardApi;
import com.calvotro.payment.data.network.api.MerchantApi;
import com.calvotro.payment.data.network.api.PaymentApi;
import com.calvotro.payment.data.network.api.TerminalApi;
import com.calvotro.payment.data.network.api.TokenizeCardApi;
import com.calvotro.payment.data.processor.config.EmptyResponseMapper;
import com.calvotro.payment.data.response.PaymentResponseMapper;
import com.calvotro.payment.data.storage.FileStorage;
import com.calvotro.payment.data.tokenization.cache.KernelConfigCache;
import com.calvotro.payment.data.tokenization.cache.MerchantCache;
import com.calvotro.payment.factories.CoreComponentFactory;
import com.calvotro.payment.factories.ExtendedComponentFactory;
import com.calvotro.payment.factories.OnlinePinHandlerFactory;
import com.calvotro.payment.factories.PaymentOrchestrator;
import com.calvotro.payment.factories.PinRetryProcessorFactory;
import com.calvotro.payment.factories.SecureEntryController;
import com.calvotro.payment.factories.SecureEntryControllerFactory;
import com.calvotro.payment.factories.TransactionController;
import com.calvotro.payment.factories.PedPaymentService;
import com.calvotro.payment.flow.AuthFactory;
import com.calvotro.payment.flow.BatchFactory;
import com.calvotro.payment.flow.CardPaymentProcessorFactory;
import com.calvotro.payment.flow.CashbackProcessorFactory;
import com.calvotro.payment.flow.ChipProcessorFactory;
import com.calvotro.payment.flow.CloseBatchProcessorFactory;
import com.calvotro.payment.flow.CloseFactory;
import com.calvotro.payment.flow.ConfigFetcher;
import com.calvotro.payment.flow.ConfigFetcherFactory;
import com.calvotro.payment.flow.ConnectedPaymentStarterFactory;
import com.calvotro.payment.flow.ConnectedPaymentStarterForRequestFactory;
import com.calvotro.payment.flow.ConnectedVoidStarterFactory;
import com.calvotro.payment.flow.ContactlessProcessorFactory;
import com.calvotro.payment.flow.DeviceInfoSyncFactory;
import com.calvotro.payment.flow.DeviceSupportChecker;
import com.calvotro.payment.flow.DeviceSupportCheckerFactory;
import com.calvotro.payment.flow.DisconnectFlowFactory;
import com.calvotro.payment.flow.EmvProcessorFactory;
import com.calvotro.payment.flow.FiveProviderFactory;
import com.calvotro.payment.flow.InitProcessorFactory;
import com.calvotro.payment.flow.LoginFactory;
import com.calvotro.payment.flow.ManualEntryProcessorFactory;
import com.calvotro.payment.flow.PaymentCancellerFactory;
import com.calvotro.payment.flow.PaymentDataLoader;
import com.calvotro.payment.flow.PaymentFactory;
import com.calvotro.payment.flow.PaymentFlowFactory;
import com.calvotro.payment.flow.PaymentProcessor2;
import com.calvotro.payment.flow.PaymentProcessor2Factory;
import com.calvotro.payment.flow.PaymentStarterFactory;
import com.calvotro.payment.flow.PinEntryProcessorFactory;
import com.calvotro.payment.flow.PrintFactory;
import com.calvotro.payment.flow.ReceiptProcessorFactory;
import com.calvotro.payment.flow.RefundFactory;
import com.calvotro.payment.flow.SaleFactory;
import com.calvotro.payment.flow.SettleFactory;
import com.calvotro.payment.flow.SettlementProcessorFactory;
import com.calvotro.payment.flow.SignatureProcessorFactory;
import com.calvotro.payment.flow.StateFactory;
import com.calvotro.payment.flow.SwipeProcessorFactory;
import com.calvotro.payment.flow.TerminalFactory;
import com.calvotro.payment.flow.TipFactory;
import com.calvotro.payment.flow.TipProcessorFactory;
import com.calvotro.payment.flow.TransactionExecutorFactory;
import com.calvotro.payment.flow.TransactionFlow2Factory;
import com.calvotro.payment.flow.TransactionFlowFactory;
import com.calvotro.payment.flow.TransactionSubmitterFactory;
import com.calvotro.payment.flow.VoidFactory;
import com.calvotro.payment.flow.VoidProcessorFactory;
import com.calvotro.payment.flow.EventDispatcher;
import com.calvotro.payment.flow.PaymentResolver;
import com.calvotro.payment.flow.TransactionWorkflow;
import com.calvotro.sdk.v3.LocalConfigStore;
import com.calvotro.payment.model2.ReceiptService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TransactionRepository2;
import com.calvotro.payment.domain.usecase.ActivateDevice;
import com.calvotro.payment.domain.usecase.ActivateDevice_Factory;
import com.calvotro.payment.domain.usecase.CheckForRKI;
import com.calvotro.payment.domain.usecase.CheckForRKI_Factory;
import com.calvotro.payment.domain.usecase.ConfigureRKI;
import com.calvotro.payment.domain.usecase.ConfigureRKI_Factory;
import com.calvotro.payment.domain.usecase.ConfigureReader;
import com.calvotro.payment.domain.usecase.ConfigureReader_Factory;
import com.calvotro.payment.domain.usecase.Connect;
import com.calvotro.payment.domain.usecase.Connect_Factory;
import com.calvotro.payment.domain.usecase.Disconnect;
import com.calvotro.payment.domain.usecase.Disconnect_Factory;
import com.calvotro.payment.domain.usecase.FetchKernelConfig;
import com.calvotro.payment.domain.usecase.FetchKernelConfig_Factory;
import com.calvotro.payment.domain.usecase.FetchVasKeys;
import com.calvotro.payment.domain.usecase.FetchVasKeys_Factory;
import com.calvotro.payment.domain.usecase.GetAdditionalCharge;
import com.calvotro.payment.domain.usecase.GetAdditionalCharge_Factory;
import com.calvotro.payment.domain.usecase.GetDeviceInfo;
import com.calvotro.payment.domain.usecase.GetDeviceInfo_Factory;
import com.calvotro.payment.domain.usecase.GetDiagnosticsInfo;
import com.calvotro.payment.domain.usecase.GetDiagnosticsInfo_Factory;
import com.calvotro.payment.domain.usecase.GetEmployeeMerchant;
import com.calvotro.payment.domain.usecase.GetEmployeeMerchant_Factory;
import com.calvotro.payment.domain.usecase.GetRegionalProcessor;
import com.calvotro.payment.domain.usecase.GetRegionalProcessor_Factory;
import com.calvotro.payment.domain.usecase.ScanForDevices;
import com.calvotro.payment.domain.usecase.ScanForDevices_Factory;
import com.calvotro.payment.domain.usecase.SetSecureBoardDateTime;
import com.calvotro.payment.domain.usecase.SetSecureBoardDateTime_Factory;
import com.calvotro.payment.domain.usecase.SyncData;
import com.calvotro.payment.domain.usecase.SyncData_Factory;
import com.calvotro.payment.domain.usecase.UpdateBleFirmware;
import com.calvotro.payment.domain.usecase.UpdateBleFirmware_Factory;
import com.calvotro.payment.charge.flow.ReceiptFactory;
import com.calvotro.payment.charge.flow.TransactionServiceBinder;
import com.calvotro.payment.service.binder.BluetoothDeviceServiceBinder;
import com.calvotro.payment.service.binder.ConfigurationServiceBinder;
import com.calvotro.payment.service.binder.impl.ConfigurationFlowBinder;
import com.calvotro.sdk.gosdk.GoSdk;
import com.calvotro.sdk.gosdk.GoSdkConfiguration;
import com.calvotro.sdk.gosdk.GoSdkCreator;
import com.calvotro.sdk.gosdk.GoSdkCreator_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.OAuthManager;
import com.calvotro.sdk.gosdk.core.data.OAuthManager_Factory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_EmployeeMerchantDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_KeyValueDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_MerchantDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_QueueDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_ReaderCoreDataDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_ReaderDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule_SyncHistoryDaoFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DataUtilityModule;
import com.calvotro.sdk.gosdk.core.data.di.modules.DataUtilityModule_ProvidesCertPreferencesFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DataUtilityModule_ProvidesPreferencesFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule;
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule_ProvidesCloverGOSdkDatabaseFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideApigeeBaseURLFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideApigeeHostFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideCLoverBaseURLFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideCertificateOkHttpClientFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideCertificatePinnerFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideCloverOkHttpClientFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideConnectionSpecFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideGsonConverterFactoryFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideNetworkErrorStringsFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideSSLSocketFactoryFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideTrustManagerFactoryFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvideUnAuthOkHttpClientFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvidesLoggingInterceptorFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvidesNetworkErrorEventInterceptorFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvidesNetworkUtilityFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvidesOAuthRetrofitFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule_ProvidesRetrofitFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule_ProvidesApplicationServiceFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule_ProvidesCertificateServiceFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule_ProvidesEmployeeServiceFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule_ProvidesMerchantServiceFactory;
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule_ProvidesOAuthServiceFactory;
import com.calvotro.sdk.gosdk.core.data.net.AuthHeaderInterceptor;
import com.calvotro.sdk.gosdk.core.data.net.AuthHeaderInterceptor_Factory;
import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor;
import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor_Factory;
import com.calvotro.sdk.gosdk.core.data.net.NetworkErrorStrings;
import com.calvotro.sdk.gosdk.core.data.net.NetworkUtility;
import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService;
import com.calvotro.sdk.gosdk.core.data.net.services.CoreService;
import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService;
import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService;
import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService;
import com.calvotro.sdk.gosdk.core.data.repository.CertificateRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.CertificateRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.CoreRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.CoreRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.MerchantRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.MerchantRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.OAuthRepositoryImpl;
import com.calvotro.sdk.gosdk.core.data.repository.OAuthRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CertificateCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CertificateCloudStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CoreCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CoreCloudStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.MerchantCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.MerchantCloudStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.OAuthCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.OAuthCloudStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CardReaderDbStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CardReaderDbStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore_Factory;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkQueueDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil_Factory;
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule;
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule_CoroutineDispatchersFactory;
import com.calvotro.sdk.gosdk.core.domain.repository.CertificateRepository;
import com.calvotro.sdk.gosdk.core.domain.usecase.CallSOS;
import com.calvotro.sdk.gosdk.core.domain.usecase.CallSOS_Factory;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant_Factory;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthToken;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthToken_Factory;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthV2Token;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthV2Token_Factory;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.InitializeEmployeeMerchant;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.InitializeEmployeeMerchant_Factory;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.RefreshOAuthToken;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.RefreshOAuthToken_Factory;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.core.domain.utils.MerchantSettings;
import com.calvotro.sdk.gosdk.core.domain.utils.MerchantSettings_Factory;
import com.calvotro.sdk.gosdk.internal.GoSdkImpl;
import com.calvotro.sdk.gosdk.internal.GoSdkImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.corepayments.DefaultAdapter;
import com.calvotro.sdk.gosdk.payment.data.corepayments.DefaultAdapter_Factory;
import com.calvotro.sdk.gosdk.payment.data.corepayments.EndPointAdapterImpl;
import com.calvotro.sdk.gosdk.payment.data.corepayments.EndPointAdapterImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule;
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule_ProvidesCardServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule_ProvidesOrderServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule_ProvidesTransactionServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ConfigProfileModule;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ConfigProfileModule_ProvideBluetoothConfigProfileFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ConfigProfileModule_ProvideConfigurationProfileFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ConfigProfileModule_ProvideKernelConfigProfileFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideBalanceInquiryServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideGiftServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideKotlinObjectMapperRetrofitFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideMerchantServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideObjectMapperFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvidePaymentServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideTerminalConfigServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideTimedRetrofitFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.DataModule_ProvideTokenizationServiceFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.PaymentAdapterUtilityModule;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.PaymentAdapterUtilityModule_ProvideTerminalParamsFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.PaymentDatabaseModule;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ServiceModule_ProvideAppTrackingUtilFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.ServiceModule_ProvideEmployeeUtilFactory;
import com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us.USKernel2Module_ProvideSecureEntryManagerImplementationFactory;
import com.calvotro.sdk.gosdk.payment.data.repository.CloverCardReaderRepositoryImpl;
import com.calvotro.sdk.gosdk.payment.data.repository.CloverCardReaderRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.IngenicoReaderRepositoryImpl;
import com.calvotro.sdk.gosdk.payment.data.repository.IngenicoReaderRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.OrderRepositoryImpl;
import com.calvotro.sdk.gosdk.payment.data.repository.OrderRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.TransactionRepositoryImpl;
import com.calvotro.sdk.gosdk.payment.data.repository.TransactionRepositoryImpl_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.OrderCloudStore;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.OrderCloudStore_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore_Factory;
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore;
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore_Factory;
import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService;
import com.calvotro.sdk.gosdk.payment.data.service.OrderService;
import com.calvotro.sdk.gosdk.payment.data.service.TransactionService;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideAccessTokenFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideBaseURLFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideEmployeeIdFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideIsProdFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideMerchantIDFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideOkHttpClientFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideResellerIDFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideRxServiceConnectorFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideSharedPreferenceFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvideStorageFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvidesCoreRetrofitFactory;
import com.calvotro.sdk.gosdk.payment.data.util.UtilityModule_ProvidesTokenInterceptorFactory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.CancelCardRead;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.CancelCardRead_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ConnectToReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ConnectToReader_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.DisconnectReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.DisconnectReader_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.EndReaderTransaction;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.EndReaderTransaction_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.IsSecureBoardTimeUpdateRequired;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.IsSecureBoardTimeUpdateRequired_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.QueueProvisionReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.QueueProvisionReader_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadCard;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadCard_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadSelectCard;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadSelectCard_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ScanForReaders;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ScanForReaders_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReader;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReaderRomMetadata;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReaderRomMetadata_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReader_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.WriteToCard;
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.WriteToCard_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.CacheCurrentOrder;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.CacheCurrentOrder_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.SaveOrder;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.SaveOrder_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CapturePayment;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CapturePayment_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CloseCurrentBatch;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CloseCurrentBatch_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetBinServiceResponse;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetBinServiceResponse_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.ReversePayment;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.ReversePayment_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.SendReceipt;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.SendReceipt_Factory;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment_Factory;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices_Factory;
import com.calvotro.sdk.gosdk.service.handler.CardReaderManagerImpl;
import com.calvotro.sdk.gosdk.service.handler.CardReaderManagerImpl_Factory;
import com.calvotro.sdk.gosdk.service.handler.CloverReaderManagerImpl;
import com.calvotro.sdk.gosdk.service.handler.CloverReaderManagerImpl_Factory;
import com.calvotro.sdk.gosdk.service.handler.CloverReaderPaymentImpl;
import com.calvotro.sdk.gosdk.service.handler.CloverReaderPaymentImpl_Factory;
import com.calvotro.sdk.gosdk.service.handler.IngenicoReaderManagerImpl;
import com.calvotro.sdk.gosdk.service.handler.IngenicoReaderManagerImpl_Factory;
import com.calvotro.sdk.gosdk.service.handler.IngenicoReaderPaymentImpl;
import com.calvotro.sdk.gosdk.service.handler.IngenicoReaderPaymentImpl_Factory;
import com.calvotro.sdk.gosdk.service.handler.PaymentManager;
import com.calvotro.sdk.gosdk.service.handler.PaymentManager_Factory;
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge;
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge_Factory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrelia.clovergo.reader.module.IngenicoReaderModule;
import com.obrelia.clovergo.reader.module.IngenicoReaderModule_ProvidesCardReaderFactory;
import com.obrelia.clovergo.reader.reader.CardReader;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.realm.RealmConfiguration;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no state. The private constructor blocks instances of the outer class, so callers can only
 * reach factory() and the component it creates.
 */
public final class DaggerSdkComponent {
    private DaggerSdkComponent() {
    }

    /**
     * Returns a new Factory on each call. The factory keeps nothing between calls, so every
     * create() yields a separate component. Each component has its own DoubleCheck caches, so two
     * components never share a database, HTTP client, repository or GoSdkImpl built here.
     */
    public static SdkComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Pairs the two runtime inputs with new, argument-free instances of every module the graph
     * draws from. Every module is therefore created inside the component and never passed in by
     * the caller.
     */
    private static final class Factory implements SdkComponent.Factory {
        @Override
        public final SdkComponent create(Context context, GoSdkConfiguration goSdkConfiguration) {
            // Both inputs are required. A null context or configuration throws a
            // NullPointerException here, before any module or provider exists, instead of failing
            // later inside a provider that first reads it.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(goSdkConfiguration);
            // Fourteen modules plus the context and the configuration make sixteen arguments, and
            // their order must match the constructor's parameter list. A new module has to be
            // created here, added to the constructor, and passed to each of the three initialize
            // methods that need it.
            return new SdkComponentImpl(new SdkModule(), new CoroutineDispatchersModule(), new NetworkModule(), new ServiceModule(), new DatabaseModule(), new DaoModule(), new DataUtilityModule(), new UtilityModule(), new ConfigProfileModule(), new PaymentAdapterUtilityModule(), new DataModule(), new PaymentServiceModule(), new PaymentDatabaseModule(), new IngenicoReaderModule(), context, goSdkConfiguration);
        }
    }

    /**
     * Keeps one Provider field per binding. Only the three initialize methods assign these fields,
     * and only the constructor calls those methods, so the wiring is fixed once construction
     * returns. Fields named bind… hold the DoubleCheck-scoped forms that most engine flows read.
     * The matching …Impl fields hold the same providers before scoping.
     */
    private static final class SdkComponentImpl implements SdkComponent {
        /**
         * Fields hold providers rather than objects, so a binding can name a dependency before
         * that dependency is built. The lambdas stored in these fields read other fields when
         * get() runs, not when the lambda is assigned. A lambda can therefore refer to a field
         * assigned later in wiring, as long as get() is not called before wiring ends.
         */
        private Provider<ActivateDevice> activateDeviceProvider;
        private Provider<ApplySurcharge> applySurchargeProvider2;
        private Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;
        private Provider<BalanceInquiryRepository> balanceInquiryCloudImplProvider;
        private Provider<DeviceOperations> bindCardReaderConfigManagerProvider;
        private Provider<PaymentDevice2> bindCardReaderTransactionManagerProvider;
        private Provider<EmvTransactionService> bindKernel2ApiProvider;
        private Provider<com.calvotro.payment.model2.PaymentService> bindMerchantRepoProvider;
        private Provider<ReceiptService> bindPrinterRepoProvider;
        private Provider<PaymentResponseMapper> bindRegionalParserProvider;
        private Provider<TokenService> bindRegionalPaymentRuleRepoProvider;
        private Provider<PaymentGateway> bindTerminalConfigRepoProvider;
        private Provider<TransactionRepository2> bindTransactionRepoProvider;
        private Provider<BleCardReaderDeviceManagerImpl> bleCardReaderDeviceManagerImplProvider;
        private Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderProvider;
        private Provider<CacheCurrentOrder> cacheCurrentOrderProvider;
        private Provider<CallSOS> callSOSProvider;
        private Provider<CancelCardRead> cancelCardReadProvider;
        private Provider<CapturePayment> capturePaymentProvider;
        private Provider<CaptureSignature> captureSignatureProvider2;
        private Provider<CardReaderCloudStore> cardReaderCloudStoreProvider;
        private Provider<SecureKeyInjector> cardReaderConfigManagerImplProvider;
        private Provider<CardReaderDbStore> cardReaderDbStoreProvider;
        private Provider<CardReaderManagerImpl> cardReaderManagerImplProvider;
        private Provider<CertificateCloudStore> certificateCloudStoreProvider;
        private Provider<CertificateRepositoryImpl> certificateRepositoryImplProvider;
        private Provider<CheckForRKI> checkForRKIProvider;
        private Provider<CloseCurrentBatch> closeCurrentBatchProvider;
        private Provider<CloverBleManager> cloverBleManagerProvider;
        private Provider<CloverCardReaderRepositoryImpl> cloverCardReaderRepositoryImplProvider;
        private Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider;
        private Provider<CloverReaderPaymentImpl> cloverReaderPaymentImplProvider;
        private Provider<GoSdkConfiguration> configurationProvider;
        private Provider<ConfigureRKI> configureRKIProvider;
        private Provider<ConfigureReader> configureReaderProvider;
        private Provider<Connect> connectProvider;
        private Provider<ConnectToReader> connectToReaderProvider;
        private Provider<Context> contextProvider;
        private Provider<CoreCloudStore> coreCloudStoreProvider;
        private Provider<CoreDbStore> coreDbStoreProvider;
        private Provider<CorePaymentsServices> corePaymentsServicesProvider;
        private Provider<CoreRepositoryImpl> coreRepositoryImplProvider;
        private Provider<CoroutineDispatchers> coroutineDispatchersProvider;
        private Provider<DefaultAdapter> defaultAdapterProvider;
        private Provider<Disconnect> disconnectProvider;
        private Provider<DisconnectReader> disconnectReaderProvider;
        private Provider<EmployeeCloudStore> employeeCloudStoreProvider;
        private Provider<EmployeeMerchantDao> employeeMerchantDaoProvider;
        private Provider<EmployeeMerchantDbStore> employeeMerchantDbStoreProvider;
        private Provider<EmployeeRepositoryImpl> employeeRepositoryImplProvider;
        private Provider<EndPointAdapterImpl> endPointAdapterImplProvider;
        private Provider<EndReaderTransaction> endReaderTransactionProvider;
        private Provider<FetchKernelConfig> fetchKernelConfigProvider;
        private Provider<FetchVasKeys> fetchVasKeysProvider;
        private Provider<FileStorage> fileUtilProvider;
        private Provider<GetAdditionalCharge> getAdditionalChargeProvider;
        private Provider<GetBinServiceResponse> getBinServiceResponseProvider;
        private Provider<GetConnectedReaders> getConnectedReadersProvider;
        private Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;
        private Provider<GetDeviceInfo> getDeviceInfoProvider;
        private Provider<GetDiagnosticsInfo> getDiagnosticsInfoProvider;
        private Provider<GetEmployeeMerchant> getEmployeeMerchantProvider;
        private Provider<GetOAuthToken> getOAuthTokenProvider;
        private Provider<GetOAuthV2Token> getOAuthV2TokenProvider;
        private Provider<GetRegionalProcessor> getRegionalProcessorProvider;
        private Provider<GetZipCodeDenyList> getZipCodeDenyListProvider;
        private Provider<GoSdkImpl> goSdkImplProvider;
        private Provider<HeaderInterceptor> headerInterceptorProvider;
        private Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider;
        private Provider<IngenicoReaderPaymentImpl> ingenicoReaderPaymentImplProvider;
        private Provider<IngenicoReaderRepositoryImpl> ingenicoReaderRepositoryImplProvider;
        private Provider<InitializeEmployeeMerchant> initializeEmployeeMerchantProvider;
        private Provider<IsSecureBoardTimeUpdateRequired> isSecureBoardTimeUpdateRequiredProvider;
        private Provider<KernelTransactionAdapter> kernel2ImplementationProvider;
        private Provider<KeyValueDao> keyValueDaoProvider;
        private Provider<MerchantRemoteSource> merchantCloudImplProvider;
        private Provider<MerchantCloudStore> merchantCloudStoreProvider;
        private Provider<MerchantDao> merchantDaoProvider;
        private Provider<MerchantDataCache> merchantDiskImplProvider;
        private Provider<MerchantRepositoryImpl> merchantRepositoryImplProvider;
        /**
         * Holds the RepositoryFactory provider before it is scoped. bindMerchantRepoProvider wraps
         * it in DoubleCheck, and every engine flow reads that wrapper. A consumer that needs the
         * one shared engine merchant repository has to take bindMerchantRepoProvider, not this
         * field.
         */
        private Provider<com.calvotro.payment.model2.PaymentService> merchantRepositoryImplProvider2;
        private Provider<MerchantSettings> merchantSettingsProvider;
        private Provider<OAuthCloudStore> oAuthCloudStoreProvider;
        private Provider<OAuthManager> oAuthManagerProvider;
        private Provider<OAuthRepositoryImpl> oAuthRepositoryImplProvider;
        private Provider<OrderCloudStore> orderCloudStoreProvider;
        private Provider<OrderRepositoryImpl> orderRepositoryImplProvider;
        private Provider<PaymentRepository> paymentCloudImplProvider;
        private Provider<PaymentManager> paymentManagerProvider;
        private Provider<RegionalRulesProvider> paymentRuleRepositoryImplProvider;
        private Provider<PreferenceUtil> preferenceUtilProvider;
        private Provider<ReceiptPrinterService> printerRepositoryImplProvider;
        private Provider<String> provideAccessTokenProvider;
        private Provider<String> provideApigeeBaseURLProvider;
        private Provider<String> provideApigeeHostProvider;
        private Provider<CardDataHolder> provideAppTrackingUtilProvider;
        private Provider<BalanceInquiryApi> provideBalanceInquiryServiceProvider;
        private Provider<URL> provideBaseURLProvider;
        private Provider<BleCardReaderDeviceManagerImpl> provideBleCardReaderDeviceManagerImplProvider;
        private Provider<BluetoothConfigProfile> provideBluetoothConfigProfileProvider;
        private Provider<String> provideCLoverBaseURLProvider;
        private Provider<CacheStorage> provideCacheStorageProvider;
        private Provider<OkHttpClient> provideCertificateOkHttpClientProvider;
        private Provider<CertificatePinner> provideCertificatePinnerProvider;
        private Provider<OkHttpClient> provideCloverOkHttpClientProvider;
        private Provider<PaymentDeviceInfo> provideConfigurationProfileProvider;
        private Provider<List<ConnectionSpec>> provideConnectionSpecProvider;
        private Provider<CallAdapter.Factory> provideDefaultCallFactory$go_sdk_prodReleaseProvider;
        private Provider<String> provideEmployeeIdProvider;
        private Provider<PaymentInitializer> provideEmployeeUtilProvider;
        private Provider<GiftCardApi> provideGiftServiceProvider;
        private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;
        private Provider<Boolean> provideIsProdProvider;
        private Provider<TerminalConfig> provideKernelConfigProfileProvider;
        private Provider<Retrofit> provideKotlinObjectMapperRetrofitProvider;
        private Provider<String> provideMerchantIDProvider;
        private Provider<MerchantApi> provideMerchantServiceProvider;
        private Provider<NetworkErrorStrings> provideNetworkErrorStringsProvider;
        private Provider<ObjectMapper> provideObjectMapperProvider;
        private Provider<OkHttpClient> provideOkHttpClientProvider;
        private Provider<OkHttpClient> provideOkHttpClientProvider2;
        private Provider<PaymentApi> providePaymentServiceProvider;
        private Provider<String> provideResellerIDProvider;
        private Provider<com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable> provideRxServiceConnectorProvider;
        private Provider<SSLSocketFactory> provideSSLSocketFactoryProvider;
        private Provider<SecureEntryManager> provideSecureEntryManagerImplementationProvider;
        private Provider<SharedPreferences> provideSharedPreferenceProvider;
        private Provider<File> provideStorageProvider;
        private Provider<TerminalApi> provideTerminalConfigServiceProvider;
        private Provider<Map<String, String>> provideTerminalParamsProvider;
        private Provider<Retrofit> provideTimedRetrofitProvider;
        private Provider<TokenizeCardApi> provideTokenizationServiceProvider;
        private Provider<TrustManagerFactory> provideTrustManagerFactoryProvider;
        private Provider<OkHttpClient> provideUnAuthOkHttpClientProvider;
        private Provider<CoreService> providesApplicationServiceProvider;
        private Provider<CardReader> providesCardReaderProvider;
        private Provider<CardReaderService> providesCardServiceProvider;
        private Provider<SharedPreferences> providesCertPreferencesProvider;
        private Provider<CertificateRepository> providesCertificateRepositoryProvider;
        private Provider<CertificateService> providesCertificateServiceProvider;
        private Provider<CloverGOSdkDatabase> providesCloverGOSdkDatabaseProvider;
        private Provider<CloverGOSdkQueueDatabase> providesCloverGOSdkQueueDatabaseProvider;
        private Provider<Retrofit> providesCoreRetrofitProvider;
        private Provider<EmployeeService> providesEmployeeServiceProvider;
        private Provider<HttpLoggingInterceptor> providesLoggingInterceptorProvider;
        private Provider<MerchantService> providesMerchantServiceProvider;
        private Provider<Interceptor> providesNetworkErrorEventInterceptorProvider;
        private Provider<NetworkUtility> providesNetworkUtilityProvider;
        private Provider<Retrofit> providesOAuthRetrofitProvider;
        private Provider<OAuthService> providesOAuthServiceProvider;
        private Provider<OrderService> providesOrderServiceProvider;
        private Provider<SharedPreferences> providesPreferencesProvider;
        private Provider<Retrofit> providesRetrofitProvider;
        private Provider<RealmConfiguration> providesSGBDBRealmConfigurationProvider;
        private Provider<Interceptor> providesTokenInterceptorProvider;
        private Provider<TransactionService> providesTransactionServiceProvider;
        private Provider<QueueDao> queueDaoProvider;
        private Provider<QueueDbStore> queueDbStoreProvider;
        private Provider<QueueProvisionReader> queueProvisionReaderProvider;
        private Provider<PedPaymentService.Impl> rKICertProvider;
        private Provider<ReadCard> readCardProvider2;
        private Provider<ReadSelectCard> readSelectCardProvider;
        private Provider<ReaderCoreDataDao> readerCoreDataDaoProvider;
        private Provider<ReaderDao> readerDaoProvider;
        private Provider<RefreshOAuthToken> refreshOAuthTokenProvider;
        private Provider<ReversePayment> reversePaymentProvider;
        private Provider<SaveOrder> saveOrderProvider;
        private Provider<SaveSBLastUpdatedTime> saveSBLastUpdatedTimeProvider;
        private Provider<ScanForDevices> scanForDevicesProvider;
        private Provider<ScanForReaders> scanForReadersProvider;
        private Provider<SecureEntryManager> secureEntryManagerImplementationProvider;
        private Provider<SendReceipt> sendReceiptProvider;
        private Provider<SetSecureBoardDateTime> setSecureBoardDateTimeProvider;
        private Provider<SyncData> syncDataProvider;
        private Provider<SyncHistoryDao> syncHistoryDaoProvider;
        private Provider<CloudRepository> terminalConfigCloudImplProvider;
        private Provider<LocalConfigStore> terminalConfigDiskImplProvider;
        private Provider<PaymentConfigRepository> terminalConfigRepositoryImplProvider;
        private Provider<TipAdjustPayment> tipAdjustPaymentProvider;
        private Provider<TransactionCloudStore> transactionCloudStoreProvider;
        private Provider<TransactionDbStore> transactionDbStoreProvider;
        /**
         * Holds the SDK-side transaction repository, built from the cloud store, the Realm store
         * and the queue store, which the transaction use cases share. The engine's own repository
         * is transactionRepositoryImplProvider2, whose scoped form is bindTransactionRepoProvider.
         * The two have different types and are never swapped.
         */
        private Provider<TransactionRepositoryImpl> transactionRepositoryImplProvider;
        private Provider<com.calvotro.payment.model2.TransactionRepository2> transactionRepositoryImplProvider2;
        private Provider<ServiceImpl> uSCardReaderTransactionManagerImplProvider;
        private Provider<ConfigurationServiceBinder> uSConfigurationServiceBinderProvider;
        private Provider<TransactionServiceBinder> uSTransactionServiceBinderProvider;
        private Provider<UpdateBleFirmware> updateBleFirmwareProvider;
        private Provider<UpdateReader> updateReaderProvider;
        private Provider<UpdateReaderRomMetadata> updateReaderRomMetadataProvider;
        private Provider<WriteToCard> writeToCardProvider;
        private final SdkComponentImpl sdkComponentImpl = this;
        /**
         * Only this module is kept as a field, because goSdk() passes it on every call. The other
         * modules are used only while the initialize methods run.
         */
        private final SdkModule sdkModule;

        /**
         * The three passes must run in this order. The second pass reads fields the first one
         * sets, such as transactionRepositoryImplProvider, coreRepositoryImplProvider and
         * provideCacheStorageProvider. The third pass reads uSTransactionServiceBinderProvider,
         * the BLE device manager provider and the bind… providers from the second. With the order
         * swapped, later factories would capture null fields.
         */
        private SdkComponentImpl(SdkModule sdkModuleParam,
                                 CoroutineDispatchersModule coroutineDispatchersModuleParam,
                                 NetworkModule networkModuleParam, ServiceModule serviceModuleParam,
                                 DatabaseModule databaseModuleParam, DaoModule daoModuleParam,
                                 DataUtilityModule dataUtilityModuleParam,
                                 UtilityModule utilityModuleParam,
                                 ConfigProfileModule configProfileModuleParam,
                                 PaymentAdapterUtilityModule paymentAdapterUtilityModuleParam,
                                 DataModule dataModuleParam,
                                 PaymentServiceModule paymentServiceModuleParam,
                                 PaymentDatabaseModule paymentDatabaseModuleParam,
                                 IngenicoReaderModule ingenicoReaderModuleParam,
                                 Context contextParam, GoSdkConfiguration goSdkConfigurationParam) {
            this.sdkModule = sdkModuleParam;
            initialize(sdkModuleParam, coroutineDispatchersModuleParam, networkModuleParam,
                    serviceModuleParam, databaseModuleParam, daoModuleParam, dataUtilityModuleParam,
                    utilityModuleParam, configProfileModuleParam, paymentAdapterUtilityModuleParam,
                    dataModuleParam, paymentServiceModuleParam, paymentDatabaseModuleParam,
                    ingenicoReaderModuleParam, contextParam, goSdkConfigurationParam);
            initialize2(sdkModuleParam, coroutineDispatchersModuleParam, networkModuleParam,
                    serviceModuleParam, databaseModuleParam, daoModuleParam, dataUtilityModuleParam,
                    utilityModuleParam, configProfileModuleParam, paymentAdapterUtilityModuleParam,
                    dataModuleParam, paymentServiceModuleParam, paymentDatabaseModuleParam,
                    ingenicoReaderModuleParam, contextParam, goSdkConfigurationParam);
            initialize3(sdkModuleParam, coroutineDispatchersModuleParam, networkModuleParam,
                    serviceModuleParam, databaseModuleParam, daoModuleParam, dataUtilityModuleParam,
                    utilityModuleParam, configProfileModuleParam, paymentAdapterUtilityModuleParam,
                    dataModuleParam, paymentServiceModuleParam, paymentDatabaseModuleParam,
                    ingenicoReaderModuleParam, contextParam, goSdkConfigurationParam);
        }

        /**
         * Passes the GoSdkImpl from its DoubleCheck provider to SdkModule, which returns the
         * public GoSdk. The first call builds GoSdkImpl and everything it depends on; later calls
         * pass the same GoSdkImpl again. Two creators injected from one component therefore
         * receive GoSdk values backed by one GoSdkImpl.
         */
        private GoSdk goSdk() {
            return SdkModule_ProvideGoSdkFactory.provideGoSdk(sdkModule, goSdkImplProvider.get());
        }

        /**
         * Injection entry point of the component. It sets the GoSdk member of the given creator
         * and returns nothing, so the caller keeps using the instance it passed in.
         */
        @Override
        public final void inject(GoSdkCreator goSdkCreator) {
            injectGoSdkCreator(goSdkCreator);
        }

        /**
         * First wiring pass. It covers the context, configuration and dispatchers, three
         * preference stores, the TLS and HTTP clients, OAuth and certificates, both databases, and
         * the SDK-side repositories for readers, merchants, transactions, core data and employees.
         * Several fields are assigned inside nested create() calls. A later line that reads such a
         * field relies on that nested call having run first.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final SdkModule sdkModuleParam,
                                final CoroutineDispatchersModule coroutineDispatchersModuleParam,
                                final NetworkModule networkModuleParam,
                                final ServiceModule serviceModuleParam,
                                final DatabaseModule databaseModuleParam,
                                final DaoModule daoModuleParam,
                                final DataUtilityModule dataUtilityModuleParam,
                                final UtilityModule utilityModuleParam,
                                final ConfigProfileModule configProfileModuleParam,
                                final PaymentAdapterUtilityModule paymentAdapterUtilityModuleParam,
                                final DataModule dataModuleParam,
                                final PaymentServiceModule paymentServiceModuleParam,
                                final PaymentDatabaseModule paymentDatabaseModuleParam,
                                final IngenicoReaderModule ingenicoReaderModuleParam,
                                final Context contextParam,
                                final GoSdkConfiguration goSdkConfigurationParam) {
            // InstanceFactory wraps the context checked in Factory.create. Every binding that
            // takes contextProvider receives that same object, including the lambdas that read it
            // later.
            contextProvider = InstanceFactory.create(contextParam);
            // The dispatchers are built once and shared by every cloud store, db store and
            // coroutine use case wired below.
            coroutineDispatchersProvider = DoubleCheck.provider(CoroutineDispatchersModule_CoroutineDispatchersFactory.create(coroutineDispatchersModuleParam));
            configurationProvider = InstanceFactory.create(goSdkConfigurationParam);
            // The cache storage comes from SdkModule and is scoped. The OAuth, certificate,
            // merchant, transaction, core, employee, Clover reader, Ingenico reader and order
            // repositories all receive this one instance.
            provideCacheStorageProvider = DoubleCheck.provider(SdkModule_ProvideCacheStorageFactory.create(sdkModuleParam));
            // Comes from the data utility module and is one of three separately scoped
            // SharedPreferences providers. This one and the certificate one below feed
            // PreferenceUtil. The third, from UtilityModule, feeds the trust manager factory.
            providesPreferencesProvider = DoubleCheck.provider(DataUtilityModule_ProvidesPreferencesFactory.create(dataUtilityModuleParam,
                    contextProvider));
            // The raw local alias lets the provider be passed to a typed factory without a cast.
            // The same alias pattern recurs throughout the passes.
            Provider certPreferences = providesCertPreferencesProvider = DoubleCheck.provider(DataUtilityModule_ProvidesCertPreferencesFactory.create(dataUtilityModuleParam,
                    contextProvider));
            // PreferenceUtil is scoped. HeaderInterceptor, the certificate pinner, the OAuth
            // manager, the cloud stores and every repository therefore read and write the same
            // preference state.
            preferenceUtilProvider = DoubleCheck.provider(PreferenceUtil_Factory.create(providesPreferencesProvider,
                    certPreferences));
            // The Ingenico module builds one CardReader from the context. The Ingenico reader
            // repository is its only consumer here.
            providesCardReaderProvider = DoubleCheck.provider(IngenicoReaderModule_ProvidesCardReaderFactory.create(ingenicoReaderModuleParam,
                    contextProvider));
            // Not wrapped in DoubleCheck here, so each get() calls the module again.
            // HeaderInterceptor takes this provider, and that interceptor is scoped.
            provideCLoverBaseURLProvider = NetworkModule_ProvideCLoverBaseURLFactory.create(networkModuleParam);
            Provider networkErrorStrings = provideNetworkErrorStringsProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkErrorStringsFactory.create(networkModuleParam,
                    contextProvider));
            // HeaderInterceptor is scoped and built from the configuration, the base URL, the
            // error strings and PreferenceUtil. The unauthenticated, certificate and main HTTP
            // clients all add this one interceptor instance.
            headerInterceptorProvider = DoubleCheck.provider(HeaderInterceptor_Factory.create(configurationProvider,
                    provideCLoverBaseURLProvider, networkErrorStrings, preferenceUtilProvider));
            providesLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvidesLoggingInterceptorFactory.create(networkModuleParam));
            // A third preference store, from UtilityModule. Its only consumer in this pass is the
            // trust manager factory.
            Provider sharedPreference = provideSharedPreferenceProvider = DoubleCheck.provider(UtilityModule_ProvideSharedPreferenceFactory.create(utilityModuleParam,
                    contextProvider));
            // The trust manager factory is built from the context and those preferences. The SSL
            // socket factory below is built from it, and both are passed to the unauthenticated
            // and main clients. Those two clients therefore share one trust configuration.
            provideTrustManagerFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideTrustManagerFactoryFactory.create(networkModuleParam,
                    contextProvider, sharedPreference));
            // The error-event interceptor is scoped, so the unauthenticated and main clients add
            // the same instance.
            providesNetworkErrorEventInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkErrorEventInterceptorFactory.create(networkModuleParam));
            provideSSLSocketFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideSSLSocketFactoryFactory.create(networkModuleParam,
                    provideTrustManagerFactoryProvider));
            provideConnectionSpecProvider = DoubleCheck.provider(NetworkModule_ProvideConnectionSpecFactory.create(networkModuleParam));
            // Assigns provideApigeeHostProvider inside this call, so the certificate client
            // further down can reuse that field. Moving the certificate client above this line
            // would hand it a null provider. The pinner also reads PreferenceUtil, so whatever it
            // takes from preferences is fixed at its first get().
            Provider certificatePinner = provideCertificatePinnerProvider = DoubleCheck.provider(NetworkModule_ProvideCertificatePinnerFactory.create(networkModuleParam,
                    provideApigeeHostProvider = DoubleCheck.provider(NetworkModule_ProvideApigeeHostFactory.create(networkModuleParam)),
                    preferenceUtilProvider));
            // This client has every piece of the main client except AuthHeaderInterceptor. The
            // missing interceptor is needed: AuthHeaderInterceptor depends on OAuthManager, then
            // the token use cases, OAuthRepositoryImpl, the OAuth cloud store, the OAuth service
            // and the OAuth Retrofit, which in turn uses this client. Adding that interceptor here
            // would close that chain into a cycle.
            provideUnAuthOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideUnAuthOkHttpClientFactory.create(networkModuleParam,
                    headerInterceptorProvider, providesLoggingInterceptorProvider, provideTrustManagerFactoryProvider,
                    providesNetworkErrorEventInterceptorProvider, provideSSLSocketFactoryProvider,
                    provideConnectionSpecProvider, certificatePinner));
            // The Gson converter is scoped and shared by the OAuth Retrofit and the main Retrofit.
            // The core Retrofit below uses the Jackson ObjectMapper instead.
            provideGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(networkModuleParam));
            Provider apigeeBaseUrl = provideApigeeBaseURLProvider = DoubleCheck.provider(NetworkModule_ProvideApigeeBaseURLFactory.create(networkModuleParam));
            // Builds the OAuth chain from the inside out. First comes a Retrofit over the
            // unauthenticated client and the Apigee base URL, then the OAuth service, then an
            // unscoped OAuthCloudStore factory. providesOAuthRetrofitProvider is assigned inside
            // this call, and the certificate service further down reuses it.
            OAuthCloudStore_Factory oAuthCloudStoreFactory = (OAuthCloudStore_Factory) (oAuthCloudStoreProvider = OAuthCloudStore_Factory.create(providesOAuthServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesOAuthServiceFactory.create(serviceModuleParam,
                    providesOAuthRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesOAuthRetrofitFactory.create(networkModuleParam,
                    provideUnAuthOkHttpClientProvider, provideGsonConverterFactoryProvider, apigeeBaseUrl)))),
                    coroutineDispatchersProvider));
            // OAuthRepositoryImpl is scoped. GetOAuthToken, GetOAuthV2Token and RefreshOAuthToken
            // all hold the same repository, so a token stored by one is visible to the others
            // through it.
            Provider oAuthRepository = oAuthRepositoryImplProvider = DoubleCheck.provider(OAuthRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    oAuthCloudStoreFactory, preferenceUtilProvider, contextProvider));
            // These three use cases are not scoped here. Two get() calls can give two use case
            // objects, but both wrap the one OAuthRepositoryImpl above.
            getOAuthTokenProvider = GetOAuthToken_Factory.create(coroutineDispatchersProvider, oAuthRepository);
            getOAuthV2TokenProvider = GetOAuthV2Token_Factory.create(coroutineDispatchersProvider,
                    (Provider) oAuthRepositoryImplProvider);
            RefreshOAuthToken_Factory refreshOAuthTokenFactory = (RefreshOAuthToken_Factory) (refreshOAuthTokenProvider = RefreshOAuthToken_Factory.create(coroutineDispatchersProvider,
                    (Provider) oAuthRepositoryImplProvider));
            // OAuthManager is scoped and gathers the three token use cases with the context, the
            // configuration and PreferenceUtil. AuthHeaderInterceptor and GoSdkImpl take this same
            // provider, so both reach one manager instance.
            oAuthManagerProvider = DoubleCheck.provider(OAuthManager_Factory.create(contextProvider,
                    configurationProvider, preferenceUtilProvider, getOAuthTokenProvider, getOAuthV2TokenProvider,
                    refreshOAuthTokenFactory));
            // Network utility reads only the configuration. Its one consumer here is the
            // certificate cloud store.
            providesNetworkUtilityProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkUtilityFactory.create(networkModuleParam,
                    configurationProvider));
            // This client gets only the connection specs and the logging interceptor: no header,
            // auth or error interceptor, no custom trust manager and no pinner. The certificate
            // service is its only consumer.
            provideCloverOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideCloverOkHttpClientFactory.create(networkModuleParam,
                    provideConnectionSpecProvider, providesLoggingInterceptorProvider));
            // This client adds the header interceptor, logging, connection specs and the Apigee
            // host provider assigned earlier. It has no auth interceptor, which keeps it out of
            // the OAuthManager chain.
            Provider certificateOkHttpClient = provideCertificateOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideCertificateOkHttpClientFactory.create(networkModuleParam,
                    headerInterceptorProvider, providesLoggingInterceptorProvider, provideConnectionSpecProvider,
                    provideApigeeHostProvider));
            // The certificate service draws on three network pieces: the Clover client, the
            // certificate client and the OAuth Retrofit, whose field was assigned in the OAuth
            // chain above.
            Provider certificateService = providesCertificateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCertificateServiceFactory.create(serviceModuleParam,
                    provideCloverOkHttpClientProvider, certificateOkHttpClient, providesOAuthRetrofitProvider));
            // The certificate cloud store is unscoped. It reads network utility, the certificate
            // service, the dispatchers and PreferenceUtil.
            CertificateCloudStore_Factory certificateCloudStoreFactory = (CertificateCloudStore_Factory) (certificateCloudStoreProvider = CertificateCloudStore_Factory.create(providesNetworkUtilityProvider,
                    certificateService, coroutineDispatchersProvider, preferenceUtilProvider));
            // CertificateRepositoryImpl's factory is unscoped on its own; the DoubleCheck wrapper
            // makes providesCertificateRepositoryProvider return one shared repository. Code that
            // reads certificateRepositoryImplProvider directly does not get that sharing.
            Provider certificateRepository = providesCertificateRepositoryProvider = DoubleCheck.provider((Provider) (certificateRepositoryImplProvider = CertificateRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    certificateCloudStoreFactory, preferenceUtilProvider, contextProvider)));
            // CallSOS is built from the shared certificate repository. Its only consumer is
            // AuthHeaderInterceptor.
            CallSOS_Factory callSOSFactory = (CallSOS_Factory) (callSOSProvider = CallSOS_Factory.create(coroutineDispatchersProvider,
                    certificateRepository));
            // AuthHeaderInterceptor is scoped and built from OAuthManager, the error strings,
            // CallSOS and the context. It must exist before the main OkHttpClient below, which
            // takes it.
            Provider authHeaderInterceptor = authHeaderInterceptorProvider = DoubleCheck.provider(AuthHeaderInterceptor_Factory.create(oAuthManagerProvider,
                    provideNetworkErrorStringsProvider, callSOSFactory, contextProvider));
            // Builds three layers in one expression. First the main OkHttpClient (header, auth,
            // logging, trust manager, error event, SSL, connection specs, pinner), then the main
            // Retrofit on the Apigee base URL, then the card service. providesRetrofitProvider
            // later feeds the merchant, transaction, application, employee and order services.
            // provideOkHttpClientProvider feeds the token client and the timed Retrofit.
            Provider cardService = providesCardServiceProvider = DoubleCheck.provider(PaymentServiceModule_ProvidesCardServiceFactory.create(paymentServiceModuleParam,
                    providesRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesRetrofitFactory.create(networkModuleParam,
                    provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam,
                    headerInterceptorProvider, authHeaderInterceptor, providesLoggingInterceptorProvider,
                    provideTrustManagerFactoryProvider, providesNetworkErrorEventInterceptorProvider,
                    provideSSLSocketFactoryProvider, provideConnectionSpecProvider, provideCertificatePinnerProvider)),
                    provideGsonConverterFactoryProvider, provideApigeeBaseURLProvider))));
            // The card reader cloud store is scoped. The Ingenico and Clover reader repositories
            // both receive this one store.
            cardReaderCloudStoreProvider = DoubleCheck.provider(CardReaderCloudStore_Factory.create(coroutineDispatchersProvider,
                    cardService));
            // The main database is scoped, while the DAO providers built on it are not scoped
            // here. Every DAO provider therefore reads from the same database instance.
            readerCoreDataDaoProvider = DaoModule_ReaderCoreDataDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidesCloverGOSdkDatabaseFactory.create(databaseModuleParam,
                    contextProvider)));
            DaoModule_ReaderDaoFactory readerDaoFactory = (DaoModule_ReaderDaoFactory) (readerDaoProvider = DaoModule_ReaderDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkDatabaseProvider));
            // CardReaderDbStore combines the reader core data DAO and the reader DAO. Only the
            // Ingenico repository uses it.
            CardReaderDbStore_Factory cardReaderDbStoreFactory = (CardReaderDbStore_Factory) (cardReaderDbStoreProvider = CardReaderDbStore_Factory.create(coroutineDispatchersProvider,
                    readerCoreDataDaoProvider, readerDaoFactory));
            // The Ingenico reader repository is scoped and built here inside the use case wiring.
            // Connect, disconnect, scan, update and connected-readers use it, and so do the read,
            // select, write, cancel and end-transaction use cases in the third pass. All of them
            // act on this one repository and its one CardReader.
            connectToReaderProvider = ConnectToReader_Factory.create((Provider) (ingenicoReaderRepositoryImplProvider = DoubleCheck.provider(IngenicoReaderRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    preferenceUtilProvider, contextProvider, providesCardReaderProvider, cardReaderCloudStoreProvider,
                    cardReaderDbStoreFactory))));
            disconnectReaderProvider = DisconnectReader_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            scanForReadersProvider = ScanForReaders_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            updateReaderProvider = UpdateReader_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            GetConnectedReaders_Factory getConnectedReadersFactory = (GetConnectedReaders_Factory) (getConnectedReadersProvider = GetConnectedReaders_Factory.create((Provider) ingenicoReaderRepositoryImplProvider));
            // IngenicoReaderManagerImpl gathers the five reader use cases. It is not scoped here,
            // but CardReaderManagerImpl in the third pass is scoped, so that manager keeps the
            // first one it receives.
            ingenicoReaderManagerImplProvider = IngenicoReaderManagerImpl_Factory.create(connectToReaderProvider,
                    disconnectReaderProvider, scanForReadersProvider, updateReaderProvider, getConnectedReadersFactory);
            // cardReaderConfigManagerImplProvider keeps ReaderFactory's provider typed as
            // SecureKeyInjector. The raw-cast DoubleCheck wrapper, typed as DeviceOperations, is
            // the shared form that the configure, RKI, device info, diagnostics, firmware, time
            // and flow bindings read.
            bindCardReaderConfigManagerProvider = DoubleCheck.provider((Provider) (cardReaderConfigManagerImplProvider = ReaderFactory.create(InstanceFactory2.getInstance())));
            // Builds a new PedPaymentService.Impl from the context on every get(). The terminal
            // config cloud lambda calls it each time it runs, so each CloudRepository gets its own
            // instance.
            rKICertProvider = () -> new PedPaymentService.Impl(contextProvider.get());
            // The configuration profile is scoped. The cloud repository, the sync factory and the
            // regional rules factory all receive this same instance.
            provideConfigurationProfileProvider = DoubleCheck.provider(ConfigProfileModule_ProvideConfigurationProfileFactory.create(configProfileModuleParam));
            // isProd is scoped, so it is computed once per component from the context and passed
            // to each CloudRepository.
            provideIsProdProvider = DoubleCheck.provider(UtilityModule_ProvideIsProdFactory.create(utilityModuleParam,
                    contextProvider));
            provideObjectMapperProvider = DoubleCheck.provider(DataModule_ProvideObjectMapperFactory.create(dataModuleParam));
            // The merchant service uses the main Retrofit. The merchant cloud store built on it is
            // not scoped here.
            merchantCloudStoreProvider = MerchantCloudStore_Factory.create(providesMerchantServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesMerchantServiceFactory.create(serviceModuleParam,
                    providesRetrofitProvider)), coroutineDispatchersProvider);
            // The employee-merchant and merchant DAOs both come from the main database.
            // EmployeeMerchantDbStore combines them.
            employeeMerchantDaoProvider = DaoModule_EmployeeMerchantDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkDatabaseProvider);
            DaoModule_MerchantDaoFactory merchantDaoFactory = (DaoModule_MerchantDaoFactory) (merchantDaoProvider = DaoModule_MerchantDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkDatabaseProvider));
            EmployeeMerchantDbStore_Factory employeeMerchantDbStoreFactory = (EmployeeMerchantDbStore_Factory) (employeeMerchantDbStoreProvider = EmployeeMerchantDbStore_Factory.create(coroutineDispatchersProvider,
                    employeeMerchantDaoProvider, merchantDaoFactory));
            // MerchantRepositoryImpl is scoped and created inside the access token binding. The
            // access token, merchant ID, reseller ID and employee ID providers are not scoped, so
            // each get() calls the module again with the shared repository. Values read later are
            // not held here.
            provideAccessTokenProvider = UtilityModule_ProvideAccessTokenFactory.create(utilityModuleParam,
                    (Provider) (merchantRepositoryImplProvider = DoubleCheck.provider(MerchantRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    merchantCloudStoreProvider, employeeMerchantDbStoreFactory, preferenceUtilProvider, contextProvider))));
            provideMerchantIDProvider = UtilityModule_ProvideMerchantIDFactory.create(utilityModuleParam,
                    (Provider) merchantRepositoryImplProvider);
            UtilityModule_ProvideResellerIDFactory resellerIdFactory = (UtilityModule_ProvideResellerIDFactory) (provideResellerIDProvider = UtilityModule_ProvideResellerIDFactory.create(utilityModuleParam,
                    (Provider) merchantRepositoryImplProvider));
            // The token interceptor reads the access token, merchant ID and reseller ID providers.
            // The resulting client builds on the main OkHttpClient, so requests through it pass
            // both the main client's interceptors and the token interceptor.
            provideOkHttpClientProvider2 = DoubleCheck.provider(UtilityModule_ProvideOkHttpClientFactory.create(utilityModuleParam,
                    providesTokenInterceptorProvider = DoubleCheck.provider(UtilityModule_ProvidesTokenInterceptorFactory.create(utilityModuleParam,
                    provideAccessTokenProvider, provideMerchantIDProvider, resellerIdFactory)), provideOkHttpClientProvider));
            Provider defaultCallFactory = provideDefaultCallFactory$go_sdk_prodReleaseProvider = DoubleCheck.provider(UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory.create(utilityModuleParam));
            // The core Retrofit combines that token client with the Jackson ObjectMapper and the
            // default call adapter factory. The Kotlin ObjectMapper Retrofit, the timed Retrofit,
            // the engine merchant and gift services and the base URL are all derived from it.
            Provider coreRetrofit = providesCoreRetrofitProvider = DoubleCheck.provider(UtilityModule_ProvidesCoreRetrofitFactory.create(utilityModuleParam,
                    provideOkHttpClientProvider2, provideObjectMapperProvider, defaultCallFactory));
            // The Kotlin ObjectMapper Retrofit is assigned inside this call. The tokenization and
            // balance inquiry services in the second pass reuse that field, so it must be set here
            // first.
            provideTerminalConfigServiceProvider = DoubleCheck.provider(DataModule_ProvideTerminalConfigServiceFactory.create(dataModuleParam,
                    provideKotlinObjectMapperRetrofitProvider = DoubleCheck.provider(DataModule_ProvideKotlinObjectMapperRetrofitFactory.create(dataModuleParam,
                    provideObjectMapperProvider, coreRetrofit))));
            // Builds a new CloudRepository on every get(), each with a new PedPaymentService.Impl
            // and the scoped profile, isProd flag and terminal service.
            terminalConfigCloudImplProvider = () -> new CloudRepository(contextProvider.get(), rKICertProvider.get(),
                    provideConfigurationProfileProvider.get(), provideIsProdProvider.get(), provideTerminalConfigServiceProvider.get());
            UtilityModule_ProvideEmployeeIdFactory employeeIdFactory = (UtilityModule_ProvideEmployeeIdFactory) (provideEmployeeIdProvider = UtilityModule_ProvideEmployeeIdFactory.create(utilityModuleParam,
                    (Provider) merchantRepositoryImplProvider));
            // The storage directory is scoped, so it is computed from the employee and merchant
            // IDs current at the first get(). A later change of merchant in the same component
            // does not change the File this provider returns.
            provideStorageProvider = DoubleCheck.provider(UtilityModule_ProvideStorageFactory.create(utilityModuleParam,
                    contextProvider, employeeIdFactory, provideMerchantIDProvider));
            // FileStorage receives the storage provider itself rather than a File, and a new
            // FileStorage is made on every get().
            fileUtilProvider = () -> new FileStorage(provideStorageProvider);
            // A new LocalConfigStore over the context is built on every get().
            terminalConfigDiskImplProvider = () -> new LocalConfigStore(contextProvider.get());
            // The transaction service uses the main Retrofit. Its cloud store is not scoped here.
            Provider transactionService = providesTransactionServiceProvider = DoubleCheck.provider(PaymentServiceModule_ProvidesTransactionServiceFactory.create(paymentServiceModuleParam,
                    providesRetrofitProvider));
            transactionCloudStoreProvider = TransactionCloudStore_Factory.create(coroutineDispatchersProvider,
                    transactionService);
            // The Realm configuration is scoped. Every TransactionDbStore built from it therefore
            // receives that one configuration instance.
            Provider realmConfiguration = providesSGBDBRealmConfigurationProvider = DoubleCheck.provider(PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory.create(paymentDatabaseModuleParam,
                    contextProvider));
            transactionDbStoreProvider = TransactionDbStore_Factory.create(coroutineDispatchersProvider, realmConfiguration);
            // The queue database is a second database, separate from the main one, and scoped on
            // its own. queueDbStoreProvider is also read by the order repository in the third
            // pass, so transactions and orders queue into the same database.
            DaoModule_QueueDaoFactory queueDaoFactory = (DaoModule_QueueDaoFactory) (queueDaoProvider = DaoModule_QueueDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkQueueDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory.create(databaseModuleParam,
                    contextProvider))));
            QueueDbStore_Factory queueDbStoreFactory = (QueueDbStore_Factory) (queueDbStoreProvider = QueueDbStore_Factory.create(coroutineDispatchersProvider,
                    queueDaoFactory));
            // TransactionRepositoryImpl is scoped. It joins the cloud store, the Realm-backed
            // store and the queue store with cache storage, PreferenceUtil and the context. The
            // transaction use cases and DefaultAdapter all share it.
            transactionRepositoryImplProvider = DoubleCheck.provider(TransactionRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    transactionCloudStoreProvider, transactionDbStoreProvider, queueDbStoreFactory, preferenceUtilProvider,
                    contextProvider));
            provideRxServiceConnectorProvider = DoubleCheck.provider(UtilityModule_ProvideRxServiceConnectorFactory.create(utilityModuleParam,
                    contextProvider));
            // The application service uses the main Retrofit and backs the core cloud store.
            Provider applicationService = providesApplicationServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesApplicationServiceFactory.create(serviceModuleParam,
                    providesRetrofitProvider));
            coreCloudStoreProvider = CoreCloudStore_Factory.create(coroutineDispatchersProvider, applicationService);
            keyValueDaoProvider = DaoModule_KeyValueDaoFactory.create(daoModuleParam, providesCloverGOSdkDatabaseProvider);
            DaoModule_SyncHistoryDaoFactory syncHistoryDaoFactory = (DaoModule_SyncHistoryDaoFactory) (syncHistoryDaoProvider = DaoModule_SyncHistoryDaoFactory.create(daoModuleParam,
                    providesCloverGOSdkDatabaseProvider));
            // The core db store combines the key-value and sync-history DAOs of the main database.
            CoreDbStore_Factory coreDbStoreFactory = (CoreDbStore_Factory) (coreDbStoreProvider = CoreDbStore_Factory.create(coroutineDispatchersProvider,
                    keyValueDaoProvider, syncHistoryDaoFactory));
            // CoreRepositoryImpl is scoped. DefaultAdapter, the endpoint adapter and the secure
            // board time use cases all reach this one repository.
            coreRepositoryImplProvider = DoubleCheck.provider(CoreRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    coreCloudStoreProvider, coreDbStoreFactory, preferenceUtilProvider, contextProvider));
            // The employee service and its cloud store follow the same pattern as the merchant
            // ones: the service is scoped, the store is not.
            EmployeeCloudStore_Factory employeeCloudStoreFactory = (EmployeeCloudStore_Factory) (employeeCloudStoreProvider = EmployeeCloudStore_Factory.create(providesEmployeeServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesEmployeeServiceFactory.create(serviceModuleParam,
                    providesRetrofitProvider)), coroutineDispatchersProvider));
            // EmployeeRepositoryImpl is scoped and receives employeeMerchantDbStoreProvider, which
            // is not scoped here. Its db store object is therefore separate from the merchant
            // repository's, though both read the same two DAOs of the main database.
            Provider employeeRepository = employeeRepositoryImplProvider = DoubleCheck.provider(EmployeeRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    employeeCloudStoreFactory, employeeMerchantDbStoreProvider, preferenceUtilProvider, contextProvider));
            getCurrentEmployeeMerchantProvider = GetCurrentEmployeeMerchant_Factory.create(coroutineDispatchersProvider,
                    employeeRepository);
            // The Clover card reader repository shares the card reader cloud store with the
            // Ingenico repository but has no db store.
            cloverCardReaderRepositoryImplProvider = DoubleCheck.provider(CloverCardReaderRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    cardReaderCloudStoreProvider, preferenceUtilProvider, contextProvider));
        }

        /**
         * Second wiring pass. It builds the engine layer on the first pass: the default adapter,
         * the engine's terminal config, merchant, transaction and regional rule repositories, the
         * BLE device manager, the kernel and secure entry managers, the flow factories behind the
         * transaction service binder, and the configuration use cases.
         */
        @SuppressWarnings("unchecked")
        private void initialize2(final SdkModule sdkModuleParam,
                                 final CoroutineDispatchersModule coroutineDispatchersModuleParam,
                                 final NetworkModule networkModuleParam,
                                 final ServiceModule serviceModuleParam,
                                 final DatabaseModule databaseModuleParam,
                                 final DaoModule daoModuleParam,
                                 final DataUtilityModule dataUtilityModuleParam,
                                 final UtilityModule utilityModuleParam,
                                 final ConfigProfileModule configProfileModuleParam,
                                 final PaymentAdapterUtilityModule paymentAdapterUtilityModuleParam,
                                 final DataModule dataModuleParam,
                                 final PaymentServiceModule paymentServiceModuleParam,
                                 final PaymentDatabaseModule paymentDatabaseModuleParam,
                                 final IngenicoReaderModule ingenicoReaderModuleParam,
                                 final Context contextParam,
                                 final GoSdkConfiguration goSdkConfigurationParam) {
            // DefaultAdapter is not scoped here. SyncFactory, RepositoryFactory, StoreFactory,
            // CacheFactory, PaymentRepository and the lambdas each get one through this provider.
            // All adapters wrap the same scoped transaction, core and Clover reader repositories.
            DefaultAdapter_Factory defaultAdapterFactory = (DefaultAdapter_Factory) (defaultAdapterProvider = DefaultAdapter_Factory.create(contextProvider,
                    (Provider) transactionRepositoryImplProvider, provideRxServiceConnectorProvider,
                    (Provider) coreRepositoryImplProvider, getCurrentEmployeeMerchantProvider,
                    (Provider) cloverCardReaderRepositoryImplProvider));
            // SyncFactory combines the cloud and disk config sources, the adapter, a
            // KernelConfigCache constructor reference and the profile. The DoubleCheck wrapper,
            // bindTerminalConfigRepoProvider, is the one terminal config repository that every
            // engine flow and configuration use case reads.
            bindTerminalConfigRepoProvider = DoubleCheck.provider((Provider) (terminalConfigRepositoryImplProvider = SyncFactory.create(terminalConfigCloudImplProvider,
                    terminalConfigDiskImplProvider, (Provider) defaultAdapterFactory, KernelConfigCache::new,
                    provideConfigurationProfileProvider)));
            cloverBleManagerProvider = DoubleCheck.provider(CloverBleManager_Factory.create(contextProvider));
            Provider bluetoothConfigProfile = provideBluetoothConfigProfileProvider = DoubleCheck.provider(ConfigProfileModule_ProvideBluetoothConfigProfileFactory.create(configProfileModuleParam));
            // The raw device manager factory is unscoped, but the module wraps it and DoubleCheck
            // scopes the result. Connect, disconnect, scan, configure, RKI, firmware, diagnostics
            // and every engine flow's device connector therefore share one BLE device manager over
            // one CloverBleManager.
            provideBleCardReaderDeviceManagerImplProvider = DoubleCheck.provider(BleDeviceModule_Companion_ProvideBleCardReaderDeviceManagerImplFactory.create(bleCardReaderDeviceManagerImplProvider = BleCardReaderDeviceManagerImpl_Factory.create(cloverBleManagerProvider,
                    bluetoothConfigProfile, contextProvider)));
            // The engine merchant API uses the core Retrofit, so its requests carry the token
            // interceptor.
            provideMerchantServiceProvider = DoubleCheck.provider(DataModule_ProvideMerchantServiceFactory.create(dataModuleParam,
                    providesCoreRetrofitProvider));
            // A new MerchantRemoteSource is built on every get(), over the scoped merchant API.
            merchantCloudImplProvider = () -> new MerchantRemoteSource(provideMerchantServiceProvider.get());
            // A new MerchantDataCache is built on every get(). It gets a new FileStorage and the
            // scoped ObjectMapper.
            merchantDiskImplProvider = () -> new MerchantDataCache(fileUtilProvider.get(), provideObjectMapperProvider.get());
            // RepositoryFactory gets the remote and disk sources, a MerchantCache constructor
            // reference, the adapter, and the employee and merchant ID providers. The DoubleCheck
            // wrapper is the shared engine merchant repository.
            Provider merchantRepo = bindMerchantRepoProvider = DoubleCheck.provider((Provider) (merchantRepositoryImplProvider2 = (Provider) RepositoryFactory.create(merchantCloudImplProvider,
                    merchantDiskImplProvider, MerchantCache::new, (Provider) defaultAdapterProvider, provideEmployeeIdProvider,
                    provideMerchantIDProvider)));
            // ConfigureReader takes the shared config manager, terminal config, BLE manager and
            // merchant repository, so the configuration it applies goes to the same device that
            // the flows use.
            configureReaderProvider = ConfigureReader_Factory.create(bindCardReaderConfigManagerProvider, bindTerminalConfigRepoProvider,
                    (Provider) provideBleCardReaderDeviceManagerImplProvider, merchantRepo);
            connectProvider = Connect_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider);
            disconnectProvider = Disconnect_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider);
            // The kernel config profile is assigned inside this call and reused by the secure
            // entry manager and the transaction manager below, so it must be set first.
            // ConfigFactory's KernelTransactionAdapter is exposed, scoped, as
            // EmvTransactionService.
            bindKernel2ApiProvider = DoubleCheck.provider((Provider) (kernel2ImplementationProvider = ConfigFactory.create(provideKernelConfigProfileProvider = DoubleCheck.provider(ConfigProfileModule_ProvideKernelConfigProfileFactory.create(configProfileModuleParam)))));
            // The secure entry manager is built by CompositeFactory from the payment handler
            // instance, the kernel profile, the InstanceFactory2 instance and the context. The US
            // kernel module wraps it and DoubleCheck scopes it, and the transaction manager and
            // secureEntryService both use that scoped instance.
            Provider secureEntryManager = provideSecureEntryManagerImplementationProvider = DoubleCheck.provider(USKernel2Module_ProvideSecureEntryManagerImplementationFactory.create(secureEntryManagerImplementationProvider = CompositeFactory.create(PaymentHandlerFactory.getInstance(),
                    provideKernelConfigProfileProvider, InstanceFactory2.getInstance(), contextProvider)));
            // PaymentHandlerFactory.getInstance() is passed separately here and to the secure entry
            // manager. Each consumer therefore gets its own TransactionState rather than a shared
            // one.
            bindCardReaderTransactionManagerProvider = DoubleCheck.provider((Provider) (uSCardReaderTransactionManagerImplProvider = ServiceFactory.create(bindKernel2ApiProvider,
                    secureEntryManager, contextProvider, PaymentHandlerFactory.getInstance(), provideKernelConfigProfileProvider)));
            // The terminal parameter map comes from the payment adapter module. It is not scoped
            // here, and the timed Retrofit reads it once when that Retrofit is built.
            PaymentAdapterUtilityModule_ProvideTerminalParamsFactory terminalParamsFactory = (PaymentAdapterUtilityModule_ProvideTerminalParamsFactory) (provideTerminalParamsProvider = PaymentAdapterUtilityModule_ProvideTerminalParamsFactory.create(paymentAdapterUtilityModuleParam));
            // The timed Retrofit combines the core Retrofit, the terminal params and the main
            // OkHttpClient. The payment API is built on it and used only by PaymentRepository.
            providePaymentServiceProvider = DoubleCheck.provider(DataModule_ProvidePaymentServiceFactory.create(dataModuleParam,
                    provideTimedRetrofitProvider = DoubleCheck.provider(DataModule_ProvideTimedRetrofitFactory.create(dataModuleParam,
                    providesCoreRetrofitProvider, terminalParamsFactory, provideOkHttpClientProvider))));
            // The tokenization API uses the Kotlin ObjectMapper Retrofit together with the
            // context.
            provideTokenizationServiceProvider = DoubleCheck.provider(DataModule_ProvideTokenizationServiceFactory.create(dataModuleParam,
                    provideKotlinObjectMapperRetrofitProvider, contextProvider));
            // The response mapper is a single EmptyResponseMapper created on the first get().
            // PaymentRepository is its only consumer.
            bindRegionalParserProvider = DoubleCheck.provider(EmptyResponseMapper::new);
            // The tracking utility comes from a static module method and is scoped.
            // PaymentRepository, BalanceInquiryRepository and the transaction binder all share it.
            provideAppTrackingUtilProvider = DoubleCheck.provider(ServiceModule_ProvideAppTrackingUtilFactory.create());
            // Builds a new PaymentRepository on every get(). DefaultAdapter is cast to the data
            // service PaymentGateway type, so the adapter must implement that type or this get()
            // throws ClassCastException.
            paymentCloudImplProvider = () -> new PaymentRepository(contextProvider.get(), providePaymentServiceProvider.get(),
                    provideTokenizationServiceProvider.get(), (com.calvotro.payment.data.service.PaymentGateway) defaultAdapterProvider.get(),
                    bindRegionalParserProvider.get(), provideAppTrackingUtilProvider.get());
            // The base URL is scoped and derived from the core Retrofit, so it is read once.
            // EndPointAdapterImpl combines it with the core repository and is not scoped here.
            endPointAdapterImplProvider = EndPointAdapterImpl_Factory.create(provideBaseURLProvider = DoubleCheck.provider(UtilityModule_ProvideBaseURLFactory.create(utilityModuleParam,
                    providesCoreRetrofitProvider)), (Provider) coreRepositoryImplProvider);
            provideBalanceInquiryServiceProvider = DoubleCheck.provider(DataModule_ProvideBalanceInquiryServiceFactory.create(dataModuleParam,
                    provideKotlinObjectMapperRetrofitProvider));
            // A new BalanceInquiryRepository is built on every get(), over the scoped balance
            // inquiry API and the tracking utility.
            balanceInquiryCloudImplProvider = () -> new BalanceInquiryRepository(provideBalanceInquiryServiceProvider.get(), provideAppTrackingUtilProvider.get());
            Provider giftService = provideGiftServiceProvider = DoubleCheck.provider(DataModule_ProvideGiftServiceFactory.create(dataModuleParam,
                    providesCoreRetrofitProvider));
            // StoreFactory combines the context, the payment cloud lambda, the adapter, the
            // endpoint adapter, the balance inquiry lambda and the gift service. Its scoped form,
            // bindTransactionRepoProvider, is the engine transaction repository that almost every
            // flow receives.
            bindTransactionRepoProvider = DoubleCheck.provider((Provider) (transactionRepositoryImplProvider2 = (Provider) StoreFactory.create(contextProvider,
                    paymentCloudImplProvider, (Provider) defaultAdapterProvider, (Provider) endPointAdapterImplProvider,
                    balanceInquiryCloudImplProvider, giftService)));
            // The regional rules repository comes from the context and the configuration profile.
            // Its scoped form is typed as TokenService and passed to the flows under the name
            // bindRegionalPaymentRuleRepoProvider.
            Provider regionalPaymentRuleRepo = bindRegionalPaymentRuleRepoProvider = DoubleCheck.provider((Provider) (paymentRuleRepositoryImplProvider = ContextRepositoryFactory.create(contextProvider,
                    provideConfigurationProfileProvider)));
            // GetEmployeeMerchant and FetchKernelConfig only read the shared merchant and terminal
            // config repositories.
            getEmployeeMerchantProvider = GetEmployeeMerchant_Factory.create(bindMerchantRepoProvider);
            fetchKernelConfigProvider = FetchKernelConfig_Factory.create(bindTerminalConfigRepoProvider);
            // The printer repository wraps a DefaultAdapter and is scoped. Among the flows, only
            // FiveProviderFactory receives it.
            bindPrinterRepoProvider = DoubleCheck.provider((Provider) (printerRepositoryImplProvider = CacheFactory.create((Provider) defaultAdapterProvider)));
            // The employee utility is scoped and built from the context. Its only consumer is the
            // transaction service binder.
            provideEmployeeUtilProvider = DoubleCheck.provider(ServiceModule_ProvideEmployeeUtilFactory.create(contextProvider));
            // The transaction binder is built from the engine's own factories. Its flow steps reach
            // the reader through the BLE manager and the secure entry manager, and all of them
            // report to one callback dispatcher.
            Provider<com.calvotro.payment.device.DeviceConnector> deviceConnector = () -> provideBleCardReaderDeviceManagerImplProvider.get();
            // Both lambdas only adapt the scoped BLE device manager and the scoped secure entry
            // manager to the engine's interface types. Each get() returns the same two instances,
            // so no flow builds its own device or secure entry manager.
            Provider<com.calvotro.payment.core.PaymentService> secureEntryService = () -> provideSecureEntryManagerImplementationProvider.get();
            // SingleCheck memoizes RuntimeFactory's provider without locking. Under concurrent
            // first calls the factory may be asked more than once, and afterwards one value is
            // returned. This dispatcher is passed to the transaction controller, the secure entry
            // controller, the orchestrator, the PIN retry and online PIN handlers and the binder.
            Provider<PaymentCallbackDispatcher> dispatcher = SingleCheck.provider(RuntimeFactory.getInstance());
            // The EventDispatcher provider is built from the secure entry service, the transaction
            // manager and the engine transaction repository. This one provider is shared by the
            // transaction controller, the secure entry controller and the orchestrator.
            Provider<EventDispatcher> eventDispatcher = TipProcessorFactory.create(secureEntryService,
                    bindCardReaderTransactionManagerProvider, bindTransactionRepoProvider);
            // The payment data loader reads only the engine merchant repository. The transaction
            // controller and the binder both take this provider.
            Provider<PaymentDataLoader> paymentDataLoader = ContactlessProcessorFactory.create(bindMerchantRepoProvider);
            // The device support checker reads the transaction manager, the device connector, the
            // secure entry service and all three engine repositories. The transaction controller
            // and the secure entry controller share it.
            Provider<DeviceSupportChecker> deviceSupportChecker = DeviceSupportCheckerFactory.create(bindCardReaderTransactionManagerProvider,
                    deviceConnector, secureEntryService, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider,
                    bindMerchantRepoProvider);
            // CoreComponentFactory takes twenty-three arguments, which must be given in its
            // parameter order. Most flows here drive the reader through the transaction manager
            // and the device connector. The void processor and device info sync also take the
            // config manager. The dispatcher, checker, data loader and event dispatcher are the
            // shared providers built above.
            Provider<TransactionController> transactionController = CoreComponentFactory.create(
                    VoidProcessorFactory.create(bindCardReaderConfigManagerProvider, bindTerminalConfigRepoProvider, deviceConnector, bindMerchantRepoProvider),
                    ReceiptProcessorFactory.create(deviceConnector),
                    CashbackProcessorFactory.create(deviceConnector),
                    TransactionFlow2Factory.create(bindCardReaderTransactionManagerProvider, deviceConnector, bindTerminalConfigRepoProvider,
                            bindTransactionRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    ConnectedPaymentStarterForRequestFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    ConnectedPaymentStarterFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector,
                            bindTerminalConfigRepoProvider, bindTransactionRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    ConnectedVoidStarterFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    PaymentCancellerFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    CardPaymentProcessorFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    TerminalFactory.create(bindCardReaderTransactionManagerProvider, secureEntryService, deviceConnector, bindTransactionRepoProvider),
                    DisconnectFlowFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    dispatcher,
                    VoidFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector, bindTransactionRepoProvider),
                    SaleFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector, bindTerminalConfigRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    TransactionSubmitterFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector,
                            bindRegionalPaymentRuleRepoProvider, bindTerminalConfigRepoProvider),
                    deviceSupportChecker,
                    ChipProcessorFactory.create(deviceConnector, bindCardReaderTransactionManagerProvider),
                    DeviceInfoSyncFactory.create(deviceConnector, bindTerminalConfigRepoProvider, bindCardReaderConfigManagerProvider),
                    SettlementProcessorFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector),
                    PrintFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider, bindTerminalConfigRepoProvider,
                            bindCardReaderTransactionManagerProvider, deviceConnector),
                    AuthFactory.create(bindCardReaderTransactionManagerProvider, deviceConnector, bindTerminalConfigRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindTransactionRepoProvider),
                    paymentDataLoader, eventDispatcher);
            // The secure entry controller's three flows drive payment and PIN entry through
            // secureEntryService instead of the transaction manager. They share the dispatcher,
            // event dispatcher and device support checker with the transaction controller.
            Provider<SecureEntryController> secureEntryController = SecureEntryControllerFactory.create(
                    PaymentFlowFactory.create(secureEntryService, deviceConnector, bindTerminalConfigRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider, bindTransactionRepoProvider),
                    PinEntryProcessorFactory.create(secureEntryService, deviceConnector, bindTerminalConfigRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindTransactionRepoProvider),
                    PaymentStarterFactory.create(secureEntryService, deviceConnector, bindTerminalConfigRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindTransactionRepoProvider),
                    dispatcher, eventDispatcher, deviceSupportChecker);
            // Most of the orchestrator's twenty flows read only the engine repositories and no
            // device. The exception is InitProcessorFactory, which takes the transaction manager.
            // FiveProviderFactory is the only flow given the printer repository. The receipt
            // factory is fully qualified because the simple name ReceiptFactory refers to the
            // charge flow binder factory.
            Provider<PaymentOrchestrator> paymentOrchestrator = ExtendedComponentFactory.create(
                    ManualEntryProcessorFactory.create(bindMerchantRepoProvider, bindTransactionRepoProvider),
                    SettleFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    TransactionFlowFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider, bindMerchantRepoProvider, bindRegionalPaymentRuleRepoProvider),
                    TipFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider, bindMerchantRepoProvider),
                    SignatureProcessorFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    SwipeProcessorFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider),
                    dispatcher,
                    com.calvotro.payment.flow.ReceiptFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider),
                    RefundFactory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    eventDispatcher,
                    LoginFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider),
                    TransactionExecutorFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider),
                    CloseBatchProcessorFactory.create(bindTransactionRepoProvider),
                    FiveProviderFactory.create(bindPrinterRepoProvider, bindTerminalConfigRepoProvider, bindTransactionRepoProvider,
                            bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider),
                    CloseFactory.create(bindMerchantRepoProvider, bindTransactionRepoProvider),
                    StateFactory.create(bindTransactionRepoProvider, bindRegionalPaymentRuleRepoProvider, bindTerminalConfigRepoProvider, bindMerchantRepoProvider),
                    BatchFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider),
                    EmvProcessorFactory.create(bindMerchantRepoProvider, bindTerminalConfigRepoProvider, bindTransactionRepoProvider),
                    InitProcessorFactory.create(bindCardReaderTransactionManagerProvider),
                    PaymentFactory.create(bindTransactionRepoProvider, bindMerchantRepoProvider, bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider));
            // PaymentProcessor2 and ConfigFetcher are built once as providers and passed to both
            // the PIN retry and online PIN handlers. Both handlers therefore receive identical
            // inputs.
            Provider<PaymentProcessor2> paymentProcessor2 = PaymentProcessor2Factory.create(deviceConnector, bindCardReaderTransactionManagerProvider,
                    bindTerminalConfigRepoProvider, bindRegionalPaymentRuleRepoProvider, bindMerchantRepoProvider);
            Provider<ConfigFetcher> configFetcher = ConfigFetcherFactory.create(bindTerminalConfigRepoProvider);
            // The charge flow ReceiptFactory assembles the transaction service binder from the
            // three controllers, the two PIN handlers, the dispatcher, the employee and tracking
            // utilities, the data loader and the config fetcher. The third pass reads this field,
            // so it must be set before that pass runs.
            uSTransactionServiceBinderProvider = ReceiptFactory.create(transactionController, secureEntryController, paymentOrchestrator,
                    PinRetryProcessorFactory.create(paymentProcessor2, secureEntryController, paymentOrchestrator, dispatcher, configFetcher),
                    OnlinePinHandlerFactory.create(paymentProcessor2, secureEntryController, paymentOrchestrator, dispatcher, configFetcher),
                    dispatcher, provideEmployeeUtilProvider, provideAppTrackingUtilProvider, paymentDataLoader, configFetcher);
            // CheckForRKI and ConfigureRKI take the same five inputs: config manager, merchant
            // repository, terminal config, BLE manager and regional rules. The checking use case
            // and the configuring one therefore see the same state.
            checkForRKIProvider = CheckForRKI_Factory.create(bindCardReaderConfigManagerProvider, bindMerchantRepoProvider,
                    bindTerminalConfigRepoProvider, (Provider) provideBleCardReaderDeviceManagerImplProvider,
                    bindRegionalPaymentRuleRepoProvider);
            configureRKIProvider = ConfigureRKI_Factory.create(bindCardReaderConfigManagerProvider, bindMerchantRepoProvider,
                    bindTerminalConfigRepoProvider, (Provider) provideBleCardReaderDeviceManagerImplProvider,
                    bindRegionalPaymentRuleRepoProvider);
            getDeviceInfoProvider = GetDeviceInfo_Factory.create(bindCardReaderConfigManagerProvider,
                    (Provider) provideBleCardReaderDeviceManagerImplProvider);
            // These configuration use cases only read the shared repositories and the BLE manager.
            // None of them is scoped here.
            fetchVasKeysProvider = FetchVasKeys_Factory.create(bindTerminalConfigRepoProvider);
            syncDataProvider = SyncData_Factory.create(bindMerchantRepoProvider, bindTerminalConfigRepoProvider);
            getAdditionalChargeProvider = GetAdditionalCharge_Factory.create(bindTransactionRepoProvider, bindTerminalConfigRepoProvider);
            getDiagnosticsInfoProvider = GetDiagnosticsInfo_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider,
                    bindCardReaderConfigManagerProvider);
            GetRegionalProcessor_Factory getRegionalProcessorFactory = (GetRegionalProcessor_Factory) (getRegionalProcessorProvider = GetRegionalProcessor_Factory.create(bindRegionalPaymentRuleRepoProvider,
                    bindTerminalConfigRepoProvider));
            // Builds a new ConfigurationFlowBinder on every get(), and each build calls get() on
            // all thirteen use case providers plus the context.
            uSConfigurationServiceBinderProvider = () -> new ConfigurationFlowBinder(contextProvider.get(), connectProvider.get(),
                    disconnectProvider.get(), configureReaderProvider.get(), checkForRKIProvider.get(), configureRKIProvider.get(),
                    getEmployeeMerchantProvider.get(), fetchKernelConfigProvider.get(), getDeviceInfoProvider.get(), fetchVasKeysProvider.get(),
                    syncDataProvider.get(), getAdditionalChargeProvider.get(), getDiagnosticsInfoProvider.get(), getRegionalProcessorFactory.get());
            // ScanForDevices wraps the shared BLE manager. The Bluetooth binder lambda in the
            // third pass reads this field.
            scanForDevicesProvider = ScanForDevices_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider);
        }

        /**
         * Third wiring pass. It covers the Bluetooth binder and CorePaymentsServices, the Clover
         * and Ingenico reader managers and payments, surcharge, receipt, order and transaction use
         * cases, and finally GoSdkImpl. GoSdkImpl is created last because it takes providers set
         * in all three passes.
         */
        @SuppressWarnings("unchecked")
        private void initialize3(final SdkModule sdkModuleParam,
                                 final CoroutineDispatchersModule coroutineDispatchersModuleParam,
                                 final NetworkModule networkModuleParam,
                                 final ServiceModule serviceModuleParam,
                                 final DatabaseModule databaseModuleParam,
                                 final DaoModule daoModuleParam,
                                 final DataUtilityModule dataUtilityModuleParam,
                                 final UtilityModule utilityModuleParam,
                                 final ConfigProfileModule configProfileModuleParam,
                                 final PaymentAdapterUtilityModule paymentAdapterUtilityModuleParam,
                                 final DataModule dataModuleParam,
                                 final PaymentServiceModule paymentServiceModuleParam,
                                 final PaymentDatabaseModule paymentDatabaseModuleParam,
                                 final IngenicoReaderModule ingenicoReaderModuleParam,
                                 final Context contextParam,
                                 final GoSdkConfiguration goSdkConfigurationParam) {
            activateDeviceProvider = ActivateDevice_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider);
            UpdateBleFirmware_Factory updateBleFirmwareFactory = (UpdateBleFirmware_Factory) (updateBleFirmwareProvider = UpdateBleFirmware_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider,
                    bindCardReaderConfigManagerProvider, bindTerminalConfigRepoProvider));
            // Builds a new BluetoothDeviceServiceBinder on every get(), from five use cases that
            // all wrap the shared BLE device manager.
            Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderFactory = bluetoothDeviceServiceBinderProvider = () -> new BluetoothDeviceServiceBinder(connectProvider.get(),
                    disconnectProvider.get(), scanForDevicesProvider.get(), activateDeviceProvider.get(), updateBleFirmwareFactory.get());
            // CorePaymentsServices combines the transaction, configuration and Bluetooth binders.
            // The Clover reader manager, the Clover reader payment and PaymentManager all receive
            // this provider.
            corePaymentsServicesProvider = CorePaymentsServices_Factory.create(uSTransactionServiceBinderProvider,
                    uSConfigurationServiceBinderProvider, bluetoothDeviceServiceBinderFactory);
            // The provisioning, secure board time and ROM metadata use cases pair the employee
            // repository with the Clover reader or core repository. Only the Clover reader manager
            // uses them.
            queueProvisionReaderProvider = QueueProvisionReader_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) cloverCardReaderRepositoryImplProvider);
            setSecureBoardDateTimeProvider = SetSecureBoardDateTime_Factory.create((Provider) provideBleCardReaderDeviceManagerImplProvider,
                    bindTerminalConfigRepoProvider, bindCardReaderConfigManagerProvider);
            isSecureBoardTimeUpdateRequiredProvider = IsSecureBoardTimeUpdateRequired_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) coreRepositoryImplProvider);
            saveSBLastUpdatedTimeProvider = SaveSBLastUpdatedTime_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) coreRepositoryImplProvider);
            UpdateReaderRomMetadata_Factory updateReaderRomMetadataFactory = (UpdateReaderRomMetadata_Factory) (updateReaderRomMetadataProvider = UpdateReaderRomMetadata_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) cloverCardReaderRepositoryImplProvider));
            // Each lambda passed here builds a new flow object per get(): firmware updater,
            // connection checker, disconnector, device info sync and time sync. All of them are
            // built over the shared BLE manager, config manager and terminal config repository.
            CloverReaderManagerImpl_Factory cloverReaderManagerImplFactory = (CloverReaderManagerImpl_Factory) (cloverReaderManagerImplProvider = CloverReaderManagerImpl_Factory.create(corePaymentsServicesProvider,
                    (Provider) provideBleCardReaderDeviceManagerImplProvider, bindCardReaderConfigManagerProvider,
                    contextProvider, () -> new com.calvotro.payment.flow.FirmwareUpdater(provideBleCardReaderDeviceManagerImplProvider.get(), bindCardReaderConfigManagerProvider.get(), bindTerminalConfigRepoProvider.get()),
                    () -> new com.calvotro.payment.flow.ConnectionChecker(provideBleCardReaderDeviceManagerImplProvider.get()),
                    () -> new com.calvotro.payment.flow.DeviceDisconnector(provideBleCardReaderDeviceManagerImplProvider.get()),
                    () -> new com.calvotro.payment.flow.DeviceInfoSync(provideBleCardReaderDeviceManagerImplProvider.get(), bindTerminalConfigRepoProvider.get(), bindCardReaderConfigManagerProvider.get()),
                    queueProvisionReaderProvider,
                    () -> new com.calvotro.payment.flow.TimeSyncFlow(provideBleCardReaderDeviceManagerImplProvider.get(), bindTerminalConfigRepoProvider.get(), bindCardReaderConfigManagerProvider.get()),
                    isSecureBoardTimeUpdateRequiredProvider, saveSBLastUpdatedTimeProvider, updateReaderRomMetadataFactory));
            // CardReaderManagerImpl is scoped, so the Ingenico and Clover managers it receives are
            // the ones it keeps. CloverReaderPaymentImpl, PaymentManager and GoSdkImpl all share
            // this one instance.
            cardReaderManagerImplProvider = DoubleCheck.provider(CardReaderManagerImpl_Factory.create(ingenicoReaderManagerImplProvider,
                    cloverReaderManagerImplFactory));
            // InitializeEmployeeMerchant pairs the scoped employee and merchant repositories from
            // the first pass. GoSdkImpl receives it.
            initializeEmployeeMerchantProvider = InitializeEmployeeMerchant_Factory.create(coroutineDispatchersProvider,
                    (Provider) employeeRepositoryImplProvider, (Provider) merchantRepositoryImplProvider);
            // The read, select, write, cancel and end-transaction use cases all wrap the one
            // Ingenico repository, so a cancel reaches the same reader that a read started on.
            readCardProvider2 = ReadCard_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            readSelectCardProvider = ReadSelectCard_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            writeToCardProvider = WriteToCard_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            cancelCardReadProvider = CancelCardRead_Factory.create((Provider) ingenicoReaderRepositoryImplProvider);
            EndReaderTransaction_Factory endReaderTransactionFactory = (EndReaderTransaction_Factory) (endReaderTransactionProvider = EndReaderTransaction_Factory.create((Provider) ingenicoReaderRepositoryImplProvider));
            // The reader payments authorize, confirm and void through the engine's flow classes.
            Provider<TransactionWorkflow> transactionWorkflowProvider = () -> new TransactionWorkflow(bindTransactionRepoProvider.get(),
                    bindTerminalConfigRepoProvider.get(), bindRegionalPaymentRuleRepoProvider.get(), bindMerchantRepoProvider.get());
            // Builds a new EventDispatcher on every get(), from the same three scoped inputs as
            // the one in the second pass. Ingenico payments get their own dispatcher objects
            // instead of the one the controllers share.
            Provider<EventDispatcher> eventDispatcherProvider = () -> new EventDispatcher(provideSecureEntryManagerImplementationProvider.get(),
                    bindCardReaderTransactionManagerProvider.get(), bindTransactionRepoProvider.get());
            // Builds a new PaymentResolver on every get(). The Ingenico payment and PaymentManager
            // both take this provider, so each gets its own resolver over the same engine
            // repositories.
            Provider<PaymentResolver> paymentResolverProvider = () -> new PaymentResolver(bindTransactionRepoProvider.get(),
                    bindTerminalConfigRepoProvider.get(), bindRegionalPaymentRuleRepoProvider.get(), bindMerchantRepoProvider.get());
            // The Ingenico payment combines the reader use cases, the connected-readers use case,
            // the workflow, event dispatcher and resolver lambdas, and the current employee
            // merchant.
            ingenicoReaderPaymentImplProvider = IngenicoReaderPaymentImpl_Factory.create(readCardProvider2,
                    readSelectCardProvider, writeToCardProvider, cancelCardReadProvider, getConnectedReadersProvider,
                    endReaderTransactionFactory, transactionWorkflowProvider, eventDispatcherProvider, paymentResolverProvider,
                    getCurrentEmployeeMerchantProvider);
            // The Clover reader payment goes through CorePaymentsServices and the scoped card
            // reader manager, not through the Ingenico reader use cases.
            cloverReaderPaymentImplProvider = CloverReaderPaymentImpl_Factory.create(getCurrentEmployeeMerchantProvider,
                    corePaymentsServicesProvider, (Provider) cardReaderManagerImplProvider);
            getZipCodeDenyListProvider = GetZipCodeDenyList_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider);
            GetBinServiceResponse_Factory getBinServiceResponseFactory = (GetBinServiceResponse_Factory) (getBinServiceResponseProvider = GetBinServiceResponse_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider));
            // ApplySurcharge combines the employee repository with the zip code deny list and BIN
            // service use cases, both of which pair the employee and SDK transaction repositories.
            applySurchargeProvider2 = ApplySurcharge_Factory.create((Provider) employeeRepositoryImplProvider,
                    getZipCodeDenyListProvider, getBinServiceResponseFactory);
            reversePaymentProvider = ReversePayment_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider);
            SendReceipt_Factory sendReceiptFactory = (SendReceipt_Factory) (sendReceiptProvider = SendReceipt_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider));
            // PaymentManager dispatches to both reader payments and also holds the card reader
            // manager, core services, surcharge, resolver, reverse and send receipt use cases. It
            // is not scoped here, and GoSdkImpl takes this provider.
            paymentManagerProvider = PaymentManager_Factory.create(coroutineDispatchersProvider,
                    ingenicoReaderPaymentImplProvider, cloverReaderPaymentImplProvider,
                    (Provider) cardReaderManagerImplProvider, corePaymentsServicesProvider, applySurchargeProvider2,
                    paymentResolverProvider, reversePaymentProvider, sendReceiptFactory);
            merchantSettingsProvider = MerchantSettings_Factory.create(getCurrentEmployeeMerchantProvider);
            // The order service uses the main Retrofit, and its cloud store is not scoped here.
            OrderCloudStore_Factory orderCloudStoreFactory = (OrderCloudStore_Factory) (orderCloudStoreProvider = OrderCloudStore_Factory.create(providesOrderServiceProvider = DoubleCheck.provider(PaymentServiceModule_ProvidesOrderServiceFactory.create(paymentServiceModuleParam,
                    providesRetrofitProvider)), coroutineDispatchersProvider));
            // OrderRepositoryImpl is scoped and receives queueDbStoreProvider, so orders go into
            // the same queue database as transactions. CacheCurrentOrder and SaveOrder both wrap
            // this one repository.
            cacheCurrentOrderProvider = CacheCurrentOrder_Factory.create((Provider) (orderRepositoryImplProvider = DoubleCheck.provider(OrderRepositoryImpl_Factory.create(provideCacheStorageProvider,
                    orderCloudStoreFactory, queueDbStoreProvider, preferenceUtilProvider, contextProvider))));
            saveOrderProvider = SaveOrder_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) orderRepositoryImplProvider);
            // The capture, tip adjust and close batch use cases all pair the employee repository
            // with the SDK transaction repository. GoSdkImpl takes each of them.
            captureSignatureProvider2 = CaptureSignature_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider);
            capturePaymentProvider = CapturePayment_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider);
            tipAdjustPaymentProvider = TipAdjustPayment_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider);
            CloseCurrentBatch_Factory closeCurrentBatchFactory = (CloseCurrentBatch_Factory) (closeCurrentBatchProvider = CloseCurrentBatch_Factory.create((Provider) employeeRepositoryImplProvider,
                    (Provider) transactionRepositoryImplProvider));
            // GoSdkImpl is scoped and is the root that goSdk() hands out. It gathers the context,
            // dispatchers, configuration, card reader manager, payment manager, merchant settings,
            // order and transaction use cases, PreferenceUtil and OAuthManager. Its first get()
            // builds everything these depend on.
            goSdkImplProvider = DoubleCheck.provider(GoSdkImpl_Factory.create(contextProvider,
                    coroutineDispatchersProvider, configurationProvider, (Provider) cardReaderManagerImplProvider,
                    initializeEmployeeMerchantProvider, paymentManagerProvider, merchantSettingsProvider,
                    cacheCurrentOrderProvider, saveOrderProvider, captureSignatureProvider2, capturePaymentProvider,
                    tipAdjustPaymentProvider, closeCurrentBatchFactory, preferenceUtilProvider, oAuthManagerProvider));
        }

        /**
         * Sets the creator's GoSdk through its members injector and returns the same instance.
         * Each call goes through goSdk(), so repeated injections on one component share one
         * GoSdkImpl.
         */
        private GoSdkCreator injectGoSdkCreator(GoSdkCreator instance) {
            GoSdkCreator_MembersInjector.injectGoSdk(instance, goSdk());
            return instance;
        }
    }
}

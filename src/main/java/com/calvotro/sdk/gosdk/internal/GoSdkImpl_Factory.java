/*
 * Assembles GoSdkImpl for Dagger from fifteen providers: the Android Context, coroutine
 * dispatchers, the SDK configuration, the card reader manager, the employee and merchant
 * initializer, the payment manager, merchant settings, two order use cases, four transaction use
 * cases, preference storage and the OAuth manager. The constructor and create() only store the
 * providers. Each get() call resolves all fifteen in a fixed order and passes the results to
 * newInstance, which calls GoSdkImpl's constructor, so every call returns a new GoSdkImpl. The
 * parameter order is the same across the constructor, create(), get() and newInstance, and must
 * stay aligned when a dependency is added or removed.
 */
package com.calvotro.sdk.gosdk.internal;

import android.content.Context;

import com.calvotro.sdk.gosdk.GoSdkConfiguration;
import com.calvotro.sdk.gosdk.core.data.OAuthManager;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.InitializeEmployeeMerchant;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.core.domain.utils.MerchantSettings;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.CacheCurrentOrder;
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.SaveOrder;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CapturePayment;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CloseCurrentBatch;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment;
import com.calvotro.sdk.gosdk.service.handler.ICardReaderManager;
import com.calvotro.sdk.gosdk.service.handler.PaymentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per GoSdkImpl constructor argument; none is resolved until get() runs.
 */
public final class GoSdkImpl_Factory implements Factory<GoSdkImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<GoSdkConfiguration> configurationProvider;

  /**
   * Typed as the ICardReaderManager interface, so whichever implementation is bound to that
   * interface is what GoSdkImpl receives.
   */
  private final Provider<ICardReaderManager> cardReaderManagerProvider;

  private final Provider<InitializeEmployeeMerchant> initializeEmployeeMerchantProvider;

  private final Provider<PaymentManager> paymentManagerProvider;

  private final Provider<MerchantSettings> merchantSettingsProvider;

  /**
   * The two order use cases sit between merchant settings and the transaction use cases, matching
   * their position in GoSdkImpl's parameter list.
   */
  private final Provider<CacheCurrentOrder> cacheCurrentOrderProvider;

  private final Provider<SaveOrder> saveOrderProvider;

  /**
   * Signature capture, payment capture, tip adjustment and batch close providers follow in that
   * order, mirrored by the argument order in get() and newInstance.
   */
  private final Provider<CaptureSignature> captureSignatureProvider;

  private final Provider<CapturePayment> capturePaymentProvider;

  private final Provider<TipAdjustPayment> tipAdjustPaymentProvider;

  private final Provider<CloseCurrentBatch> closeCurrentBatchProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<OAuthManager> oAuthManagerProvider;

  /**
   * Every parameter has a distinct type, so passing providers in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public GoSdkImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<GoSdkConfiguration> configurationProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider,
      Provider<InitializeEmployeeMerchant> initializeEmployeeMerchantProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<MerchantSettings> merchantSettingsProvider,
      Provider<CacheCurrentOrder> cacheCurrentOrderProvider, Provider<SaveOrder> saveOrderProvider,
      Provider<CaptureSignature> captureSignatureProvider,
      Provider<CapturePayment> capturePaymentProvider,
      Provider<TipAdjustPayment> tipAdjustPaymentProvider,
      Provider<CloseCurrentBatch> closeCurrentBatchProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<OAuthManager> oAuthManagerProvider) {
    this.contextProvider = contextProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.configurationProvider = configurationProvider;
    this.cardReaderManagerProvider = cardReaderManagerProvider;
    this.initializeEmployeeMerchantProvider = initializeEmployeeMerchantProvider;
    this.paymentManagerProvider = paymentManagerProvider;
    this.merchantSettingsProvider = merchantSettingsProvider;
    this.cacheCurrentOrderProvider = cacheCurrentOrderProvider;
    this.saveOrderProvider = saveOrderProvider;
    this.captureSignatureProvider = captureSignatureProvider;
    this.capturePaymentProvider = capturePaymentProvider;
    this.tipAdjustPaymentProvider = tipAdjustPaymentProvider;
    this.closeCurrentBatchProvider = closeCurrentBatchProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.oAuthManagerProvider = oAuthManagerProvider;
  }

  @Override
  public GoSdkImpl get() {
    // Java evaluates arguments left to right, so the providers are queried from contextProvider
    // through oAuthManagerProvider; if one throws, the ones after it are never queried and no
    // GoSdkImpl is built. No result is null-checked here.
    return newInstance(contextProvider.get(), dispatchersProvider.get(), configurationProvider.get(), cardReaderManagerProvider.get(), initializeEmployeeMerchantProvider.get(), paymentManagerProvider.get(), merchantSettingsProvider.get(), cacheCurrentOrderProvider.get(), saveOrderProvider.get(), captureSignatureProvider.get(), capturePaymentProvider.get(), tipAdjustPaymentProvider.get(), closeCurrentBatchProvider.get(), preferenceUtilProvider.get(), oAuthManagerProvider.get());
  }

  /**
   * Static entry point that just wraps the constructor; it takes the same fifteen providers in the
   * same order.
   */
  public static GoSdkImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<GoSdkConfiguration> configurationProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider,
      Provider<InitializeEmployeeMerchant> initializeEmployeeMerchantProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<MerchantSettings> merchantSettingsProvider,
      Provider<CacheCurrentOrder> cacheCurrentOrderProvider, Provider<SaveOrder> saveOrderProvider,
      Provider<CaptureSignature> captureSignatureProvider,
      Provider<CapturePayment> capturePaymentProvider,
      Provider<TipAdjustPayment> tipAdjustPaymentProvider,
      Provider<CloseCurrentBatch> closeCurrentBatchProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<OAuthManager> oAuthManagerProvider) {
    return new GoSdkImpl_Factory(contextProvider, dispatchersProvider, configurationProvider, cardReaderManagerProvider, initializeEmployeeMerchantProvider, paymentManagerProvider, merchantSettingsProvider, cacheCurrentOrderProvider, saveOrderProvider, captureSignatureProvider, capturePaymentProvider, tipAdjustPaymentProvider, closeCurrentBatchProvider, preferenceUtilProvider, oAuthManagerProvider);
  }

  /**
   * Only place GoSdkImpl's constructor is called from this class, so a change to that
   * constructor's signature must be matched here, in get(), in create() and in the constructor and
   * fields above.
   */
  public static GoSdkImpl newInstance(Context context, CoroutineDispatchers dispatchers,
      GoSdkConfiguration configuration, ICardReaderManager cardReaderManager,
      InitializeEmployeeMerchant initializeEmployeeMerchant, PaymentManager paymentManager,
      MerchantSettings merchantSettings, CacheCurrentOrder cacheCurrentOrder,
      SaveOrder saveOrder, CaptureSignature captureSignature, CapturePayment capturePayment,
      TipAdjustPayment tipAdjustPayment, CloseCurrentBatch closeCurrentBatch,
      PreferenceUtil preferenceUtil, OAuthManager oAuthManager) {
    return new GoSdkImpl(context, dispatchers, configuration, cardReaderManager, initializeEmployeeMerchant, paymentManager, merchantSettings, cacheCurrentOrder, saveOrder, captureSignature, capturePayment, tipAdjustPayment, closeCurrentBatch, preferenceUtil, oAuthManager);
  }
}

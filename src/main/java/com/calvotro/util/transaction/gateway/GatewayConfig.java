/*
 * Holds a merchant, its payment gateway and a set of transaction properties. getGateway and
 * getPaymentGateway return the same field, which only setPaymentGateway writes; properties has a
 * getter but no setter here.
 */
package com.calvotro.util.transaction.gateway;

import com.calvotro.gateway.PaymentGateway;

/** The merchant's gateway and its transaction properties. */
public final class GatewayConfig {
  private Properties properties;
  private PaymentGateway gateway;
  private com.calvotro.sdk.v3.merchant.g merchant;

  public Properties getProperties() {
    return properties;
  }

  public PaymentGateway getGateway() {
    return gateway;
  }

  public com.calvotro.sdk.v3.merchant.g getMerchant() {
    return merchant;
  }

  public void setMerchant(com.calvotro.sdk.v3.merchant.g merchant) {
    this.merchant = merchant;
  }

  public PaymentGateway getPaymentGateway() {
    return gateway;
  }

  public void setPaymentGateway(PaymentGateway gateway) {
    this.gateway = gateway;
  }

  /**
   * Each flag and the default amount is boxed, so an unset value is null and must be checked
   * before unboxing.
   */
  public static final class Properties {
    private Boolean tipsEnabled;
    private Long defaultAmount;
    private Boolean manualEntry;
    private Boolean signatureDisabled;
    private Boolean onlineTipAllowed;

    public Boolean getTipsEnabled() {
      return tipsEnabled;
    }

    public Long getDefaultAmount() {
      return defaultAmount;
    }

    public Boolean getManualEntry() {
      return manualEntry;
    }

    public Boolean getSignatureDisabled() {
      return signatureDisabled;
    }

    public Boolean getOnlineTipAllowed() {
      return onlineTipAllowed;
    }
  }
}

package com.calvotro.util.transaction.gateway;

import com.calvotro.gateway.PaymentGateway;

/** The merchant's gateway and its transaction properties. */
public final class GatewayConfig {
  private Properties properties;
  private PaymentGateway gateway;
  private Object merchant;

  public Properties getProperties() {
    return properties;
  }

  public PaymentGateway getGateway() {
    return gateway;
  }

  public Object getMerchant() {
    return merchant;
  }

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

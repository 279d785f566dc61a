/*
 * Combines gateway configuration values, which are read once in the constructor, with a
 * per-transaction settings object of type am, and answers transaction questions from both. Each
 * settings-backed query first calls a one-letter test on the settings; when that test returns
 * true, it answers from the paired getter, and otherwise it falls back to a field derived from the
 * configuration. A missing settings object is replaced by an empty am the first time it is needed.
 * getCvmThreshold is the exception and returns null instead. DeviceFeatures checks can override
 * both sources for tip and data-entry answers.
 */
package com.calvotro.util.transaction;

import com.calvotro.common.log.CommonLog;
import com.calvotro.device.DeviceFeatures;
import com.calvotro.sdk.v3.payments.DataEntryLocation;
import com.calvotro.sdk.v3.payments.TipMode;
import com.calvotro.sdk.v3.payments.am;
import com.calvotro.util.transaction.gateway.GatewayConfig;
import com.calvotro.gateway.PaymentGateway;

/**
 * <code>TransactionOptions</code> consolidates two objects (a <code>GatewayConfig</code> and an <code>am</code>)
 * and allows the user to query for various options related to a transaction.
 */
public class TransactionOptions {

  /**
   * True when the configuration enables manual entry or the device is a Goldenacorn. It picks
   * paper over screen as the data-entry fallback.
   */
  private boolean manualEntry;
  private am settings;
  private boolean tipEnabled;
  /**
   * Set from the gateway only when the gateway reports the tip-adjust flag. It stays false without
   * config or gateway, which sends isTipPrompt to isTipOnScreen and makes isTipOnPaper false.
   */
  private boolean tipModeKnown;
  /**
   * Stays 0 when config, its properties or the default amount are missing. getAmount returns it
   * when the settings hold no amount.
   */
  private long defaultAmount;

  private boolean amountUnset;
  /**
   * These true defaults survive only when the config or its properties are null.
   */
  private boolean signatureRequired = true;
  private boolean onlineTipAllowed = true;

  /**
   * Constructor.
   *
   * @param config gateway configuration; default values are used when it is null
   * @param settings transaction settings
   */
  public TransactionOptions(GatewayConfig config, am settings) {
    if (config != null && config.getProperties() != null) {
      this.tipEnabled = Boolean.TRUE.equals(config.getProperties().getTipsEnabled());
      PaymentGateway gateway = config.getGateway();
      if (gateway != null) {
        if (gateway.hasSupportsTipAdjust()) {
          this.tipModeKnown = gateway.getSupportsTipAdjust();
        }
      }
      this.defaultAmount =
          config.getProperties().getDefaultAmount() != null ? config.getProperties().getDefaultAmount().longValue() : 0;

      // 9999999999 marks an amount that has not been set
      this.amountUnset = (this.defaultAmount == 9999999999L);
      this.manualEntry = Boolean.TRUE.equals(config.getProperties().getManualEntry())
          || DeviceFeatures.isGoldenacorn();
      // A signature is required only when the disabled flag is exactly FALSE, so a null flag
      // yields false.
      this.signatureRequired = Boolean.FALSE.equals(config.getProperties().getSignatureDisabled());
      this.onlineTipAllowed = Boolean.TRUE.equals(config.getProperties().getOnlineTipAllowed());
      // This is the value that is kept: false for manual entry or a Goldenacorn device, true
      // otherwise.
      this.onlineTipAllowed = manualEntry || DeviceFeatures.isGoldenacorn() ? false : true;
      config.getMerchant();
    } else {
      CommonLog.error(this, "Clover object passed to constructor was null.  Default values will be used.");
    }

    if (settings != null) {
      this.settings = settings;
    } else {
      CommonLog.info(this, "TransactionSettings object passed to constructor was null.");
    }
  }

  /**
   * @return the transaction settings, created empty if none were given
   */
  public final am getSettings() {
    /* A settings object will be returned no matter what */
    if (settings == null) {
      settings = new am();
    }
    return settings;
  }

  /**
   * @return the amount from the transaction settings if it's set;
   * otherwise, the default amount from the gateway configuration, if available; otherwise 0.
   */
  public final Long getAmount() {
    if (settings == null) {
      settings = new am();
    }
    // Example: when the settings test is false and the config default is 500, the result is 500,
    // boxed.
    if (settings.K()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.k();
    }
    return defaultAmount;
  }

  public final boolean isPreAuthEnabled() {
    if (settings == null) {
      settings = new am();
    }
    if (settings.F()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.f();
    }
    return false;
  }

  public final boolean isOfflineAllowed() {
    if (settings == null) {
      settings = new am();
    }
    if (settings.J()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.j();
    }
    return false;
  }

  public final boolean isSignatureRequired() {
    if (settings == null) {
      settings = new am();
    }
    if (settings.D()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.b();
    }
    return this.signatureRequired;
  }

  public final boolean isTipPrompt() {
    boolean rval;
    // Example: with tipModeKnown true and no settings tip mode, tipEnabled alone decides. A
    // settings mode of NO_TIP suppresses the prompt even when tips are enabled.
    if (tipModeKnown) {
      if (settings == null) {
        settings = new am();
      }
      if (settings.M()) {
        if (settings == null) {
          settings = new am();
        }
        rval = !settings.m().equals(TipMode.NO_TIP);
      } else {
        rval = tipEnabled;
      }
    } else {
      // Unknown, fall back to whether the tip is taken on screen
      rval = isTipOnScreen();
    }
    return(rval);
  }

  public final boolean isTipSkipped() {
    return !isTipPrompt();
  }


  public final boolean isTipOnScreen() {
    boolean rval;
    // Goldenacorn devices never take an on-screen tip, and the settings are not consulted.
    if (DeviceFeatures.isGoldenacorn()) {
      return false;
    }
    // On cardhu or goldenoak, an unknown tip mode means no on-screen tip. Other devices decide
    // from settings or config without checking tipModeKnown.
    if (DeviceFeatures.isDevice("cardhu") || DeviceFeatures.isDevice("goldenoak")) {
      if (tipModeKnown) {
        if (settings == null) {
          settings = new am();
        }
        if (settings.M()) {
          if (settings == null) {
            settings = new am();
          }
          // Both on-screen modes count, before payment and after payment.
          rval = settings.m().equals(TipMode.ON_SCREEN_AFTER_PAYMENT)
              || settings.m().equals(TipMode.ON_SCREEN_BEFORE_PAYMENT);
        } else {
          rval = onlineTipAllowed && tipEnabled;
        }
      } else {
        rval = false;
      }
      return(rval);
    }

    if (settings == null) {
      settings = new am();
    }
    if (settings.M()) {
      if (settings == null) {
        settings = new am();
      }
      rval = (settings.m().equals(TipMode.ON_SCREEN_AFTER_PAYMENT)
          || settings.m().equals(TipMode.ON_SCREEN_BEFORE_PAYMENT));
    } else {
      rval = onlineTipAllowed && tipEnabled;
    }
    return(rval);
  }

  public final boolean isTipOnPaper() {
    boolean rval = false;
    if (tipModeKnown) {
      if (settings == null) {
        settings = new am();
      }
      if (settings.M()) {
        if (settings == null) {
          settings = new am();
        }
        rval = settings.m().equals(TipMode.ON_PAPER);
      } else {
        // The paper fallback mirrors the on-screen one: tips are enabled but online tips are not
        // allowed.
        rval = !onlineTipAllowed && tipEnabled;
      }
    }
    return(rval);
  }

  public final boolean isDataEntryNone() {
    // An unset default amount forces no data entry and overrides any settings location. The
    // on-screen and on-paper checks return false in that case, so the three answers agree.
    if (amountUnset) {
      return true;
    }

    if (settings == null) {
      settings = new am();
    }
    if (settings.L()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.l().equals(DataEntryLocation.NONE);
    }

    return false;
  }

  /**
   * @return true if data entry happens on the device screen
   */
  public final boolean isDataEntryOnScreen() {
    if (DeviceFeatures.isGoldenacorn()) {
      return false;
    }
    if (amountUnset) {
      return false;
    }

    if (settings == null) {
      settings = new am();
    }
    if (settings.L()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.l().equals(DataEntryLocation.ON_SCREEN);
    }
    // Without a settings location, the on-screen and on-paper fallbacks are opposites of
    // manualEntry.
    return !manualEntry;
  }

  public final boolean isDataEntryOnPaper() {
    if (amountUnset) {
      return false;
    }
    if (settings == null) {
      settings = new am();
    }
    if (settings.L()) {
      if (settings == null) {
        settings = new am();
      }
      return settings.l().equals(DataEntryLocation.ON_PAPER);
    }
    return manualEntry;
  }


  public final boolean isTipEnabled() {
    return tipEnabled;
  }

  public final Long getCvmThreshold() {
    // Unlike the other getters, this one does not create settings, so it returns null when none
    // were given.
    return settings == null ? null : settings.q();
  }

  public final boolean isDeviceCapable() {
    // Device capability is judged only by whether data entry happens on screen.
    return isDataEntryOnScreen();
  }

  public final boolean isSkipSignatureOnline() {
    return !isSignatureRequired();
  }
}

/*
 * Holds the amount, tip, threshold and capability flags for one cardholder-verification (CVM)
 * decision, set through the nested builder and fixed once built. The four instance methods each
 * take or produce a TransactionData.CvmResult. Each first checks cvmDisabled, then applies its own
 * rules to signature capability and to amount plus tip against threshold. cvmResultOf is a static
 * parser that reads a result name out of a payment response and returns null when it cannot find
 * or match one.
 */
package com.calvotro.cvm;

import com.calvotro.common.log.CommonLog;
import com.calvotro.core.api.terminal.fd40.TransactionData;
import com.calvotro.sdk.v3.payments.d;
import com.calvotro.sdk.v3.payments.t;

import java.util.Map;

public final class CvmHelper
{

  /**
   * amount and tip are summed and compared with threshold in every method; a null amount switches
   * off each threshold rule.
   */
  private final Long amount;
  private final Long tip;
  private final Long threshold;
  private final boolean allowPinAndSignature;
  private final boolean hasSignature;
  private final boolean cvmDisabled;
  private final boolean hasDevice;
  private final boolean skipSignatureOnline;

  /**
   * Every value starts null and every flag starts false, so any setter not called leaves that
   * input absent or off.
   */
  public static final class CvmHelperBuilder
  {
    private Long amount = null;
    private Long tip = null;
    private Long threshold = null;
    private boolean allowPinAndSignature = false;
    private boolean hasSignature = false;
    private boolean cvmDisabled = false;
    private boolean hasDevice = false;
    private boolean requireOnline = true;
    private boolean skipSignatureOnline = false;

    public CvmHelperBuilder setAmount(Long amount)
    {
      this.amount = amount;
      return this;
    }

    public CvmHelperBuilder setTip(Long tip)
    {
      this.tip = tip;
      return this;
    }

    public CvmHelperBuilder setThreshold(Long threshold)
    {
      this.threshold = threshold;
      return this;
    }

    public CvmHelperBuilder setSignatureCapable(boolean hasSignature)
    {
      this.hasSignature = hasSignature;
      return this;
    }

    public CvmHelperBuilder setDeviceCapable(boolean hasDevice)
    {
      this.hasDevice = hasDevice;
      return this;
    }

    public CvmHelperBuilder setCvmDisabled(boolean cvmDisabled)
    {
      this.cvmDisabled = cvmDisabled;
      return this;
    }

    public CvmHelperBuilder setAllowPinAndSignature(boolean allowPinAndSignature)
    {
      this.allowPinAndSignature = allowPinAndSignature;
      return this;
    }

    public CvmHelperBuilder setSkipSignatureOnline(boolean skip)
    {
      this.skipSignatureOnline = skip;
      return this;
    }

    /**
     * Each call copies the builder's current values into a new immutable helper, so one builder
     * can produce several helpers.
     */
    public CvmHelper build()
    {
      return new CvmHelper(this);
    }
  }

  private CvmHelper(CvmHelperBuilder builder)
  {
    this.amount = builder.amount;
    this.tip = builder.tip;
    this.threshold = builder.threshold;
    this.hasSignature = builder.hasSignature;
    this.cvmDisabled = builder.cvmDisabled;
    this.hasDevice = builder.hasDevice;
    this.allowPinAndSignature = builder.allowPinAndSignature;
    this.skipSignatureOnline = builder.skipSignatureOnline;

    // A null amount is only logged, not rejected; the methods then treat the decision amount as 0
    // and skip the threshold rules.
    if (amount == null) {
      CommonLog.warn(this, "Amount is null in CvmHelper!");
    }
  }

  /**
   * Adjusts the given CVM result according to this helper's configuration, switching to PIN
   * when a PIN override is wanted.
   */
  public TransactionData.CvmResult applyCvm(TransactionData.CvmResult result, boolean wantsToOverridePin)
  {
    // CVM de-activation
    if (cvmDisabled) { // CVM is disabled
      // With CVM disabled, PIN results pass through unchanged, a wanted override still forces PIN,
      // and anything else needs no verification.
      if (result == TransactionData.CvmResult.PIN || result == TransactionData.CvmResult.ONLINE_PIN) {
        return result; // PIN decisions are kept
      }
      if (wantsToOverridePin) {
        return TransactionData.CvmResult.PIN;
      }
      return TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    // convert null CVM to Signature
    if (result == null) {
      // A missing result is treated as a signature and then still goes through the rules below, so
      // it can become PIN or NO_CVM_REQUIRED.
      result = TransactionData.CvmResult.SIGNATURE;
    } else if (result == TransactionData.CvmResult.DEVICE && hasSignature && hasDevice) {
      // Returns at once, so this DEVICE case skips the PIN override and threshold rules below.
      return TransactionData.CvmResult.SIGNATURE;
    }

    // Handle Pin and NO_CVM
    Long pinDecisionAmount = amount != null ? amount + (tip != null ? tip : 0) : 0;
    // The order is the precedence: override beats signature capture, and signature capture beats
    // the threshold. If none match, the incoming result is kept.
    if (wantsToOverridePin) {
      result = TransactionData.CvmResult.PIN;
    } else if (hasSignature && hasDevice && !skipSignatureOnline) {
      result = TransactionData.CvmResult.SIGNATURE;
    } else if (threshold != null && amount != null && pinDecisionAmount >= 0 && pinDecisionAmount < threshold) {
      result = TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    return result;
  }

  public TransactionData.CvmResult defaultCvm(boolean wantsToOverridePin)
  {
    // CVM de-activation
    if (cvmDisabled) { // CVM is disabled
      return TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    // With no input result, SIGNATURE is what remains when no rule below matches, for example no
    // signature capture and an amount at or above threshold.
    TransactionData.CvmResult result = TransactionData.CvmResult.SIGNATURE;

    // Handle Pin and NO_CVM
    Long pinDecisionAmount = amount != null ? amount + (tip != null ? tip : 0) : 0;

    if (wantsToOverridePin) {
      result = TransactionData.CvmResult.NO_CVM_REQUIRED;
    } else if (hasSignature && hasDevice && !skipSignatureOnline) {
      result = TransactionData.CvmResult.SIGNATURE;
    } else if (threshold != null && amount != null && pinDecisionAmount >= 0 && pinDecisionAmount < threshold) {
      result = TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    return result;
  }

  /**
   * Adjusts the given CVM result according to this helper's configuration. There is no PIN decisioning.
   */
  public TransactionData.CvmResult adjustCvm(TransactionData.CvmResult result)
  {
    // CVM de-activation
    if (cvmDisabled) { // CVM is disabled
      if (result == TransactionData.CvmResult.ONLINE_PIN || result == TransactionData.CvmResult.PIN) {
        return result;  // PIN decisions are kept
      }
      return TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    // Handle Pin and NO_CVM
    Long pinDecisionAmount = amount != null ? amount + (tip != null ? tip : 0) : 0;

    // PIN stays unchanged. ONLINE_PIN and NO_CVM_REQUIRED can only be raised toward signature.
    // Every other result, null included, can only be lowered to NO_CVM_REQUIRED by the threshold
    // branch below.
    if (TransactionData.CvmResult.PIN == result || TransactionData.CvmResult.ONLINE_PIN == result
        || TransactionData.CvmResult.NO_CVM_REQUIRED == result) {
      if (TransactionData.CvmResult.ONLINE_PIN == result) {
        // ONLINE_PIN gains a signature only when both signature capture is usable and PIN plus
        // signature is allowed.
        if (hasSignature && hasDevice && !skipSignatureOnline && allowPinAndSignature) {

          result = TransactionData.CvmResult.SIGNATURE_AND_PIN;
        }
      } else if (TransactionData.CvmResult.NO_CVM_REQUIRED == result) {
        if (hasSignature && hasDevice && !skipSignatureOnline) {
          result = TransactionData.CvmResult.SIGNATURE;
        } else if (amount != null && threshold != null && pinDecisionAmount >= 0 && pinDecisionAmount >= threshold && allowPinAndSignature) {
          // If NO_CVM_REQUIRED but CVM completion is required
          result = TransactionData.CvmResult.SIGNATURE;
        }
      }
    } else if (amount != null && threshold != null && pinDecisionAmount >= 0 && pinDecisionAmount < threshold) {
      if (!hasSignature || !hasDevice || skipSignatureOnline) {
        result = TransactionData.CvmResult.NO_CVM_REQUIRED;
      }
    }

    return result;
  }

  /**
   * limitCvm never uses threshold or the override flag; it can only turn NO_CVM_REQUIRED or DEVICE
   * into SIGNATURE.
   */
  public TransactionData.CvmResult limitCvm(TransactionData.CvmResult result)
  {
    // CVM de-activation
    if (cvmDisabled) { // CVM is disabled
      if (result == TransactionData.CvmResult.ONLINE_PIN || result == TransactionData.CvmResult.DEVICE
          || result == TransactionData.CvmResult.PIN) {
        return result;  // PIN and DEVICE decisions are kept
      }
      return TransactionData.CvmResult.NO_CVM_REQUIRED;
    }

    // Handle Pin and NO_CVM
    Long pinDecisionAmount = amount != null ? amount + (tip != null ? tip : 0) : 0;

    // NO_CVM and DEVICE become a signature when signature capture is available
    if ((result == TransactionData.CvmResult.NO_CVM_REQUIRED || result == TransactionData.CvmResult.DEVICE)
        && hasSignature && hasDevice && !skipSignatureOnline && pinDecisionAmount >= 0) {
      result = TransactionData.CvmResult.SIGNATURE;
    }

    return result;
  }

  /**
   * resp must not be null, because it is dereferenced before any check; every later null along the
   * chain yields null.
   */
  public static TransactionData.CvmResult cvmResultOf(t resp)
  {
    TransactionData.CvmResult result = null;

    // do/while(false) serves as a block that each break leaves early, so every missing step falls
    // through to the single return.
    do {
      d sct = resp.r();
      if (sct == null) {
        break;
      }

      Map<String, String> altTxInfo = sct.l();
      if (altTxInfo == null) {
        break;
      }

      String cvmName = altTxInfo.get("cvmResult");
      if (cvmName == null) {
        break;
      }

      try {
        // valueOf needs the exact, case-sensitive constant name; an unknown name yields null
        // rather than an exception.
        result = TransactionData.CvmResult.valueOf(cvmName);
      } catch (IllegalArgumentException e) {
        result = null;
      }
    } while (false);

    return result;
  }

}

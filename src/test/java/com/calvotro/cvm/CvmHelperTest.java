/*
 * Checks how CvmHelper changes a cardholder verification result. It depends on amount plus tip
 * against the threshold of 1000 set in builder, and on the builder's flags. applyCvm, adjustCvm
 * and limitCvm each take a result and return the one to use.
 */
package com.calvotro.cvm;

import static org.junit.Assert.assertEquals;

import com.calvotro.core.api.terminal.fd40.TransactionData.CvmResult;

import org.junit.Test;

public class CvmHelperTest {
  private static CvmHelper.CvmHelperBuilder builder(long amount, long tip) {
    return new CvmHelper.CvmHelperBuilder().setAmount(amount).setTip(tip).setThreshold(1000L);
  }

  @Test
  public void disabledCvmKeepsPinAndDropsTheRest() {
    CvmHelper helper = builder(5000, 0).setCvmDisabled(true).build();
    assertEquals(CvmResult.ONLINE_PIN, helper.applyCvm(CvmResult.ONLINE_PIN, false));
    assertEquals(CvmResult.NO_CVM_REQUIRED, helper.applyCvm(CvmResult.SIGNATURE, false));
    // The second argument changes the outcome, so the same SIGNATURE turns into PIN.
    assertEquals(CvmResult.PIN, helper.applyCvm(CvmResult.SIGNATURE, true));
    assertEquals(CvmResult.NO_CVM_REQUIRED, helper.limitCvm(CvmResult.SIGNATURE));
  }

  @Test
  public void amountWithTipBelowThresholdNeedsNoCvm() {
    assertEquals(CvmResult.NO_CVM_REQUIRED, builder(600, 300).build().applyCvm(null, false));
    // 600 + 300 = 900 is under 1000. 600 + 400 = 1000 already needs a signature, so the threshold
    // itself does not count as below.
    assertEquals(CvmResult.SIGNATURE, builder(600, 400).build().applyCvm(null, false));
    // adjustCvm applies the same threshold and drops an incoming SIGNATURE at 900.
    assertEquals(CvmResult.NO_CVM_REQUIRED, builder(600, 300).build().adjustCvm(CvmResult.SIGNATURE));
  }

  @Test
  public void aSignatureCapableDeviceAsksForASignature() {
    CvmHelper helper = builder(100, 0).setSignatureCapable(true).setDeviceCapable(true).setAllowPinAndSignature(true).build();
    assertEquals(CvmResult.SIGNATURE, helper.applyCvm(CvmResult.DEVICE, false));
    assertEquals(CvmResult.SIGNATURE_AND_PIN, helper.adjustCvm(CvmResult.ONLINE_PIN));
    // Even at 100, far below the threshold, limitCvm is expected to ask this device for a
    // signature.
    assertEquals(CvmResult.SIGNATURE, helper.limitCvm(CvmResult.NO_CVM_REQUIRED));
  }
}

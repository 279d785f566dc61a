/*
 * Carries a refund id and a void reason as one request, built directly or through the static
 * factories.
 */
package com.calvotro.core.api.refunds.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.sdk.gosdk.model.VoidReason;

public class VoidRefundRequest extends CoreBaseRequest {
  public String refundId;
  public VoidReason reason;

  public VoidRefundRequest(){}

  public VoidRefundRequest(String refundId, VoidReason reason) {
    this.refundId = refundId;
    this.reason = reason;
  }

  public static VoidRefundRequest createInstance(String refundId, VoidReason reason) {
    return new VoidRefundRequest(refundId, reason);
  }

  /**
   * With no reason given, the void uses VoidReason.USER_CANCEL.
   */
  public static VoidRefundRequest createInstance(String refundId) {
    return createInstance(refundId, VoidReason.USER_CANCEL);
  }
}

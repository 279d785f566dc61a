/*
 * Lists payment states of an order and derives one from paid, refunded, credited and order
 * amounts, where null means no amount of that kind.
 */
package com.calvotro.core.api;

public enum PaymentState {

  /** Open */
  OPEN,

  /** Paid */
  PAID,

  /** Refunded */
  REFUNDED,
  
  /** Credited*/
  CREDITED,

  PARTIALLY_PAID,

  PARTIALLY_REFUNDED;

  /**
   * Refunds take precedence, then credits, then payments: paid 1000 and refunded 400 with order
   * 600 gives PAID, with order 1000 gives PARTIALLY_REFUNDED, and refunded 1000 gives REFUNDED.
   */
  public static PaymentState calcPaymentState(Long paidAmount, Long refundedAmount, Long creditedAmt, Long orderAmt) {
    if (refundedAmount != null) {
      if (paidAmount != null) {
        long paidLessRefund = paidAmount - refundedAmount;
        if (paidLessRefund <=0) {
          return REFUNDED;
        } else if (orderAmt != null && (paidLessRefund) == orderAmt) {
          return PAID;
        } else {
          return PARTIALLY_REFUNDED;
        }
      } else {
        return REFUNDED;
      }
    } else if (creditedAmt != null){
      return CREDITED;
    } else if (paidAmount != null) {
      // Overpayment, or a null orderAmt, counts as PAID.
      if (orderAmt != null && orderAmt > paidAmount) {
        return PARTIALLY_PAID;
      } else {
        return PAID;
      }
   } else {
      return OPEN;
    }

}
}

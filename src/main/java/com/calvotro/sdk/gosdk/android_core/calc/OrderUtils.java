/*
 * Static helpers that turn an order's payments, refunds, discounts and line items into cent
 * amounts and yes/no states. Line-based totals, tax, tip and subtotals come from a fresh OrderCalc
 * built from the order on each call. Paid and refunded sums come from adding the order's Payment
 * and Refund records directly. Amounts left to pay build on these: total minus payments, plus
 * tip-free refunds. The surcharge helpers read CREDIT_SURCHARGE entries from each payment's or
 * refund's additional charges.
 */
package com.calvotro.sdk.gosdk.android_core.calc;

import com.calvotro.sdk.gosdk.android_core.model.Discount;
import com.calvotro.sdk.gosdk.android_core.model.LineItem;
import com.calvotro.sdk.gosdk.android_core.model.Order;
import com.calvotro.sdk.gosdk.android_core.model.TaxRate;
import com.calvotro.sdk.gosdk.android_core.model.enums.TenderKey;
import com.calvotro.sdk.gosdk.model.AdditionalChargeAmount;
import com.calvotro.sdk.gosdk.model.Payment;
import com.calvotro.sdk.gosdk.model.Refund;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that derive order, payment and refund amounts in cents. Voided refunds are
 * skipped everywhere except getSurchargeRefundAmountOnOrder.
 */
public final class OrderUtils {

  /**
   * Return the total amount paid, including tips, that has not been refunded from the order
   */
  public static long amountNotRefunded(Order order) {
    // Tips count as paid here, so a payment of 1000 with a 150 tip and a non-voided refund of 300
    // leaves 850.
    long total = 0;
    for (Payment payment : order.getPayments()) {
      total += payment.getAmount() + payment.getTipAmount();
    }
    return total - amountRefunded(order);
  }

  /**
   * Return the total amount of tax not refunded from the order
   */
  public static long taxNotRefunded(Order order) {
    long total = 0;
    for (Payment payment : order.getPayments()) {
      total += payment.getTaxAmount();
    }
    // Payment tax minus tax on non-voided refunds; with no payments this can be negative.
    return total - taxRefunded(order);
  }

  private static long taxRefunded(Order order) {
    long taxAmount = 0;
    for (Refund refund : order.getRefunds()) {
      if (!refund.getVoided()) {
        taxAmount += refund.getTaxAmount();
      }
    }
    return taxAmount;
  }

  /**
   * Return the total amount of tip not refunded from the order
   */
  public static long tipNotRefunded(Order order) {
    // The tip comes from the order calculator, not from the payments, so it can differ from the
    // sum of the payments' tip amounts.
    return tip(order) - tipRefunded(order);
  }

  /**
   * Return the total amount of tip refunded from the order
   */
  private static long tipRefunded(Order order) {
    long tipAmount = 0;
    for (Refund refund : order.getRefunds()) {
      if (!refund.getVoided()) {
        tipAmount += refund.getTipAmount();
      }
    }
    return tipAmount;
  }

  public static long amountPaid(Order order) {
    long amount = 0;
    for (Payment payment : order.getPayments()) {
      amount += payment.getAmount();
    }
    return amount;
  }

  public static long amountRefunded(Order order) {
    long amount = 0;
    for (Refund refund : order.getRefunds()) {
      if (!refund.getVoided()) {
        amount += refund.getAmount();
      }
    }
    return amount;
  }

  public static long amountRefundedWithoutTip(Order order) {
    long amount = 0;
    for (Refund refund : order.getRefunds()) {
      if (!refund.getVoided()) {
        // The tip part of each refund is taken out, so a refund of 300 that includes a 50 tip adds
        // 250.
        amount += refund.getAmount() - refund.getTipAmount();
      }
    }
    return amount;
  }

  public static long amountRefundedWithoutTipAndTaxes(Order order) {
    long amount = 0;
    for (Refund refund : order.getRefunds()) {
      if (!refund.getVoided()) {
        amount += refund.getAmount() - refund.getTipAmount() - refund.getTaxAmount();
      }
    }
    return amount;
  }

  public static long calculatePreServiceChargeTotal(Order order) {
    return calculatePreServiceChargeTotal(order, order.getLineItems());
  }

  public static long calculatePreServiceChargeTotal(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    // Gives the subtotal after discounts, before any service charge is added.
    return orderCalc.getDiscountedSubtotal(lineItems);
  }

  public static long calculatePreServiceChargeTotalBeforeRefunds(Order order) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getDiscountedSubtotalBeforeRefunds();
  }

  public static long calculateServiceCharge(Order order, Long preServiceChargeTotal) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getServiceCharge();
  }

  public static long cashChange(Payment payment) {
    // Tendered cash minus the amount charged: 2000 tendered on a 1550 payment gives 450 in change.
    return payment.getCashTendered() - payment.getAmount();
  }

  public static long change(Order order) {
    List<Payment> payments = order.getPayments();
    // Only the last payment counts, and only when its tender label matches the CASH key, ignoring
    // case; any other tender gives zero change.
    if (payments.size() > 0) {
      Payment payment = payments.get(payments.size() - 1);
      if (payment.getTender() != null
          && payment.getTender().getLabel()
          .compareToIgnoreCase(String.valueOf(TenderKey.CASH)) == 0) {
        return cashChange(payment);
      }
    }
    return 0;
  }

  public static long getAmountLeftToPay(Order order) {
    long paidAmount = 0;
    for (Payment p : order.getPayments()) {
      paidAmount += p.getAmount();
    }

    // Refunds, less their tips, are added back because refunded money is owed again. With line
    // items, total() has already subtracted full refund amounts, so for total 1000, paid 1000 and
    // a refund of 300 with a 50 tip: (before-refund total 1300 minus 300) minus 1000 plus 250
    // gives 250.
    return total(order) - paidAmount + amountRefundedWithoutTip(order);
  }

  public static long getTaxLeftToPay(Order order) {
    long taxPaid = 0;
    for (Payment p : order.getPayments()) {
      taxPaid += p.getTaxAmount();
    }
    for (Refund r : order.getRefunds()) {
      if (!r.getVoided()) {
        // Refunded tax is no longer treated as paid, so it raises the tax still owed.
        taxPaid -= r.getTaxAmount();
      }
    }

    return tax(order) - taxPaid;
  }

  public static long subtotal(Order order) {
    return subtotal(order, order.getLineItems());
  }

  public static long subtotal(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getLineSubtotal(lineItems);
  }

  public static long subtotalBeforeRefunds(Order order) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getLineSubtotalBeforeRefunds(order.getLineItems());
  }

  public static long subtotalWithoutLineItemDiscounts(Order order) {
    return subtotalWithoutLineItemDiscounts(order, order.getLineItems());
  }

  public static long subtotalWithoutLineItemDiscounts(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getLineSubtotalWithoutDiscounts(lineItems);
  }

  public static long tax(Order order) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getTax();
  }

  public static long tax(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getTax(lineItems);
  }

  public static long tip(Order order) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getTip().getCents();
  }

  public static long total(Order order) {
    return total(order, order.getLineItems());
  }

  public static long total(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    // With no line items the calculator handles refunds itself. Otherwise the pre-refund total has
    // every non-voided refund amount subtracted from it.
    if (lineItems == null || lineItems.isEmpty()) {
      return orderCalc.getTotal(lineItems);
    } else {
      long refundAmount = 0L;
      for (Refund refund : order.getRefunds()) {
        if (!refund.getVoided()) {
          refundAmount += refund.getAmount();
        }
      }
      return orderCalc.getTotalBeforeRefunds(lineItems) - refundAmount;
    }
  }

  public static long totalWithTip(Order order) {
    return totalWithTip(order, order.getLineItems());
  }

  public static long totalWithTip(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getTotalWithTip(lineItems);
  }

  public static long applyOrderDiscounts(Order order, long amount) {
    OrderCalc orderCalc = new OrderCalc(order);
    Decimal multiplier = orderCalc.getDiscountMultiplier();
    // The multiplier may be fractional, so the product is rounded half-up to whole cents: 999
    // times 0.9 is 899.1, which becomes 899.
    return new Decimal(amount).multiply(multiplier).setScale(0,
        RoundingMode.HALF_UP).longValue();
  }

  public static long getDiscountedTaxAmount(Order order, LineItem lineItem) {
    OrderCalc orderCalc = new OrderCalc(order);
    // Wrapping the single item in a list means the tax comes from the same calculator path as the
    // order total, discounts included.
    return orderCalc.getTax(Collections.singletonList(lineItem));
  }

  public static List<TaxSummary> getTaxSummaries(Order order) {
    return getTaxSummaries(order, order.getLineItems());
  }

  public static List<TaxSummary> getTaxSummaries(Order order, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    return orderCalc.getTaxSummaries(lineItems);
  }

  /**
   * Calculates the final amount to apply for a discount. If the discount is amount based, the
   * amount is returned. If the discount is percentage based, the amount is calculated based
   * on the specified amount.
   */
  public static long calcAmount(Discount discount, Long amount) {
    if (discount.getPercentage() > 0) {
      // A null amount counts as 0, so a percentage discount on it comes out as 0.
      long nonNullAmount = (amount != null) ? amount : 0L;
      Decimal remainingAmount = new Decimal(nonNullAmount);
      Decimal percentDiscount =
              Calc.divideFixedScale(new Decimal(discount.getPercentage()), Decimal.HUNDRED);
      // The result is negative, since discounts reduce the total: 10 percent on 2500 gives -1 ×
      // 2500 × 0.10 = -250.
      return Decimal.MINUS1.multiply(remainingAmount).multiply(percentDiscount)
              .setScale(0, RoundingMode.HALF_UP).longValue();
    } else {
      return discount.getAmount();
    }
  }

  /**
   * Calculate the order adjustments to apply to the specified amount. The amount can be null,
   * in which case amount based discounts are applied in full.
   */
  public static List<Discount> getDiscountAdjustments(Order order, Long amount) {
    List<Discount> adjustments = new ArrayList<Discount>();
    // The base is the subtotal before refunds, so a refund does not change the share that a given
    // amount represents.
    long orderTotal = OrderUtils.subtotalBeforeRefunds(order);
    // if no amount, order amount or order amount is zero, calculate based on 100% of the amount.
    LineItemPercent discountedPercent = LineItemPercent.ONE_HUNDRED;

    // Scaling is used only when an amount is given, differs from the base and the base is
    // non-zero; otherwise each discount applies at its full value.
    if (amount != null && amount != orderTotal && orderTotal != 0) {
      // discountedPercent = amount / orderTotal
      discountedPercent = new LineItemPercent(amount, orderTotal);
    }
    if (order.hasDiscounts()) {
      for (Discount orderDiscount : order.getDiscounts()) {

        // don't modify the original
        Discount adustment = new Discount();
        adustment.setAmount(orderDiscount.getAmount());
        adustment.setPercentage(orderDiscount.getPercentage());
        adustment.setName(orderDiscount.getName());
        adustment.setId(orderDiscount.getId());

        // A negative amount is a fixed discount, scaled by the fraction amount / subtotal: with a
        // subtotal of 2000 and an amount of 1000, a -300 discount becomes about -150. Anything
        // else goes through calcAmount, which uses the percentage when it is positive.
        if (adustment.getAmount() < 0L) {
          adustment.setAmount(discountedPercent.multiply(adustment.getAmount()));
        } else {
          adustment.setAmount(calcAmount(adustment, amount));
        }

        adjustments.add(adustment);
      }
    }
    return adjustments;
  }

  public static long getDiscountAmount(Order order, Long amount) {
    long discountTotal = 0L;
    List<Discount> discounts = getDiscountAdjustments(order, amount);
    for (Discount discount : discounts) {
      // Discount amounts are negative, so the total is zero or below.
      discountTotal = discountTotal + discount.getAmount();
    }
    return discountTotal;
  }

  public static String getDiscountNames(Order order) {
    String discountNames = null;
    List<Discount> discounts = getDiscountAdjustments(order, null);
    for (Discount discount : discounts) {
      if (discount.getName() != null) {
        // Returns null when no discount has a name; names are otherwise joined with ", " in the
        // order they appear.
        if (discountNames == null) {
          discountNames = "" + discount.getName();
        } else {
          discountNames += ", " + discount.getName();
        }
      }
    }
    return discountNames;
  }

  public static long amountRefunded(Payment p) {
    long refunded = 0;
    // A payment whose refund list is null counts as not refunded.
    if (p.getRefunds() != null) {
      for (Refund r : p.getRefunds()) {
        if (!r.getVoided()) {
          refunded += r.getAmount();
        }
      }
    }
    return refunded;
  }

  public static long amountAfterRefunds(Payment p) {
    return p.getAmount() - amountRefunded(p);
  }

  public static long amountWithTipAfterRefunds(Payment p) {
    return p.getAmount() + p.getTipAmount() - amountRefunded(p);
  }

  public static long amountWithTipAndAdditionalCharges(Payment p) {
    // Tip and any CREDIT_SURCHARGE charge are added; refunds are not subtracted.
    return p.getAmount() + p.getTipAmount() + getSurchargeAmountOnPayment(p);
  }

  public static long amountWithAdditionalCharges(Refund r) {
    return r.getAmount() + getSurchargeAmountOnRefund(r);
  }

  /**
   * Uses the order to calculate how much tax the payment amount applies to, divided
   * across the existing taxes on the order.
   */
  public static long getPaymentTaxAmount(Order order, long paymentAmount) {
    return getPaymentTaxAmount(order, paymentAmount, order.getLineItems());
  }

  public static long getPaymentTaxAmount(Order order, long paymentAmount, List<LineItem> lineItems) {
    OrderCalc orderCalc = new OrderCalc(order);
    PaymentDetails paymentDetails = orderCalc.getPaymentDetails(paymentAmount, lineItems);
    Price taxTotal = Price.ZERO;
    // Price.add rounds each summary's tax to two decimal places before adding, so fractional cents
    // are dropped per tax rate, not once at the end.
    for (TaxSummary taxSummary : paymentDetails.taxSummaries) {
      taxTotal = taxTotal.add(taxSummary.tax);
    }
    return taxTotal.getCents();
  }

  public static long getPaymentOrRemainingTaxAmount(Order order, long paymentAmount) {
    return getPaymentOrRemainingTaxAmount(order, paymentAmount, order.getLineItems());
  }

  public static long getPaymentOrRemainingTaxAmount(Order order, long paymentAmount, List<LineItem> lineItems) {
    // When the payment covers everything still owed, it takes all the remaining tax rather than a
    // proportional share, so rounding leaves no tax unpaid.
    if (paymentAmount >= getAmountLeftToPay(order)) {
      return getTaxLeftToPay(order);
    } else {
      return getPaymentTaxAmount(order, paymentAmount, lineItems);
    }
  }

  public static boolean isFullyRefunded(Payment payment) {
    // A null refund list gives false, but an empty list on a zero-amount payment gives true, since
    // 0 >= 0.
    return (payment.getRefunds() != null) && (amountRefunded(payment) >= payment.getAmount());
  }

  public static boolean checkIfFlatFeeSetUp(Order order) {
    if (order.hasLineItems()) {
      for (LineItem lineItem : order.getLineItems()) {
        if (lineItem.hasTaxes()) {
          for (TaxRate taxRate : lineItem.getTaxRates()) {
            // Returns on the first tax rate with a positive fixed tax amount on any line item.
            if (taxRate.getTaxAmount() > 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public static boolean isComplete(Order order) {
    // Needs line items, at least one payment and nothing left to pay; an overpaid order also
    // counts.
    return order.hasLineItems() && order.hasPayments() && getAmountLeftToPay(order) <= 0;
  }

  public static boolean isLocked(Order order) {
    boolean hasPayments = order.hasPayments();
    boolean hasRefunds = order.hasRefunds();

    // Any payment or refund locks the order, voided refunds included, and a locked order cannot be
    // combined.
    return hasPayments || hasRefunds;
  }

  public static boolean isCombinable(Order order) {
    return !isLocked(order);
  }

  public static boolean isQuickRefund(Order order) {
    // Manual transactions with a negative computed total count as quick refunds.
    return order.isManualTransaction() && order.getComputedTotal() < 0L;
  }

  public static long refundedTax(Order order) {
    return taxRefunded(order);
  }

  public static long refundedTip(Order order) {
    return tipRefunded(order);
  }

  public static boolean isPartiallyPaid(Order order) {
    return order.hasPayments() && getAmountLeftToPay(order) > 0;
  }

  //SURCHARGING

  public static Double getSurchargePercentage(Order order) {
    Double surchargePercentage = 0d;
    if (!order.hasPayments()) {
      return surchargePercentage;
    }
    // Returns the rate of the first payment whose surcharge rate is positive; later payments are
    // not checked.
    for (Payment payment : order.getPayments()) {
      Double paymentPercentage = getSurchargePercentageOnPayment(payment);
      if (paymentPercentage > 0) {
        return paymentPercentage;
      }
    }
    return surchargePercentage;
  }

  private static Double getSurchargePercentageOnPayment(Payment payment) {
    if (payment == null) {
      return 0d;
    }

    return getSurchargePercentage(payment.getAdditionalCharges());
  }

  public static Double getSurchargeRefundPercentage(Order order) {
    Double surchargePercentage = 0d;
    if (!order.hasRefunds()) {
      return surchargePercentage;
    }
    // Only the first refund is read, voided or not, because the loop breaks after one pass.
    for (Refund refunds : order.getRefunds()) {
      surchargePercentage = getSurchargePercentageOnRefund(refunds);
      break;
    }
    return surchargePercentage;
  }

  private static Double getSurchargePercentageOnRefund(Refund refund) {
    if (refund == null) {
      return 0d;
    }

    return getSurchargePercentage(refund.getAdditionalCharges());
  }

  private static Double getSurchargePercentage(List<AdditionalChargeAmount> additionalChargeAmounts) {
    for(AdditionalChargeAmount additionalChargeAmount : additionalChargeAmounts) {
      if ("CREDIT_SURCHARGE".equals(additionalChargeAmount.getType())) {
        // The stored rate is divided by 10000, so a rate of 300 gives 0.03. Only the first
        // CREDIT_SURCHARGE entry is used.
        return additionalChargeAmount.getRate()/10000d;
      }
    }
    return 0d;
  }

  public static long getSurchargeRefundAmountOnOrder(Order order) {
    long surchargeAmount = 0;
    if (!order.hasRefunds()) {
      return surchargeAmount;
    }
    // Unlike the other refund sums, voided refunds are included here.
    for (Refund refund : order.getRefunds()) {
      surchargeAmount += getSurchargeAmountOnRefund(refund);
    }
    return surchargeAmount;
  }

  private static long getSurchargeAmountOnRefund(Refund refund) {
    if (refund == null) {
      return 0;
    }

    return getSurchargeAmount(refund.getAdditionalCharges());
  }

  public static long getSurchargeAmountOnOrder(Order order) {
    long surchargeAmount = 0;
    if (!order.hasPayments()) {
      return surchargeAmount;
    }
    for (Payment payment : order.getPayments()) {
      surchargeAmount += getSurchargeAmountOnPayment(payment);
    }
    return surchargeAmount;
  }

  private static long getSurchargeAmountOnPayment(Payment payment) {
    if (payment == null) {
      return 0;
    }

    return getSurchargeAmount(payment.getAdditionalCharges());
  }

  private static long getSurchargeAmount(List<AdditionalChargeAmount> additionalChargeAmounts) {
    for(AdditionalChargeAmount additionalChargeAmount : additionalChargeAmounts) {
      if ("CREDIT_SURCHARGE".equals(additionalChargeAmount.getType())) {
        // Only the first CREDIT_SURCHARGE entry's amount is used; other charge types count as 0.
        return additionalChargeAmount.getAmount();
      }
    }
    return 0;
  }

  public static boolean hasSurcharge(Order order) {
    if (!order.hasPayments()) {
      return false;
    }
    for (Payment payment : order.getPayments()) {
      // Any additional charge counts, not only a credit surcharge.
      if (!payment.getAdditionalCharges().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public static Long calculateTipAmount(Order order, Double percentage, boolean excludeTax) {
    Price amount = new Price(getAmountLeftToPay(order));
    if (excludeTax) {
      // With excludeTax, the tax still owed is taken out before the percentage is applied.
      amount = amount.subtract(new Price(getTaxLeftToPay(order)));
    }
    // The percentage is given as a whole number, so 15 becomes a multiplier of 0.15; the product
    // is rounded half-up to cents by getCents.
    return amount.multiply(new Decimal(percentage/100)).getCents();
  }

  public static Long getOrderSubtotalLeftToBePaid(Order order) {
    return getAmountLeftToPay(order) - getTaxLeftToPay(order);
  }

  public static Long calculateSurchargeAmountWithTip(Order order, Long tipAmount, Long surchargePercentage) {
    // The percentage is divided by 10000 and the product by 100: 30000 with 1000 left to pay and a
    // 200 tip gives 3.0 × 1200 / 100 = 36.
    return Double.valueOf(Math.round((surchargePercentage / 10000d) *
            (getAmountLeftToPay(order) + tipAmount) / 100d)).longValue();
  }

  public static Long getOrderTotalWithTipAndSurchargeAmount(Order order) {
    // Adds the surcharges already charged on the order's payments to the total with tip.
    return totalWithTip(order) + getSurchargeAmountOnOrder(order);
  }
}

/*
 * Derives every amount on demand from the Order; nothing is cached, so each call re-reads line
 * items, discounts, payments and refunds. Line prices feed the subtotals, getDiscountMultiplier
 * scales them, and taxSummaries and serviceCharge build on the discounted amounts. getTotal and
 * getPaymentDetails combine these results. Sums run in Price cents, and ratios run in seven-place
 * Decimals.
 */
package com.calvotro.sdk.gosdk.android_core.calc;

import com.calvotro.sdk.gosdk.android_core.model.Discount;
import com.calvotro.sdk.gosdk.android_core.model.LineItem;
import com.calvotro.sdk.gosdk.android_core.model.Order;
import com.calvotro.sdk.gosdk.android_core.model.ServiceCharge;
import com.calvotro.sdk.gosdk.android_core.model.TaxRate;
import com.calvotro.sdk.gosdk.model.Payment;
import com.calvotro.sdk.gosdk.model.Refund;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order's amounts in cents. A line is its price times its quantity plus its own discounts;
 * order discounts then scale every line alike (flat ones first, then percentages). Tax is taken
 * from each discounted line: included in it for VAT orders, on top of it otherwise. Refunded
 * lines count only in the "before refunds" amounts.
 */
final class OrderCalc {
  private final Order order;

  OrderCalc(Order order) {
    this.order = order;
  }

  private static Price linePrice(LineItem lineItem) {
    // Price times quantity: 250 times 3 gives 750.
    return new Price(lineItem.getPrice()).multiply(lineItem.getQuantity());
  }

  private static Price discountedLinePrice(LineItem lineItem) {
    Price gross = linePrice(lineItem);
    Price total = gross;
    for (Discount discount : lineItem.getDiscounts()) {
      // Every discount is computed from the undiscounted line amount, not from what earlier
      // discounts left, and the results are added.
      total = total.add(new Price(OrderUtils.calcAmount(discount, gross.getCents())));
    }
    // Floored at zero: a gross of 1000 with discounts totalling -1200 counts as 0.
    return total.isLessThan(Price.ZERO) ? Price.ZERO : total;
  }

  private static List<LineItem> notRefunded(List<LineItem> lineItems) {
    List<LineItem> result = new ArrayList<>();
    for (LineItem lineItem : lineItems) {
      // Drops refunded lines; the list order is kept.
      if (!lineItem.isRefunded()) result.add(lineItem);
    }
    return result;
  }

  /**
   * The flag chooses between discounted and undiscounted line amounts.
   */
  private static long sum(List<LineItem> lineItems, boolean withLineDiscounts) {
    Price total = Price.ZERO;
    for (LineItem lineItem : lineItems) {
      total = total.add(withLineDiscounts ? discountedLinePrice(lineItem) : linePrice(lineItem));
    }
    return total.getCents();
  }

  long getLineSubtotal(List<LineItem> lineItems) {
    return sum(notRefunded(lineItems), true);
  }

  long getLineSubtotalBeforeRefunds(List<LineItem> lineItems) {
    return sum(lineItems, true);
  }

  long getLineSubtotalWithoutDiscounts(List<LineItem> lineItems) {
    return sum(notRefunded(lineItems), false);
  }

  /** The share of the line subtotal left after the order's own discounts. */
  Decimal getDiscountMultiplier() {
    // Refunded lines are included, so refunding a line leaves the multiplier for the other lines
    // unchanged.
    long subtotal = getLineSubtotalBeforeRefunds(order.getLineItems());
    // An empty subtotal or no order discounts gives 1, which also avoids dividing by zero.
    if (subtotal == 0 || !order.hasDiscounts()) return Decimal.ONE;
    long afterFlat = subtotal;
    Decimal percentLeft = Decimal.ONE;
    for (Discount discount : order.getDiscounts()) {
      // Percentages compound: 10% and 20% leave 0.9 times 0.8, which is 0.72, not 0.7.
      if (discount.getPercentage() > 0) {
        percentLeft = percentLeft.multiply(
            Calc.divideFixedScale(new Decimal(100L - discount.getPercentage()), Decimal.HUNDRED));
      } else {
        // Any discount without a percentage adds its amount, so it lowers the subtotal only when
        // that amount is negative.
        afterFlat += discount.getAmount();
      }
    }
    // For example, a subtotal of 10000 with a flat -1000 and one 10% discount gives 0.9 times 0.9,
    // which is 0.81. Flat discounts above the subtotal floor it at 0.
    Decimal flatLeft = Calc.divideFixedScale(new Decimal(Math.max(afterFlat, 0L)), new Decimal(subtotal));
    return flatLeft.multiply(percentLeft);
  }

  private long discounted(long amount) {
    // Rounds half up to cents; the multiplier is computed afresh on each call.
    return new Decimal(amount).multiply(getDiscountMultiplier()).setScale(0, RoundingMode.HALF_UP).longValue();
  }

  long getDiscountedSubtotal(List<LineItem> lineItems) {
    return discounted(getLineSubtotal(lineItems));
  }

  long getDiscountedSubtotalBeforeRefunds() {
    return discounted(getLineSubtotalBeforeRefunds(order.getLineItems()));
  }

  long getServiceCharge() {
    return serviceCharge(getDiscountedSubtotal(order.getLineItems()));
  }

  private long serviceCharge(long discountedSubtotal) {
    ServiceCharge serviceCharge = order.getServiceCharge();
    // A missing or disabled charge adds nothing.
    if (serviceCharge == null || !serviceCharge.getEnabled()) return 0L;
    // The discounted subtotal times the charge's percentage decimal at scale 4, rounded half up to
    // cents.
    return new Decimal(discountedSubtotal).multiply(new Decimal(serviceCharge.getPercentageDecimal(), 4))
        .setScale(0, RoundingMode.HALF_UP).longValue();
  }

  List<TaxSummary> getTaxSummaries(List<LineItem> lineItems) {
    return taxSummaries(notRefunded(lineItems));
  }

  private List<TaxSummary> taxSummaries(List<LineItem> lineItems) {
    Map<String, TaxSummary> byRate = new LinkedHashMap<>();
    // When tax is removed, there are no summaries, so getTax is 0 and totals carry no tax.
    if (order.isTaxRemoved()) return new ArrayList<>();
    // Computed once here, since every call recomputes it.
    Decimal multiplier = getDiscountMultiplier();
    for (LineItem lineItem : lineItems) {
      // A line of 2000 with multiplier 0.81 taxes on 1620.
      Price amount = discountedLinePrice(lineItem).multiply(multiplier).round();
      for (TaxRate taxRate : lineItem.getTaxRates()) {
        Price tax = tax(taxRate, amount, lineItem);
        // For VAT, the tax is inside the amount, so net is amount minus tax. Otherwise tax is
        // added on top: 1620 plus 162 gives a gross of 1782.
        Price net = order.isVat() ? amount.subtract(tax) : amount;
        Price gross = order.isVat() ? amount : amount.add(tax);
        // Lines sharing a rate's id and name merge into one summary; the LinkedHashMap keeps
        // first-seen order.
        String key = taxRate.getId() + "_" + taxRate.getName();
        TaxSummary old = byRate.get(key);
        byRate.put(key, old == null ? new TaxSummary(gross, net, tax, taxRate)
            : new TaxSummary(old.gross.add(gross), old.net.add(net), old.tax.add(tax), taxRate));
      }
    }
    return new ArrayList<>(byRate.values());
  }

  private Price tax(TaxRate taxRate, Price amount, LineItem lineItem) {
    Decimal rate = new Decimal(taxRate.getRate(), 7);
    // VAT takes the part of the amount above amount divided by (RATE_SCALE + rate) at seven
    // places: with a divisor of 1.1, 1100 leaves 1000, so the tax is 100. Otherwise the tax is the
    // amount times the rate, so 1620 at 0.1 gives 162.
    Price tax = order.isVat()
        ? amount.subtract(Price.divideFixedScale(amount, new Decimal(TaxRate.RATE_SCALE + taxRate.getRate(), 7)))
        : amount.multiply(rate);
    // The flat per-unit tax amount scales with quantity: 25 times 3 adds 75.
    Price flat = new Price(taxRate.getTaxAmount()).multiply(lineItem.getQuantity());
    // Only the percentage part is rounded before the flat part is added.
    return tax.round().add(flat);
  }

  long getTax(List<LineItem> lineItems) {
    return tax(getTaxSummaries(lineItems));
  }

  private static long tax(List<TaxSummary> summaries) {
    Price tax = Price.ZERO;
    for (TaxSummary summary : summaries) tax = tax.add(summary.tax);
    return tax.getCents();
  }

  long getTax() {
    return getTax(order.getLineItems());
  }

  Price getTip() {
    long tip = 0;
    for (Payment payment : order.getPayments()) {
      // Payments without a tip add nothing.
      if (payment.getTipAmount() != null) tip += payment.getTipAmount();
    }
    return new Price(tip);
  }

  /** Without line items the order's own total counts, less what was refunded of it. */
  long getTotal(List<LineItem> lineItems) {
    if (lineItems == null || lineItems.isEmpty()) {
      long total = order.getTotalAmount();
      for (Refund refund : order.getRefunds()) {
        // Voided refunds and refunds without an amount are skipped: a total of 5000 with a 1000
        // refund and a voided 500 refund gives 4000.
        if (refund.getAmount() != null && !Boolean.TRUE.equals(refund.getVoided())) total -= refund.getAmount();
      }
      return total;
    }
    long subtotal = getDiscountedSubtotal(lineItems);
    // VAT tax already sits inside the line amounts, so it is not added again: 1620 plus 0 service
    // charge plus 162 tax gives 1782.
    return subtotal + serviceCharge(subtotal) + (order.isVat() ? 0L : getTax(lineItems));
  }

  long getTotalBeforeRefunds(List<LineItem> lineItems) {
    // Includes refunded lines in both the subtotal and the taxes, at the same multiplier.
    long subtotal = discounted(getLineSubtotalBeforeRefunds(lineItems));
    return subtotal + serviceCharge(subtotal) + (order.isVat() ? 0L : tax(taxSummaries(lineItems)));
  }

  long getTotalWithTip(List<LineItem> lineItems) {
    return getTotal(lineItems) + getTip().getCents();
  }

  /** The part of each tax and of the service charge that a payment of paymentAmount covers. */
  PaymentDetails getPaymentDetails(long paymentAmount, List<LineItem> lineItems) {
    long total = getTotal(lineItems);
    // A zero total takes the full share, which avoids dividing by zero.
    LineItemPercent share = total == 0 ? LineItemPercent.ONE_HUNDRED : new LineItemPercent(paymentAmount, total);
    List<TaxSummary> summaries = new ArrayList<>();
    for (TaxSummary summary : getTaxSummaries(lineItems)) {
      // Each part is rounded on its own: with a share of 0.25, a tax of 833 gives 208.25, rounded
      // to 208. Parts across several payments may therefore differ from the whole by a cent.
      summaries.add(new TaxSummary(part(share, summary.gross), part(share, summary.net), part(share, summary.tax), summary.taxRate));
    }
    // Without line items, the service charge is the whole order's own.
    long serviceCharge = lineItems == null || lineItems.isEmpty()
        ? getServiceCharge() : serviceCharge(getDiscountedSubtotal(lineItems));
    return new PaymentDetails(summaries, new Price(share.multiply(serviceCharge)));
  }

  private static Price part(LineItemPercent share, Price amount) {
    return new Price(share.multiply(amount.getCents()));
  }
}

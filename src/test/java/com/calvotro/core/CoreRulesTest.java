/*
 * Unit tests that pin the core payment rules with fixed inputs: card type by BIN, AID lookup, tax
 * added on top or included as VAT, rounding of major currency units, and the regional rules chosen
 * from the terminal's operation mode.
 */
package com.calvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotro.core.api.payments.PaymentCardHelper;
import com.calvotro.core.api.taxrates.TaxableAmountRate;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.regionalization.GermanRegionalPaymentRules;
import com.calvotro.core.regionalization.RegionalRulesFactory;
import com.calvotro.core.regionalization.UsRegionalPaymentRules;
import com.calvotro.sdk.gosdk.model.CardType;

import java.math.BigDecimal;
import java.util.Currency;

import org.junit.Test;

public class CoreRulesTest {

    @Test
    public void cardTypeFromBin() {
        assertEquals(CardType.MC, PaymentCardHelper.getCardType("222100"));
        // This BIN starts with 4 like the VISA case below, so the girocard match must take
        // precedence for it.
        assertEquals(CardType.GIROCARD, PaymentCardHelper.getCardType("458612"));
        assertEquals(CardType.VISA, PaymentCardHelper.getCardType("411111"));
        // Two digits are too few for any match and give UNKNOWN.
        assertEquals(CardType.UNKNOWN, PaymentCardHelper.getCardType("41"));
    }

    @Test
    public void aidLookupFindsTheLongerAidBeforeItsPrefix() {
        // The first AID is the second one plus four more characters, and each must resolve to its
        // own constant.
        assertEquals(ApplicationIdentifier.EAPS_BANCOMAT_ITALY, ApplicationIdentifier.fromString("A00000035910100380"));
        assertEquals(ApplicationIdentifier.EAPS_ZKA_GERMANY_GIROCARD, ApplicationIdentifier.fromString("A0000003591010"));
    }

    @Test
    public void taxOnTopOrIncludedAsVat() {
        // 8.25% on $10.00 is $0.825, rounded to 83 cents
        assertEquals(Long.valueOf(83), new TaxableAmountRate("t", "sales", 825000L, 1000L).getTaxPaid());
        TaxableAmountRate vat = new TaxableAmountRate("v", "vat", 2000000L, 1200L);
        // isVat is a public field set after construction. With it set, getTaxPaid takes the tax
        // out of the amount instead of adding it: 1200 − 1200 / 1.2 = 200.
        vat.isVat = true;
        // $12.00 including 20% VAT holds $2.00 of tax
        assertEquals(Long.valueOf(200), vat.getTaxPaid());
    }

    @Test
    public void majorUnitsRoundToTheNearestCent() {
        Currency usd = Currency.getInstance("USD");
        // assertEquals uses BigDecimal.equals, which also compares scale, so the result must have
        // exactly two places; 1.230 would fail.
        assertEquals(new BigDecimal("1.23"), CurrencyValue.fromMajorUnits(new BigDecimal("1.231"), usd).toMajorUnitsRounded());
        assertEquals(new BigDecimal("1.24"), CurrencyValue.fromMajorUnits(new BigDecimal("1.235"), usd).toMajorUnitsRounded());
    }

    @Test
    public void regionalRulesFollowTheOperationMode() {
        TerminalParams params = new TerminalParams();
        // The second put replaces this mode, so each factory call sees a single value.
        params.values.put(TerminalParams.Param.TRANSACTION_OPERATION_MODE, "1");
        assertTrue(RegionalRulesFactory.newRegionalPaymentRules(params) instanceof GermanRegionalPaymentRules);
        params.values.put(TerminalParams.Param.TRANSACTION_OPERATION_MODE, "99");
        assertTrue(RegionalRulesFactory.newRegionalPaymentRules(params) instanceof UsRegionalPaymentRules);
    }
}

/*
 * Request for a DCC rate, carrying the base amount and currency, a card value, terminal
 * components, language and extra key-value data.
 */
package com.calvotro.core.api.dcc.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.nexo.TerminalManagementComponent;

import java.util.Currency;
import java.util.List;
import java.util.Map;

public class DccRateRequest extends CoreBaseRequest {

    public String mid;
    public List<TerminalManagementComponent> terminalManagementComponents;
    public Long baseAmount;
    public Currency baseCurrency;
    public String cardBin;
    public Map<String, String> extraData;
    public String selectedLanguage;

    public DccRateRequest() {

    }

    /**
     * Stores fullCardPan in cardBin unchanged, since nothing here shortens it. mid, baseCurrency
     * and extraData stay null until they are assigned directly.
     */
    public DccRateRequest(String fullCardPan, Long baseAmount, List<TerminalManagementComponent> terminalManagementComponents, String selectedLanguage) {
        this.cardBin = fullCardPan;
        this.baseAmount = baseAmount;
        this.terminalManagementComponents = terminalManagementComponents;
        this.selectedLanguage = selectedLanguage;
    }

    /**
     * Shorter form that also leaves the terminal components and the selected language null.
     */
    public DccRateRequest(String fullCardPan, Long baseAmount) {
        this.cardBin = fullCardPan;
        this.baseAmount = baseAmount;
    }
}

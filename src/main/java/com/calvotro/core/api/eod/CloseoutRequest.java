/*
 * Carries the input of a closeout for one terminal: terminal ids, a trace number, a map of extra
 * string data and a list of ClearingElementRequest entries. Constructors chain toward the
 * five-argument form; the two shortest supply a fresh empty HashMap and ArrayList where omitted,
 * so those collections start non-null and mutable. externalTerminalId stays null unless the
 * five-argument form is used, and the no-argument constructor leaves every field of this class
 * null.
 */
package com.calvotro.core.api.eod;

import com.calvotro.core.CoreBaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloseoutRequest extends CoreBaseRequest {

    public String terminalId;
    public String externalTerminalId;
    public String traceNbr;
    public Map<String, String> closeoutExtraData;
    public List<ClearingElementRequest> clearingElementsRequest;


    public CloseoutRequest() {
    }

    public CloseoutRequest(String terminalId, String traceNbr) {
        this(terminalId, traceNbr, new HashMap<String, String>(), new ArrayList<ClearingElementRequest>());
    }

    public CloseoutRequest(String terminalId, String traceNbr, Map<String, String> closeoutExtraData) {
        this(terminalId, traceNbr, closeoutExtraData, new ArrayList<ClearingElementRequest>());
    }

    public CloseoutRequest(String terminalId, String traceNbr, Map<String, String> closeoutExtraData, List<ClearingElementRequest> clearingElementsRequest) {
        this(null, terminalId, traceNbr, closeoutExtraData, clearingElementsRequest);
    }

    /**
     * externalTerminalId comes before terminalId here, so swapping these two String arguments
     * compiles without error.
     */
    public CloseoutRequest(String externalTerminalId, String terminalId, String traceNbr, Map<String, String> closeoutExtraData, List<ClearingElementRequest> clearingElementsRequest) {
        this.terminalId = terminalId;
        this.externalTerminalId = externalTerminalId;
        this.traceNbr = traceNbr;
        this.closeoutExtraData = closeoutExtraData;
        this.clearingElementsRequest = clearingElementsRequest;
    }



}

// Part of the PAX POSLink stand-in (not served by any registry): a plain card terminal, one per IP, that answers each request from its own fields and keeps the transactions it made in memory.
package com.pax.poslink;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No card is read and no processor is contacted, unlike a PAX terminal. Every approval uses the
 * fixed card values below, and each terminal's state stays in memory, one instance per IP, for as
 * long as the process runs.
 */
final class Terminal {
    static final String OK = "000000";
    static final String NOT_FOUND = "100023";
    static final String BAD_REQUEST = "100001";
    static final String DECLINED = "000100";

    private static final String CARD_BIN = "476173";
    private static final String CARD_LAST = "0010";
    private static final String CARD_TYPE = "VISA";
    private static final String CARD_EXP = "1230";
    private static final String AID = "A0000000031010";
    private static final long CARD_FUNDS = 100000;

    private static final Map<String, Terminal> TERMINALS = new HashMap<>();

    private static final class Trans {
        String type;
        long amount;
        long tip;
        long due;
        String authCode;
        int batch;
        boolean voided;
    }

    private final String sn;
    private final String mid;
    private int batchNum = 1;
    // The test card's available funds: a sale above them is approved in part, with the rest due.
    private long funds = CARD_FUNDS;
    private final Map<String, Trans> transactions = new LinkedHashMap<>();

    private Terminal(String ip) {
        sn = "PX" + digits(ip, 8);
        mid = "4" + digits("mid" + ip, 11);
    }

    static synchronized Terminal at(String ip) {
        return TERMINALS.computeIfAbsent(ip, Terminal::new);
    }

    private static String digits(String seed, int count) {
        long n = seed.hashCode() & 0x7fffffffL;
        String s = String.format("%0" + count + "d", n);
        return s.substring(s.length() - count);
    }

    private static String name(List<String> names, int code) {
        return code >= 1 && code <= names.size() ? names.get(code - 1) : null;
    }

    private static long cents(String amount) {
        if (amount == null || amount.isEmpty()) return 0;
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String extData(Trans t) {
        return "<TipAmount>" + t.tip + "</TipAmount><AmountDue>" + t.due + "</AmountDue><ExpDate>" + CARD_EXP + "</ExpDate>";
    }

    synchronized PaymentResponse payment(PaymentRequest req) {
        PaymentResponse res = new PaymentResponse();
        String type = name(PaymentRequest.TRANS_TYPES, req.TransType);
        Trans t = new Trans();
        t.type = type;
        t.batch = batchNum;
        if (name(PaymentRequest.TENDER_TYPES, req.TenderType) == null || type == null
                || req.ECRRefNum == null || req.ECRRefNum.isEmpty()) {
            res.ResultCode = BAD_REQUEST;
            res.ResultTxt = "BAD REQUEST";
            return res;
        }
        if (type.equals("SALE") || type.equals("RETURN")) {
            t.amount = cents(req.Amount);
            t.tip = type.equals("SALE") ? cents(req.TipAmt) : 0;
            if (t.amount <= 0 || t.tip < 0) {
                res.ResultCode = BAD_REQUEST;
                res.ResultTxt = "INVALID AMOUNT";
                return res;
            }
            t.authCode = digits(req.ECRRefNum, 6);
            if (type.equals("SALE")) {
                t.due = Math.max(0, t.amount + t.tip - funds);
                if (t.due == t.amount + t.tip) {
                    res.ResultCode = DECLINED;
                    res.ResultTxt = "DECLINE";
                    return res;
                }
                funds -= t.amount + t.tip - t.due;
            } else {
                funds += t.amount;
            }
        } else {
            Trans orig = req.OrigECRRefNum == null ? null : transactions.get(req.OrigECRRefNum);
            boolean adjust = type.equals("ADJUST");
            if (orig == null || orig.voided || (adjust ? !orig.type.equals("SALE") : !(orig.type.equals("SALE") || orig.type.equals("RETURN")))) {
                res.ResultCode = NOT_FOUND;
                res.ResultTxt = "NOT FOUND";
                return res;
            }
            if (adjust) {
                long tip = cents(req.Amount);
                if (tip < 0) {
                    res.ResultCode = BAD_REQUEST;
                    res.ResultTxt = "INVALID AMOUNT";
                    return res;
                }
                orig.tip = tip;
            } else {
                orig.voided = true;
                funds += orig.type.equals("SALE") ? orig.amount + orig.tip - orig.due : -orig.amount;
            }
            t.amount = orig.amount;
            t.tip = orig.tip;
            t.due = orig.due;
            t.authCode = orig.authCode;
        }
        transactions.put(req.ECRRefNum, t);
        res.ResultCode = OK;
        res.ResultTxt = "OK";
        res.ApprovedAmount = String.valueOf(t.amount + t.tip - t.due);
        res.RequestedAmount = String.valueOf(t.amount + t.tip);
        res.AuthCode = t.authCode;
        res.BogusAccountNum = CARD_LAST;
        res.CardType = CARD_TYPE;
        res.ExtData = extData(t);
        res.CardInfo = new PaymentResponse.Card();
        res.CardInfo.CardBin = CARD_BIN;
        res.PaymentEmvTag = new PaymentResponse.EmvTag();
        res.PaymentEmvTag.Aid = AID;
        res.PaymentTransInfo = new PaymentResponse.TransInfo();
        res.PaymentTransInfo.SN = sn;
        return res;
    }

    synchronized BatchResponse batch(BatchRequest req) {
        BatchResponse res = new BatchResponse();
        if (name(BatchRequest.TRANS_TYPES, req.TransType) == null) {
            res.ResultCode = BAD_REQUEST;
            res.ResultTxt = "BAD REQUEST";
            return res;
        }
        boolean open = false;
        for (Trans t : transactions.values()) {
            open |= t.batch == batchNum;
        }
        if (!open) {
            res.ResultCode = NOT_FOUND;
            res.ResultTxt = "NOT FOUND";
            return res;
        }
        res.ResultCode = OK;
        res.ResultTxt = "OK";
        res.BatchNum = String.valueOf(batchNum++);
        res.MID = mid;
        res.AuthCode = digits(String.valueOf(req.ECRRefNum), 6);
        return res;
    }

    synchronized ManageResponse manage(ManageRequest req) {
        ManageResponse res = new ManageResponse();
        if (name(ManageRequest.TRANS_TYPES, req.TransType) == null) {
            res.ResultCode = BAD_REQUEST;
            res.ResultTxt = "BAD REQUEST";
            return res;
        }
        res.ResultCode = OK;
        res.ResultTxt = "OK";
        res.SN = sn;
        return res;
    }

    synchronized ReportResponse report(ReportRequest req) {
        ReportResponse res = new ReportResponse();
        Trans t = req.ECRRefNum == null ? null : transactions.get(req.ECRRefNum);
        if (name(ReportRequest.TRANS_TYPES, req.TransType) == null) {
            res.ResultCode = BAD_REQUEST;
            res.ResultTxt = "BAD REQUEST";
            return res;
        }
        if (t == null) {
            res.ResultCode = NOT_FOUND;
            res.ResultTxt = "NOT FOUND";
            return res;
        }
        res.ResultCode = OK;
        res.ResultTxt = "OK";
        res.PaymentType = t.type;
        res.ApprovedAmount = String.valueOf(t.amount + t.tip - t.due);
        res.AuthCode = t.authCode;
        res.BatchNum = String.valueOf(t.batch);
        res.BogusAccountNum = CARD_LAST;
        res.CardType = CARD_TYPE;
        res.ExtData = extData(t);
        res.CardInfo = new PaymentResponse.Card();
        res.CardInfo.CardBin = CARD_BIN;
        res.ReportEmvTag = new PaymentResponse.EmvTag();
        res.ReportEmvTag.Aid = AID;
        res.ReportTransInfo = new PaymentResponse.TransInfo();
        res.ReportTransInfo.SN = sn;
        return res;
    }
}

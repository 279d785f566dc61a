// Part of the CodePay ECRHub stand-in (not served by any registry): a plain card terminal at one IP that answers each request from its fields and keeps the transactions it made in memory.
package com.codepay.register.sdk.client.payment;

import com.codepay.register.sdk.listener.ECRHubResponseCallBack;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class ECRHubPayment {
    static final String OK = "000";
    static final String NOT_FOUND = "404";
    static final String BAD_REQUEST = "400";

    /**
     * Every answer carries this one masked card number and the Visa method, whatever request was
     * sent, while a real terminal reports the card that was actually presented.
     */
    private static final String CARD_NO = "476173******0010";
    private static final String PAY_METHOD = "Visa";

    private static final class Trans {
        String orderNo;
        BigDecimal amount;
        BigDecimal tip;
        String scenario;
        String authCode;
        String refNo;
        int batch;
        boolean isSale;
        boolean voided;
    }

    private final String ip;
    private final String terminalSn;
    private final String merchantNo;
    private int batchNum = 1;
    private final Map<String, Trans> transactions = new LinkedHashMap<>();

    public ECRHubPayment(String ip) {
        this.ip = ip;
        terminalSn = "CP" + digits(ip, 8);
        merchantNo = "8" + digits("mid" + ip, 11);
    }

    private static String digits(String seed, int count) {
        long n = String.valueOf(seed).hashCode() & 0x7fffffffL;
        String s = String.format("%0" + count + "d", n);
        return s.substring(s.length() - count);
    }

    private static BigDecimal dollars(String amount) {
        if (amount == null || amount.isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private PaymentResponseParams answer(PaymentRequestParams req, Trans t) {
        PaymentResponseParams res = PaymentResponseParams.answer(req, ip, OK, "success");
        PaymentResponseParams.BizData biz = res.biz_data;
        biz.merchant_order_no = t.orderNo;
        biz.pay_method_id = PAY_METHOD;
        biz.pay_scenario = t.scenario;
        biz.order_amount = t.amount.toPlainString();
        biz.tip_amount = t.tip.toPlainString();
        biz.card_no = CARD_NO;
        biz.auth_code = t.authCode;
        biz.ref_no = t.refNo;
        biz.merchant_no = merchantNo;
        biz.terminal_sn = terminalSn;
        return res;
    }

    private PaymentResponseParams plain(PaymentRequestParams req, String code, String msg) {
        PaymentResponseParams res = PaymentResponseParams.answer(req, ip, code, msg);
        res.biz_data.merchant_no = merchantNo;
        res.biz_data.terminal_sn = terminalSn;
        return res;
    }

    private PaymentResponseParams newTrans(PaymentRequestParams req, boolean isSale) {
        BigDecimal amount = dollars(req.order_amount);
        BigDecimal tip = dollars(req.tip_amount);
        if (req.merchant_order_no == null || amount == null || tip == null
                || amount.signum() <= 0 || tip.signum() < 0) {
            return plain(req, BAD_REQUEST, "invalid request");
        }
        Trans t = new Trans();
        t.orderNo = req.merchant_order_no;
        t.amount = amount;
        t.tip = tip;
        t.scenario = req.pay_scenario;
        // The auth code and reference number come from the hash of the order number, so a given
        // order number always gets the same ones; on a real terminal they come back from the card
        // host.
        t.authCode = digits(t.orderNo, 6);
        t.refNo = digits("ref" + t.orderNo, 12);
        t.batch = batchNum;
        t.isSale = isSale;
        transactions.put(t.orderNo, t);
        return answer(req, t);
    }

    private Trans open(String orderNo) {
        Trans t = orderNo == null ? null : transactions.get(orderNo);
        return t == null || t.voided ? null : t;
    }

    /**
     * The sale finishes at once without any card being read, and the callback runs before this
     * method returns; a real terminal waits for the customer to present a card.
     */
    public void sale(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            res = newTrans(params, true);
        }
        callBack.onSuccess(res);
    }

    public void refund(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            res = newTrans(params, false);
        }
        callBack.onSuccess(res);
    }

    public void tipAdjustment(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            Trans t = open(params.merchant_order_no);
            BigDecimal tip = dollars(params.tip_adjustment_amount);
            if (t == null || !t.isSale) {
                res = plain(params, NOT_FOUND, "transaction does not exist");
            } else if (tip == null || tip.signum() < 0) {
                res = plain(params, BAD_REQUEST, "invalid request");
            } else {
                t.tip = tip;
                res = answer(params, t);
            }
        }
        callBack.onSuccess(res);
    }

    public void cancel(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            Trans orig = open(params.orig_merchant_order_no);
            if (orig == null) {
                res = plain(params, NOT_FOUND, "transaction does not exist");
            } else {
                orig.voided = true;
                res = answer(params, orig);
                res.biz_data.merchant_order_no = params.merchant_order_no;
            }
        }
        callBack.onSuccess(res);
    }

    public void query(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            Trans t = params.merchant_order_no == null ? null : transactions.get(params.merchant_order_no);
            res = t == null ? plain(params, NOT_FOUND, "transaction does not exist") : answer(params, t);
        }
        callBack.onSuccess(res);
    }

    public void batchClose(PaymentRequestParams params, ECRHubResponseCallBack<PaymentResponseParams> callBack) {
        PaymentResponseParams res;
        synchronized (this) {
            boolean open = false;
            for (Trans t : transactions.values()) {
                open |= t.batch == batchNum;
            }
            if (open) {
                batchNum++;
                res = plain(params, OK, "success");
            } else {
                res = plain(params, NOT_FOUND, "transaction does not exist");
            }
        }
        callBack.onSuccess(res);
    }
}

/*
 * Shared test fixture reached through static imports. Its static block runs once per JVM, when
 * BANK or payment is first used, so every test class works on one server, and the balances that
 * earlier payments changed carry over. The balances are chosen per test: 6222003 starts empty so
 * that a payment from it fails at the status query, and 6222004 and 6222005 are left to the detail
 * test, whose expected balances of 700.00 and 800.00 depend on that.
 */
package kd.ebg.aqap.banks.hfb.dc;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Map;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;

import standin.BankServer;
import standin.SignServer;

/** Starts the stand-in bank and signing servers once for all tests, and points the host's settings at them. */
final class StandIns {
    static final String CORP_NO = "C0001";
    static final BankServer BANK;

    static {
        try {
            // The server is built with the same CORP_NO that is set as a bank parameter below; the
            // logon test changes that parameter to make a logon fail.
            BANK = new BankServer(0, CORP_NO, Map.of("6222001", new BigDecimal("10000.00"),
                    "6222002", new BigDecimal("500.00"), "6222003", new BigDecimal("0.00"),
                    "6222004", new BigDecimal("1000.00"), "6222005", new BigDecimal("0.00")));
            SignServer sign = new SignServer(0);
            RequestContextUtils.setBankParameter("CORP_NO", CORP_NO);
            RequestContextUtils.setBankParameter("BANK_HOST", "localhost");
            // The ports are read back through getPort, so BANK_PORT and SIGN_PORT follow whichever
            // ports the servers actually hold.
            RequestContextUtils.setBankParameter("BANK_PORT", String.valueOf(BANK.getPort()));
            RequestContextUtils.setBankParameter("SIGN_HOST", "localhost");
            RequestContextUtils.setBankParameter("SIGN_PORT", String.valueOf(sign.getPort()));
            // hfb_dc_paymethod is sent to the bank as ISNEEDDAUTH.
            RequestContextUtils.setBankParameter("hfb_dc_paymethod", "0");
            EBContext.getContext().setCustomID("tenant1");
            EBContext.getContext().setBankLoginID("login1");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each call draws a new sequence ID, so two payments share an ID only when a test sends the
     * same object twice; every payment gets sub-business type "pay" and payee name 收款单位.
     */
    static PaymentInfo payment(String payer, String payee, String amount, String explanation, String useCN) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setSubBizType("pay");
        paymentInfo.setAccNo(payer);
        paymentInfo.setIncomeAccNo(payee);
        paymentInfo.setIncomeAccName("收款单位");
        paymentInfo.setAmount(new BigDecimal(amount));
        paymentInfo.setExplanation(explanation);
        paymentInfo.setUseCN(useCN);
        paymentInfo.setBankDetailSeqID(Sequence.gen14Sequence());
        return paymentInfo;
    }

    private StandIns() {
    }
}

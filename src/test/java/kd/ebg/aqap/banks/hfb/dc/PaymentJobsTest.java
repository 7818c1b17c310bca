/*
 * Drives the logon, payment and signing paths against the bank server from StandIns. The tests
 * check what was sent through BANK.payments, which records each payment's operation name and
 * reqParam element under its bank detail sequence ID. A payment is sent first and then queried on
 * the same PaymentInfo, and the query overwrites the state that the send set. Tests that change
 * bank parameters or the bank login set them back in finally, because every test class shares the
 * static context.
 */
package kd.ebg.aqap.banks.hfb.dc;

import static kd.ebg.aqap.banks.hfb.dc.StandIns.BANK;
import static kd.ebg.aqap.banks.hfb.dc.StandIns.payment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kd.bos.dlock.DLock;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccessManager;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginImpl;
import kd.ebg.aqap.banks.hfb.dc.services.payment.querypay.QueryPayImpl;
import kd.ebg.aqap.banks.hfb.dc.util.SignByNc;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo.State;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class PaymentJobsTest {

    /**
     * doBiz writes its result into the PaymentInfo it is given, so send returns that same object
     * and query reads the new state from it.
     */
    private static PaymentInfo send(IPay impl, PaymentInfo paymentInfo) {
        impl.doBiz(new BankPayRequest(List.of(paymentInfo)));
        return paymentInfo;
    }

    private static State query(PaymentInfo paymentInfo) {
        new QueryPayImpl().doBiz(new BankPayRequest(List.of(paymentInfo)));
        return paymentInfo.getState();
    }

    @Test
    void logonSharesOneTokenAndRefusesAnotherCustomer() {
        // Own login IDs keep this test's cached tokens apart from the "login1" token that the
        // other tests use.
        EBContext.getContext().setBankLoginID("login-j1");
        // BANK.logons counts the logons the server has received; two getToken calls may raise it
        // by only one, because the second call reads the cached token.
        int logons = BANK.logons;
        try {
            String token = LoginAccessManager.searchLock().getToken();
            assertEquals(token, LoginAccessManager.searchLock().getToken());
            assertEquals(logons + 1, BANK.logons);

            // A caller that finds the lock held waits for the holder's token and leaves the lock to the holder.
            EBContext.getContext().setBankLoginID("login-j1-wait");
            // A new login ID gives a new cache key; the test takes the lock under that key itself
            // and writes "held-token" to the cache after 200 ms, so getToken can only return by
            // reading the cache.
            String key = new LoginImpl().getCacheKey();
            DLock holder = DLock.create(key, "holder");
            assertTrue(holder.tryLock());
            CompletableFuture.runAsync(() -> CosmicCache.putIfAbsentWithExpire(key, "held-token", 600, TimeUnit.SECONDS),
                    CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS));
            assertEquals("held-token", LoginAccessManager.searchLock().getToken());
            // The lock is still held after the waiter returns, which shows the waiter neither took
            // nor released it; DLock.unlock frees the key whoever calls it, so only the holder
            // unlocks here.
            assertFalse(DLock.create(key, "third").tryLock());
            holder.unlock();

            // CORP_NO C9999 differs from the C0001 the server was built with, so this logon fails;
            // the test checks the exception chain three levels deep, down to the bank's EBLG01
            // code.
            EBContext.getContext().setBankLoginID("login-j1-other");
            RequestContextUtils.setBankParameter("CORP_NO", "C9999");
            EBServiceException e = assertThrows(EBServiceException.class, () -> LoginAccessManager.searchLock().getToken());
            assertEquals("获取恒丰银行token出现异常。", e.getMessage());
            assertEquals("恒丰银行登录出现异常。", e.getCause().getMessage());
            assertTrue(e.getCause().getCause().getMessage().contains("EBLG01"));
        } finally {
            EBContext.getContext().setBankLoginID("login1");
            RequestContextUtils.setBankParameter("CORP_NO", StandIns.CORP_NO);
        }
    }

    @Test
    void sameBankPaymentIsSubmittedThenSucceeds() {
        PaymentInfo paymentInfo = send(new kd.ebg.aqap.banks.hfb.dc.services.payment.samebank.PaymentImpl(),
                payment("6222001", "6222002", "100.459", "货款", null));
        assertEquals(State.SUBMITTED, paymentInfo.getState());
        assertEquals("submitStepPayOp", BANK.payments.get(paymentInfo.getBankDetailSeqID()).op);
        // 100.459 is sent as TRAM "100.45": the third decimal is dropped, not rounded up to
        // 100.46.
        assertEquals("100.45", BANK.payments.get(paymentInfo.getBankDetailSeqID()).param.getChildText("TRAM"));
        assertEquals(State.SUCCESS, query(paymentInfo));

        // The bank refuses a serial number it has seen, and a query for a payment it never took says nothing of it.
        send(new kd.ebg.aqap.banks.hfb.dc.services.payment.samebank.PaymentImpl(), paymentInfo);
        // Sending the same PaymentInfo again reuses its sequence ID, the bank answers EBPY02, and
        // PayParser marks the payment FAIL.
        assertEquals(State.FAIL, paymentInfo.getState());
        assertEquals("EBPY02", paymentInfo.getBankCode());
        // This payment was never sent, so the query reply has no row whose OSNO matches it and
        // QueryPayParser leaves it UNKNOWN.
        assertEquals(State.UNKNOWN, query(payment("6222001", "6222002", "1", "货款", null)));
    }

    @Test
    void paymentOverTheBalanceIsQueriedAsFail() {
        // 6222003 starts at 0.00, yet the bank accepts this payment of 50 as SUBMITTED; only the
        // status query reports FAIL, with a 余额不足 message.
        PaymentInfo paymentInfo = send(new kd.ebg.aqap.banks.hfb.dc.services.payment.samebank.PaymentImpl(),
                payment("6222003", "6222001", "50", "货款", null));
        assertEquals(State.SUBMITTED, paymentInfo.getState());
        assertEquals(State.FAIL, query(paymentInfo));
        assertTrue(paymentInfo.getBankMsg().contains("余额不足"));
    }

    @Test
    void otherBankPaymentCarriesPayeeBankAndFollowsSettings() {
        // popResult "3" sends USAG empty, and the flag makes REMK the sequence ID followed by
        // "_KD_" and the explanation.
        RequestContextUtils.setBankParameter("hfb_dc_popresult", "3");
        RequestContextUtils.setBankParameter("hfb_dc_isaddkdflagtopay", "true");
        try {
            PaymentInfo paymentInfo = payment("6222001", "6217009", "20", "服务费", null);
            paymentInfo.setIncomeBankName("中国建设银行北京分行");
            paymentInfo.setIncomeCnaps("105100000017");
            send(new kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank.PaymentImpl(), paymentInfo);
            Element param = BANK.payments.get(paymentInfo.getBankDetailSeqID()).param;
            assertEquals("outInCityPayOp", BANK.payments.get(paymentInfo.getBankDetailSeqID()).op);
            assertEquals("中国建设银行北京分行", param.getChildText("EXNM"));
            assertEquals("105100000017", param.getChildText("PBNO"));
            assertEquals("", param.getChildText("USAG"));
            assertEquals(paymentInfo.getBankDetailSeqID() + "_KD_服务费", param.getChildText("REMK"));
            assertEquals(paymentInfo.getBankDetailSeqID(), paymentInfo.getKdFlagID());
        } finally {
            RequestContextUtils.setBankParameter("hfb_dc_popresult", "0");
            RequestContextUtils.setBankParameter("hfb_dc_isaddkdflagtopay", "false");
        }
    }

    @Test
    void allocationUpAndDownGoToTheirOps() {
        // The useCN value 上划 or 下拨 decides whether allocation goes to groupUpPayOp or to
        // groupDownPayOp.
        PaymentInfo up = send(new kd.ebg.aqap.banks.hfb.dc.services.payment.allocation.PaymentImpl(),
                payment("6222002", "6222001", "10", "资金上划", "上划"));
        PaymentInfo down = send(new kd.ebg.aqap.banks.hfb.dc.services.payment.allocation.PaymentImpl(),
                payment("6222001", "6222002", "10", "资金下拨", "下拨"));
        assertEquals("groupUpPayOp", BANK.payments.get(up.getBankDetailSeqID()).op);
        assertEquals("groupDownPayOp", BANK.payments.get(down.getBankDetailSeqID()).op);
    }

    @Test
    void signingRefusesEmptyText() {
        EBServiceException e = assertThrows(EBServiceException.class, () -> new SignByNc().sign(""));
        assertEquals("签名失败，原因：签名原文为空。", e.getMessage());
    }
}

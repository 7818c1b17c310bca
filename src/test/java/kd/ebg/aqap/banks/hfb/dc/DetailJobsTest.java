/*
 * Checks the detail query against the bank server that StandIns starts, and checks DetailParser on
 * its own with hand-built replies. The first test books two payments on account 6222004 through
 * the same-bank payment path, then expects the query to list them in booking order with running
 * balances and kd flags. The second test checks how receipt numbers are kept distinct and how the
 * reply's account is checked against the request. The exact row count of 2 holds only while no
 * other test books payments on 6222004 or 6222005.
 */
package kd.ebg.aqap.banks.hfb.dc;

import static kd.ebg.aqap.banks.hfb.dc.StandIns.payment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.hfb.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.hfb.dc.services.detail.DetailParser;
import kd.ebg.aqap.banks.hfb.dc.services.payment.samebank.PaymentImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.Test;

class DetailJobsTest {
    /**
     * The request covers today only, for account 6222004 under login1, the bank login that
     * StandIns puts in the context.
     */
    private static final BankDetailRequest REQUEST = new BankDetailRequest(
            new BankAcnt("6222004", "甲公司", "login1"), LocalDate.now(), LocalDate.now());

    @Test
    void detailListsTheBookedPayments() {
        // The flag is on only while the two payments are sent, and finally sets it back to "false"
        // even if a payment throws.
        RequestContextUtils.setBankParameter("hfb_dc_isaddkdflagtopay", "true");
        PaymentInfo paid = payment("6222004", "6222005", "300", "货款", null);
        PaymentInfo received = payment("6222005", "6222004", "100", "退款", null);
        try {
            new PaymentImpl().doBiz(new BankPayRequest(List.of(paid)));
            new PaymentImpl().doBiz(new BankPayRequest(List.of(received)));
        } finally {
            RequestContextUtils.setBankParameter("hfb_dc_isaddkdflagtopay", "false");
        }

        List<DetailInfo> rows = new DetailImpl().doBiz(REQUEST).getDetails();
        assertEquals(2, rows.size());
        // 6222004 starts at 1000.00, so paying 300 leaves 700.00 and then receiving 100 brings it
        // to 800.00; the first row is a debit with a zero credit.
        assertEquals(new BigDecimal("300.00"), rows.get(0).getDebitAmount());
        assertEquals(BigDecimal.ZERO, rows.get(0).getCreditAmount());
        assertEquals(new BigDecimal("700.00"), rows.get(0).getBalance());
        assertEquals("6222005", rows.get(0).getOppAccNo());
        // Each row's kd flag equals its payment's bank detail sequence ID, which went to the bank
        // in REMK because the flag setting was on when the payment was sent.
        assertEquals(paid.getBankDetailSeqID(), rows.get(0).getKdFlag());
        assertEquals(new BigDecimal("100.00"), rows.get(1).getCreditAmount());
        assertEquals(new BigDecimal("800.00"), rows.get(1).getBalance());
        assertEquals(received.getBankDetailSeqID(), rows.get(1).getKdFlag());
    }

    /**
     * Builds a successful reply whose opResult holds the account and the TTTS count, and whose
     * opResultSet holds the given rows.
     */
    private static String reply(String account, int count, String rows) {
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><HFBankData><opRep><retCode>0</retCode><errMsg>ok</errMsg>"
                + "<opResult><ACNO>" + account + "</ACNO><TTTS>" + count + "</TTTS></opResult>"
                + "<opResultSet>" + rows + "</opResultSet></opRep></HFBankData>";
    }

    @Test
    void parserSuffixesEqualRowsAndChecksTheAccount() {
        String row = "<opResult><RANO>6217009</RANO><HPDT>20261201</HPDT><HPTM>093015</HPTM><FASE>5.00</FASE>"
                + "<JDFX>D</JDFX><THYE>95.00</THYE><ZHYO></ZHYO><BEZU>手续费</BEZU><SEQU>S1</SEQU></opResult>";
        // Both rows are identical and share SEQU S1, so the second receipt number is the first one
        // followed by "-0001".
        List<DetailInfo> rows = DetailParser.parseDetail(REQUEST, reply("6222004", 2, row + row));
        assertEquals(rows.get(0).getReceiptNo() + "-0001", rows.get(1).getReceiptNo());
        assertEquals("手续费", rows.get(0).getExplanation());

        // A reply for another account that carries rows raises an exception whose message contains
        // "不一致", but the same mismatch with a count of 0 and no rows gives an empty list.
        EBServiceException e = assertThrows(EBServiceException.class,
                () -> DetailParser.parseDetail(REQUEST, reply("6229999", 1, row)));
        assertTrue(e.getMessage().contains("不一致"));
        assertTrue(DetailParser.parseDetail(REQUEST, reply("6229999", 0, "")).isEmpty());
    }
}

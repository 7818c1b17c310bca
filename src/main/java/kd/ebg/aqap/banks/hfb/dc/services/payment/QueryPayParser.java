/*
 * Reads a qryStepPayOp reply into the queried payments. A failed query leaves each payment UNKNOWN;
 * otherwise the row whose OSNO is the payment's bank detail sequence ID gives its state: STAT "0"
 * SUCCESS, "1" FAIL, "2" SUBMITTED, with STMSG as the message. Without a row it stays UNKNOWN.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment;

import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.hfb.dc.util.HFB_Parser;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPayParser {

    public static void parseQueryPay(List<PaymentInfo> paymentInfos, String response) throws EBServiceException {
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse rsp = HFB_Parser.parserHead(root);
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setResult(PaymentInfo.State.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            if (!"0".equals(rsp.getResponseCode())) {
                continue;
            }
            Element rows = root.getChild("opRep").getChild("opResultSet");
            for (Element row : rows == null ? Collections.<Element>emptyList() : rows.getChildren("opResult")) {
                if (!paymentInfo.getBankDetailSeqID().equals(row.getChildTextTrim("OSNO"))) {
                    continue;
                }
                String stat = row.getChildTextTrim("STAT");
                PaymentInfo.State state = "0".equals(stat) ? PaymentInfo.State.SUCCESS
                        : "1".equals(stat) ? PaymentInfo.State.FAIL
                        : "2".equals(stat) ? PaymentInfo.State.SUBMITTED : PaymentInfo.State.UNKNOWN;
                paymentInfo.setResult(state, stat, row.getChildTextTrim("STMSG"));
            }
        }
    }
}

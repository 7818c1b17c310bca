/*
 * Reads a payment reply. Code "0" means the bank took the payments, so each is SUBMITTED with the
 * bank's message and the status query tells the outcome; any other code fails each payment.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment;

import java.util.List;

import kd.ebg.aqap.banks.hfb.dc.util.HFB_Parser;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

public class PayParser {

    public static void parsePay(List<PaymentInfo> paymentInfos, String response) throws EBServiceException {
        BankResponse rsp = HFB_Parser.parserHead(JDomUtils.string2Root(response, RequestContextUtils.getCharset()));
        PaymentInfo.State state = "0".equals(rsp.getResponseCode()) ? PaymentInfo.State.SUBMITTED : PaymentInfo.State.FAIL;
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setResult(state, rsp.getResponseCode(), rsp.getResponseMessage());
        }
    }
}

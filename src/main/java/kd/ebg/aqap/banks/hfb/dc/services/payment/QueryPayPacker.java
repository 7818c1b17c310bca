/*
 * Builds the status-query request for an earlier payment. The header gets a new sequence from
 * Sequence.gen14Sequence, and the body sends the payment's bank detail sequence ID as OSNO and
 * asks for the first page of 20 results. The XML is then serialised in the request charset and
 * wrapped by HFB_Packer.buildSendMsg.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment;

import java.util.List;

import kd.ebg.aqap.banks.hfb.dc.util.HFB_Packer;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @model 查询
 */
public class QueryPayPacker {

    public static String packQueryPay(List<PaymentInfo> paymentInfos) throws EBServiceException {
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());

        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");

        // Only the first payment is queried, so the list must not be empty.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        JDomUtils.addChild(reqParam, "OSNO", paymentInfo.getBankDetailSeqID());
        JDomUtils.addChild(reqParam, "turnPageBeginPos", "1");
        JDomUtils.addChild(reqParam, "turnPageShowNum", "20");

        String encoding = RequestContextUtils.getCharset();
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

        return HFB_Packer.buildSendMsg(result);
    }
}

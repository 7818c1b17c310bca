/*
 * Builds the account detail request: the common header with a new sequence, and a reqParam with the
 * account, the dates as yyyyMMdd and the first page. The XML is serialised in the request charset and
 * wrapped by HFB_Packer.buildSendMsg.
 */
package kd.ebg.aqap.banks.hfb.dc.services.detail;

import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.hfb.dc.util.HFB_Packer;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailPacker {

    public static String packDetail(BankDetailRequest request) throws EBServiceException {
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());

        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");

        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd");
        JDomUtils.addChild(reqParam, "ACNO", request.getAcnt().getAccNo());
        JDomUtils.addChild(reqParam, "BGDT", request.getStartDate().format(format));
        JDomUtils.addChild(reqParam, "EDDT", request.getEndDate().format(format));
        JDomUtils.addChild(reqParam, "turnPageBeginPos", "1");
        JDomUtils.addChild(reqParam, "turnPageShowNum", "100");

        String encoding = RequestContextUtils.getCharset();
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

        return HFB_Packer.buildSendMsg(result);
    }
}

/*
 * Builds the common HFBankData request envelope with an opReq header, and turns serialized request
 * XML into the single-line, GBK-declared string that is sent. buildHead returns the document root,
 * so callers can attach further elements to it before serializing and passing the text to
 * buildSendMsg.
 */
package kd.ebg.aqap.banks.hfb.dc.util;

import java.util.Date;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HFB_Packer {

    public static Element buildHead(String req_no) throws EBServiceException {
        Element root = JDomUtils.createRoot("HFBankData");
        Element head = JDomUtils.addChild(root, "opReq");
        JDomUtils.addChild(head, "serialNo", req_no);
        JDomUtils.addChild(head, "cstNo", RequestContextUtils.getParameter().getBankParameter("CORP_NO"));
        // The request time is taken when the header is built, not when it is sent.
        JDomUtils.addChild(head, "reqTime", DateUtil.formatDateTime(new Date()));
        JDomUtils.addChild(head, "erpPid", "");
        return root;
    }

    public static String buildSendMsg(String rqstStr) {
        rqstStr = rqstStr.replaceAll("\n", "");
        rqstStr = rqstStr.replaceAll("\r", "");
        // This removes every space, including spaces inside element text, not just indentation.
        rqstStr = rqstStr.replaceAll(" ", "");
        rqstStr = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        return rqstStr;
    }
}

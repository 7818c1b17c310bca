/*
 * Builds the CebankUserLogonOp request: the common header alone, whose cstNo names the customer,
 * serialised in the request charset and wrapped by HFB_Packer.buildSendMsg.
 */
package kd.ebg.aqap.banks.hfb.dc.services.login;

import kd.ebg.aqap.banks.hfb.dc.util.HFB_Packer;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class LoginPacker {

    public String packLogin() throws EBServiceException {
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
        return HFB_Packer.buildSendMsg(result);
    }
}

/*
 * Reads the session token from the logon reply. A code other than "0", or a reply without a
 * sessionId, stops with a service exception.
 */
package kd.ebg.aqap.banks.hfb.dc.services.login;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hfb.dc.util.HFB_Parser;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * LoginPacker serialises the request in the context charset, and parseLogin decodes the reply with
 * that same charset.
 */
public class LoginParser {

    public String parseLogin(String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = HFB_Parser.parserHead(root);
        // The retCode check comes first so that a refused logon reports the bank's code and
        // message, for example code "9" with message "x" gives "登录失败，原因：9，x。", instead of looking
        // for a sessionId.
        if (!"0".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "登录失败，原因：%1$s，%2$s。", "LoginParser_0", "ebg-aqap-banks-hfb-dc"),
                    response.getResponseCode(), response.getResponseMessage()));
        }
        // getChild returns null when opRep or opResult is absent, so this chain relies on a
        // successful reply carrying both; only an absent or empty sessionId raises the named
        // exception.
        String token = root.getChild("opRep").getChild("opResult").getChildText("sessionId");
        if (StringUtils.isEmpty(token)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                    "登录失败，原因：银行未返回sessionId。", "LoginParser_1", "ebg-aqap-banks-hfb-dc"));
        }
        return token;
    }
}

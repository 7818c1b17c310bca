/*
 * Reads the common opRep header of every bank reply: retCode as the response code and errMsg as the
 * message.
 */
package kd.ebg.aqap.banks.hfb.dc.util;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class HFB_Parser {

    public static BankResponse parserHead(Element root) {
        Element opRep = root.getChild("opRep");
        return new BankResponse(opRep.getChildTextTrim("retCode"), opRep.getChildTextTrim("errMsg"));
    }
}

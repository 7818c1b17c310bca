/*
 * The bank's business settings, read through RequestContextUtils.getBankParameterValue.
 */
package kd.ebg.aqap.banks.hfb.dc;

import kd.ebg.egf.common.context.RequestContextUtils;

public class BankBusinessConfig {

    /** Capital allocation is paid like a company payment when hfb_dc_isallocationtocompany is "company". */
    public static boolean isAllocationToCompanyPay() {
        return "company".equals(RequestContextUtils.getBankParameterValue("hfb_dc_isallocationtocompany"));
    }

    /** REMK carries the bank detail sequence ID when hfb_dc_isaddkdflagtopay is "true". */
    public static boolean isAddKDFlagToPay() {
        return "true".equals(RequestContextUtils.getBankParameterValue("hfb_dc_isaddkdflagtopay"));
    }

    /** "3" sends USAG empty and "2" sends REMK empty in an other-bank payment. */
    public static String popResult() {
        return RequestContextUtils.getBankParameterValue("hfb_dc_popresult");
    }

    /** Sent as ISNEEDDAUTH. */
    public static String getPayMethod() {
        return RequestContextUtils.getBankParameterValue("hfb_dc_paymethod");
    }

    /** The setting belongs to the current bank login, whose context already names the login and tenant. */
    public static boolean isMasterPush(String bankLoginId, String tenantId) {
        return "true".equals(RequestContextUtils.getBankParameterValue("hfb_dc_ismasterpush"));
    }
}

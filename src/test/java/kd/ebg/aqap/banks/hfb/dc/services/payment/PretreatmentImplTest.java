/*
 * Checks which payment class PretreatmentImpl.appendData picks for each sub-business type,
 * comparing class names with the package prefix removed.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.jupiter.api.Test;

class PretreatmentImplTest {

    private static String route(String subBizType, boolean sameBank, String useCN) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setSubBizType(subBizType);
        paymentInfo.set2SameBank(sameBank);
        paymentInfo.setUseCN(useCN);
        new PretreatmentImpl().appendData(paymentInfo);
        return paymentInfo.getImplClassName().replace("kd.ebg.aqap.banks.hfb.dc.services.payment.", "");
    }

    @Test
    void routesEachSubBusinessType() {
        // With hfb_dc_isallocationtocompany set to "company", capital allocation is routed by the
        // same-bank flag like a company payment; set to "group", it goes to the allocation class.
        // The test leaves the setting at "group".
        RequestContextUtils.setBankParameter("hfb_dc_isallocationtocompany", "company");
        assertEquals("samebank.PaymentImpl", route("pay_for_capital_allocation", true, null));
        assertEquals("otherbank.PaymentImpl", route("pay_for_capital_allocation", false, null));
        RequestContextUtils.setBankParameter("hfb_dc_isallocationtocompany", "group");
        assertEquals("allocation.PaymentImpl", route("pay_for_capital_allocation", true, null));

        assertEquals("samebank.PaymentImpl", route("pay_for_salary", true, null));
        assertEquals("otherbank.PaymentImpl", route("pay_for_salary", false, null));
        // For a plain "pay", useCN 上划 routes to allocation even when the payee is at another bank;
        // otherwise the same-bank flag decides.
        assertEquals("allocation.PaymentImpl", route("pay", false, "上划"));
        assertEquals("samebank.PaymentImpl", route("pay", true, "货款"));
        assertEquals("otherbank.PaymentImpl", route("pay", false, null));

        // An unsupported sub-business type raises an exception whose message names the type.
        EBServiceException e = assertThrows(EBServiceException.class, () -> route("pay_for_tax", true, null));
        assertTrue(e.getMessage().contains("pay_for_tax"));
    }
}

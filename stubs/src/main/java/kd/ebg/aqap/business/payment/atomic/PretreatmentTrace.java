/* Stand-in for the host platform's routing base: tests on a payment, and recording the chosen class. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;

public abstract class PretreatmentTrace {
    private final EBGLogger log = EBGLogger.getInstance().getLogger(PretreatmentTrace.class);

    protected boolean isPay_for_capital_allocation(PaymentInfo paymentInfo) {
        return "pay_for_capital_allocation".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    protected boolean isPay_for_salary(PaymentInfo paymentInfo) {
        return "pay_for_salary".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    protected boolean isPay(PaymentInfo paymentInfo) {
        return "pay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    protected boolean isTransferUseCN(PaymentInfo paymentInfo) {
        return UseConvertor.isTransfer(paymentInfo);
    }

    protected boolean isSameBank(PaymentInfo paymentInfo) {
        return paymentInfo.is2SameBank();
    }

    protected void setImplClassName(PaymentInfo paymentInfo, String implClassName) {
        paymentInfo.setImplClassName(implClassName);
    }

    protected void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        log.info("route {} {} -> {}", busiImplInfo.getPackageKey(), paymentInfo.getSubBizType(), paymentInfo.getImplClassName());
    }

    protected boolean assertBusinessConfig(String key, String value) {
        return value.equals(RequestContextUtils.getBankParameterValue(key));
    }
}

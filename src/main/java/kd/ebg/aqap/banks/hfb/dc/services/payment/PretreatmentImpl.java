/*
 * Picks which payment implementation handles a payment, based on its sub-business type, a
 * same-bank check and bank configuration, and records that choice on the payment. appendData gets
 * the routing info from getBusiImplInfo, which calls setImplClassName with the chosen class, then
 * passes the info to setPayRouteTrace. There are three possible targets: the samebank, otherbank
 * and allocation PaymentImpl classes. Any unsupported sub-business type stops with a service
 * exception before a class is set.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment;

import kd.ebg.aqap.banks.hfb.dc.services.payment.samebank.PaymentImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    /**
     * 设置支付的路由
     */
    public void appendData(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = getBusiImplInfo(paymentInfo);
        setPayRouteTrace(paymentInfo, busiImplInfo);
    }

    //获取支付的业务路由
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        String subBizType = paymentInfo.getSubBizType();
        StringBuilder packageKey = new StringBuilder();
        packageKey.append("accNo=").append(paymentInfo.getAccNo()).append(";");
        // The package key groups payments by payer account alone; for example, account 123 gives
        // "accNo=123;".
        busiImplInfo.setPackageKey(packageKey.toString());

        if (isPay_for_capital_allocation(paymentInfo)) {//拨付
            // When the config says "company", capital allocation is routed like a normal transfer,
            // split by same or other bank; otherwise it always goes to the allocation
            // implementation.
            if (isAllocationToCompanyPay()) {
                if (isSameBank(paymentInfo)) {
                    setImplClassName(paymentInfo, PaymentImpl.class.getName());//行内
                } else {
                    setImplClassName(paymentInfo, kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank.PaymentImpl.class.getName());
                }

            } else {
                setImplClassName(paymentInfo, kd.ebg.aqap.banks.hfb.dc.services.payment.allocation.PaymentImpl.class.getName());
            }
        } else if (isPay_for_salary(paymentInfo)) {//代发
            if (isSameBank(paymentInfo)) {
                setImplClassName(paymentInfo, PaymentImpl.class.getName());//行内
            } else {
                setImplClassName(paymentInfo, kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank.PaymentImpl.class.getName());
            }
        } else if (isPay(paymentInfo)) {//划拨
            // Transfers flagged by isTransferUseCN go to the allocation implementation whatever
            // banks are involved. This lines up with the "pay" branch of the allocation
            // PaymentImpl.match rule.
            if (isTransferUseCN(paymentInfo)) {
                setImplClassName(paymentInfo, kd.ebg.aqap.banks.hfb.dc.services.payment.allocation.PaymentImpl.class.getName());//上划、下拨
            } else {
                if (isSameBank(paymentInfo)) {
                    setImplClassName(paymentInfo, PaymentImpl.class.getName());//行内
                } else {
                    setImplClassName(paymentInfo, kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank.PaymentImpl.class.getName());//跨行
                }
            }
        } else {
            // Reached for any sub-business type other than capital allocation, salary or pay, so
            // no implementation class is recorded.
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(subBizType));
        }
        return busiImplInfo;
    }

    private boolean isAllocationToCompanyPay() {
        // True only when the config key hfb_dc_isallocationtocompany holds the value "company".
        return assertBusinessConfig("hfb_dc_isallocationtocompany", "company");
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }
}

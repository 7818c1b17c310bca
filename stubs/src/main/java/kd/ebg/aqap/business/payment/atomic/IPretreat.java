/* Stand-in for the host platform's payment routing interface. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPretreat {
    void appendData(PaymentInfo paymentInfo);

    EBBankPayResponse doBiz(BankPayRequest request);

    boolean match(PaymentInfo paymentInfo);
}

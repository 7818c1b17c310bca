/* Stand-in for the host platform's payment interface. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay {
    boolean match(PaymentInfo paymentInfo);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    EBBankPayResponse doBiz(BankPayRequest request);
}

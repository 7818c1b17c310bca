/* Stand-in for the host platform's payment status query interface. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {
    int getBatchSize();

    EBBankPayResponse doBiz(BankPayRequest request);
}

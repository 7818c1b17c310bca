/* Stand-in for the host platform's payment response. */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class EBBankPayResponse {
    private final List<PaymentInfo> paymentInfos;

    public EBBankPayResponse(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }
}

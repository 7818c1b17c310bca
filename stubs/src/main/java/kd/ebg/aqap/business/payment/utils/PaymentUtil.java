/* Stand-in for the host platform's PaymentUtil. */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo paymentInfo) {
        paymentInfo.setKdFlagID(paymentInfo.getBankDetailSeqID());
    }
}

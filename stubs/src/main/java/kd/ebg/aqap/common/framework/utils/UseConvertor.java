/* Stand-in for the host platform's UseConvertor: 上划 and 下拨 purposes mark allocation transfers. */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {
    public static boolean isTransUp(PaymentInfo paymentInfo) {
        return "上划".equals(paymentInfo.getUseCN());
    }

    public static boolean isTransfer(PaymentInfo paymentInfo) {
        return isTransUp(paymentInfo) || "下拨".equals(paymentInfo.getUseCN());
    }
}

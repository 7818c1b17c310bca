/* Stand-in for the host platform's ShowTipUtil. */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getSubBizTypeCheckMsg(String subBizType) {
        return "Unsupported sub-business type: " + subBizType;
    }
}

/* Stand-in for the host platform's BizNoUtil: joins an id to a message with "_KD_", and splits them. */
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {
    private static final String MARK = "_KD_";

    public static String cont(String id, String msg) {
        return id + MARK + msg;
    }

    public static String getId(String text) {
        return text.substring(0, text.indexOf(MARK));
    }

    public static String getMsg(String text) {
        return text.substring(text.indexOf(MARK) + MARK.length());
    }
}

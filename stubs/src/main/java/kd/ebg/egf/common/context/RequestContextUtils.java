/*
 * Stand-in for the host platform's RequestContextUtils: one map of the bank login's settings, the
 * GBK charset, and running parameters that live for one request.
 */
package kd.ebg.egf.common.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestContextUtils {
    private static final RequestContextUtils PARAMETER = new RequestContextUtils();
    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, String>> RUNNING = ThreadLocal.withInitial(ConcurrentHashMap::new);

    public static RequestContextUtils getParameter() {
        return PARAMETER;
    }

    public String getBankParameter(String key) {
        return SETTINGS.get(key);
    }

    public static String getBankParameterValue(String key) {
        return SETTINGS.get(key);
    }

    public static void setBankParameter(String key, String value) {
        SETTINGS.put(key, value);
    }

    public static String getCharset() {
        return "GBK";
    }

    public static String getRunningParam(String key) {
        return RUNNING.get().get(key);
    }

    public static void setRunningParam(String key, String value) {
        RUNNING.get().put(key, value);
    }

    /** Called when a request begins. */
    public static void clearRunningParams() {
        RUNNING.get().clear();
    }
}

/* Stand-in for the host platform's ConnectionFactory: the bank's address (settings BANK_HOST, BANK_PORT), URI and headers. */
package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private String uri = "/";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String getUrl() {
        return "http://" + RequestContextUtils.getBankParameterValue("BANK_HOST") + ":"
                + RequestContextUtils.getBankParameterValue("BANK_PORT") + uri;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}

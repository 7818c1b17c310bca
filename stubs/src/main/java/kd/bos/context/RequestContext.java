/* Stand-in for the host platform's RequestContext: the tenant of the current request. */
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();
    private String tenantId;

    public static RequestContext get() {
        return CURRENT;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}

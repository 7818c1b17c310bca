/* Stand-in for the host platform's RequestContext: the tenant of the current request (none here). */
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    public static RequestContext get() {
        return CURRENT;
    }

    public String getTenantId() {
        return null;
    }
}

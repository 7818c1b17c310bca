/* Stand-in for the host platform's routing info. */
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
    private String packageKey;

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }
}

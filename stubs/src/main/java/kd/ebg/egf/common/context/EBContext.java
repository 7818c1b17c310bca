/* Stand-in for the host platform's EBContext: who the current request runs for. */
package kd.ebg.egf.common.context;

public class EBContext {
    private static final EBContext CURRENT = new EBContext();
    private boolean unitTest;
    private String customID;
    private String bankLoginID;

    public static EBContext getContext() {
        return CURRENT;
    }

    public boolean isUnitTest() {
        return unitTest;
    }

    public void setUnitTest(boolean unitTest) {
        this.unitTest = unitTest;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }
}

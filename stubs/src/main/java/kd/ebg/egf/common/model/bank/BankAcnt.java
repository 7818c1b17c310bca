/* Stand-in for the host platform's bank account model. */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;
    private final String accName;
    private final String bankLoginId;

    public BankAcnt(String accNo, String accName, String bankLoginId) {
        this.accNo = accNo;
        this.accName = accName;
        this.bankLoginId = bankLoginId;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }
}

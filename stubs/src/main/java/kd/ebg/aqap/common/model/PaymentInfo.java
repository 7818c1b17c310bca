/* Stand-in for the host platform's payment model: what the packers read, the route, and the result. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

public class PaymentInfo {
    public enum State { SUBMITTED, SUCCESS, FAIL, UNKNOWN }

    private String subBizType;
    private String accNo;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeCnaps;
    private BigDecimal amount;
    private String explanation;
    private String useCN;
    private boolean sameBank;
    private String bankDetailSeqID;
    private String implClassName;
    private String kdFlagID;
    private State state;
    private String bankCode;
    private String bankMsg;

    public String getSubBizType() { return subBizType; }
    public void setSubBizType(String subBizType) { this.subBizType = subBizType; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
    public String getIncomeBankName() { return incomeBankName; }
    public void setIncomeBankName(String incomeBankName) { this.incomeBankName = incomeBankName; }
    public String getIncomeCnaps() { return incomeCnaps; }
    public void setIncomeCnaps(String incomeCnaps) { this.incomeCnaps = incomeCnaps; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getUseCN() { return useCN; }
    public void setUseCN(String useCN) { this.useCN = useCN; }
    public boolean is2SameBank() { return sameBank; }
    public void set2SameBank(boolean sameBank) { this.sameBank = sameBank; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getKdFlagID() { return kdFlagID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public State getState() { return state; }
    public String getBankCode() { return bankCode; }
    public String getBankMsg() { return bankMsg; }

    public void setResult(State state, String bankCode, String bankMsg) {
        this.state = state;
        this.bankCode = bankCode;
        this.bankMsg = bankMsg;
    }
}

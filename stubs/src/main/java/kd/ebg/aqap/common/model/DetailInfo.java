/* Stand-in for the host platform's account detail record. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class DetailInfo {
    private String currency;
    private String accNo;
    private String accName;
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private BigDecimal balance;
    private String explanation;
    private String kdFlag;
    private String payBankDetailSeqID;
    private String thirdBankName;
    private String bankDetailNo;
    private String jsonMap;
    private String receiptNo;
    private final Map<String, String> sysFields = new HashMap<>();

    public void setCurrency(String currency) { this.currency = currency; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getOppAccNo() { return oppAccNo; }
    public void setOppAccNo(String oppAccNo) { this.oppAccNo = oppAccNo; }
    public void setOppAccName(String oppAccName) { this.oppAccName = oppAccName; }
    public void setOppBankName(String oppBankName) { this.oppBankName = oppBankName; }
    public LocalDate getTransDate() { return transDate; }
    public void setTransDate(LocalDate transDate) { this.transDate = transDate; }
    public LocalDateTime getTransTime() { return transTime; }
    public void setTransTime(LocalDateTime transTime) { this.transTime = transTime; }
    public BigDecimal getDebitAmount() { return debitAmount; }
    public void setDebitAmount(BigDecimal debitAmount) { this.debitAmount = debitAmount; }
    public BigDecimal getCreditAmount() { return creditAmount; }
    public void setCreditAmount(BigDecimal creditAmount) { this.creditAmount = creditAmount; }
    public BigDecimal getBalance() { return balance; }
    public void setBalance(BigDecimal balance) { this.balance = balance; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getKdFlag() { return kdFlag; }
    public void setKdFlag(String kdFlag) { this.kdFlag = kdFlag; }
    public void setPayBankDetailSeqID(String payBankDetailSeqID) { this.payBankDetailSeqID = payBankDetailSeqID; }
    public void setThirdBankName(String thirdBankName) { this.thirdBankName = thirdBankName; }
    public void setBankDetailNo(String bankDetailNo) { this.bankDetailNo = bankDetailNo; }
    public void setJsonMap(String jsonMap) { this.jsonMap = jsonMap; }
    public String getReceiptNo() { return receiptNo; }
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public Map<String, String> getSysFields() { return sysFields; }
}

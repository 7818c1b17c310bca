/*
 * Does the host's part, and no more: loads the settings beside this class into the host context,
 * then runs a payment (routing, match, doBiz, then the default status query) or a detail query.
 */
package kd.ebg.aqap.banks.hfb.dc.example;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import kd.ebg.aqap.banks.hfb.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.hfb.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class HostExample {
    /**
     * The pay form takes eight to eleven arguments and the detail form takes exactly five, as main
     * checks below.
     */
    private static final String USAGE = "usage: pay SUBBIZTYPE PAYER PAYEE PAYEE_NAME AMOUNT EXPLANATION same|other [USE|- [PAYEE_BANK CNAPS]]\n"
            + "       detail ACCOUNT ACCOUNT_NAME FROM TO   (dates as yyyy-MM-dd)";

    /**
     * Every entry of example.properties becomes a bank parameter before customID and bankLoginID
     * are put in the context; any failure prints the message of each cause in the chain and exits
     * with status 1.
     */
    public static void main(String[] args) {
        try {
            Properties settings = new Properties();
            try (InputStream in = HostExample.class.getResourceAsStream("example.properties")) {
                settings.load(in);
            }
            settings.forEach((key, value) -> RequestContextUtils.setBankParameter((String) key, (String) value));
            EBContext.getContext().setCustomID(settings.getProperty("customID"));
            EBContext.getContext().setBankLoginID(settings.getProperty("bankLoginID"));
            // At least eight arguments are needed to reach same|other, which is args[7].
            if (args.length >= 8 && "pay".equals(args[0])) {
                pay(args);
            } else if (args.length == 5 && "detail".equals(args[0])) {
                detail(args, settings.getProperty("bankLoginID"));
            } else {
                throw new IllegalArgumentException(USAGE);
            }
        } catch (Exception e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                System.err.println("error: " + cause.getMessage());
            }
            System.exit(1);
        }
    }

    /**
     * args[8] gives the use, and "-" leaves it null; the payee bank name and CNAPS are read only
     * when there are more than ten arguments, so a bank name given without a CNAPS is ignored.
     */
    private static void pay(String[] args) throws Exception {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setSubBizType(args[1]);
        paymentInfo.setAccNo(args[2]);
        paymentInfo.setIncomeAccNo(args[3]);
        paymentInfo.setIncomeAccName(args[4]);
        paymentInfo.setAmount(new BigDecimal(args[5]));
        paymentInfo.setExplanation(args[6]);
        paymentInfo.set2SameBank("same".equals(args[7]));
        paymentInfo.setUseCN(args.length > 8 && !"-".equals(args[8]) ? args[8] : null);
        if (args.length > 10) {
            paymentInfo.setIncomeBankName(args[9]);
            paymentInfo.setIncomeCnaps(args[10]);
        }
        paymentInfo.setBankDetailSeqID(Sequence.gen14Sequence());

        // appendData stores the name of the implementation class, which is then created by
        // reflection and must accept the payment through match before doBiz runs.
        new PretreatmentImpl().appendData(paymentInfo);
        System.out.println("route: " + paymentInfo.getImplClassName());
        IPay impl = (IPay) Class.forName(paymentInfo.getImplClassName()).getDeclaredConstructor().newInstance();
        if (!impl.match(paymentInfo)) {
            throw new IllegalStateException(paymentInfo.getImplClassName() + " does not match the payment");
        }
        List<PaymentInfo> paymentInfos = List.of(paymentInfo);
        impl.doBiz(new BankPayRequest(paymentInfos));
        print("payment", paymentInfo);
        // The status query class is the payment class's defaultQueryClass, and it runs on the same
        // list, so it overwrites the state printed just before.
        impl.defaultQueryClass().getDeclaredConstructor().newInstance().doBiz(new BankPayRequest(paymentInfos));
        print("query", paymentInfo);
    }

    private static void print(String step, PaymentInfo paymentInfo) {
        System.out.println(step + " " + paymentInfo.getBankDetailSeqID() + ": " + paymentInfo.getState()
                + " [" + paymentInfo.getBankCode() + "] " + paymentInfo.getBankMsg());
    }

    /**
     * The account is bound to the bankLoginID from the settings, and the dates are parsed as ISO
     * yyyy-MM-dd; a bad date throws and ends in main's error handling.
     */
    private static void detail(String[] args, String bankLoginId) {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(args[1], args[2], bankLoginId),
                LocalDate.parse(args[3]), LocalDate.parse(args[4]));
        List<DetailInfo> rows = new DetailImpl().doBiz(request).getDetails();
        for (DetailInfo row : rows) {
            // A row prints as a debit when its debit amount is positive and as a credit otherwise;
            // for example, a debit of 300.00 prints "D 300.00".
            boolean debit = row.getDebitAmount().signum() > 0;
            System.out.println(row.getTransTime() + " " + (debit ? "D " + row.getDebitAmount() : "C " + row.getCreditAmount())
                    + " balance " + row.getBalance() + " other " + row.getOppAccNo() + " " + row.getExplanation()
                    + " kd=" + row.getKdFlag() + " receipt=" + row.getReceiptNo());
        }
        // The row count is printed even when it is zero.
        System.out.println(rows.size() + " rows");
    }
}

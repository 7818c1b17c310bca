/*
 * Connects same-bank payment to the AbstractPayImpl framework through the submitStepPayOp
 * operation. configFactory adds the current session token to the servlet URI, pack delegates to
 * the samebank PayPacker, and parse has PayParser update the request's payments in place. Status
 * checks go through QueryPayImpl, and match takes only payments whose payee is at the same bank.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.samebank;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hfb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccess;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccessManager;
import kd.ebg.aqap.banks.hfb.dc.services.payment.PayParser;
import kd.ebg.aqap.banks.hfb.dc.services.payment.querypay.QueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * 行内付款
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Batch size 1 agrees with PayPacker, which throws for more than one payment.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The token is read on every configuration and put into dse_sessionId.
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=submitStepPayOp");  //加入token
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");

        super.configFactory(factory);
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return PayPacker.packPay(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // PayParser fills in results on the request's own PaymentInfo objects, which the response
        // then wraps.
        PayParser.parsePay(paymentInfos, response);
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getBizCode() {
        return "submitStepPayOp";
    }

    @Override
    public String getBizDesc() {
        // Uses the same resource key and text as the other-bank payment class.
        return ResManager.loadKDString( "对公支付", "PaymentImpl_1", "ebg-aqap-banks-hfb-dc");
    }

    @Override
    public String getDeveloper() {
        return "dev_example";
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // This mirrors the other-bank match with is2SameBank not negated. A same-bank payment
        // matches if it is not a transfer, or if allocation-to-company-pay is enabled; for any
        // given payment at most one of the two classes matches.
        return !UseConvertor.isTransfer(paymentInfo) && paymentInfo.is2SameBank() ||
                (BankBusinessConfig.isAllocationToCompanyPay() && paymentInfo.is2SameBank());
    }
}

/*
 * Queries the status of submitted payments through the qryStepPayOp operation, one payment per
 * request. configFactory builds the servlet URI from the current session token, pack delegates to
 * QueryPayPacker, and parse has QueryPayParser update the request's PaymentInfo objects. Both
 * payment classes name this class as their default query.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.querypay;

import java.util.List;

import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccess;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccessManager;
import kd.ebg.aqap.banks.hfb.dc.services.payment.QueryPayPacker;
import kd.ebg.aqap.banks.hfb.dc.services.payment.QueryPayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;

public class QueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    private EBGLogger log = EBGLogger.getInstance().getLogger(this.getClass());

    @Override
    public int getBatchSize() {
        // Each status query carries exactly one payment.
        return 1;
    }


    /**
     * 配置Factory
     * @param factory
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        LoginAccess la = LoginAccessManager.searchLock();
        // As with payment, the session token is fetched on every configuration and put into
        // dse_sessionId, with a GBK content type.
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=qryStepPayOp");  //加入token
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");

        super.configFactory(factory);
    }

    public String pack(BankPayRequest bankPayRequest) {
        return QueryPayPacker.packQueryPay(bankPayRequest.getPaymentInfos());
    }

    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Results are written into the existing PaymentInfo objects, so the returned response
        // wraps the same list the request holds.
        QueryPayParser.parseQueryPay(paymentInfos, response);
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "qryStepPayOp";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}

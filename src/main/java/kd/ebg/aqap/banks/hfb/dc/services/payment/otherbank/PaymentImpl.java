/*
 * Connects the other-bank payment to the AbstractPayImpl framework. configFactory points the
 * connection at the outInCityPayOp servlet with the current session token. pack delegates to this
 * package's PayPacker, and parse lets PayParser write the results back into the same PaymentInfo
 * objects. QueryPayImpl is named as the status query, and match accepts only payments whose payee
 * is not at the same bank.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank;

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
 * 对公支付接口
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {


    /**
     * 配置Factory
     * @param factory
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        // The token is read fresh from the login access each time the factory is configured. It
        // goes into the dse_sessionId query parameter, and the header declares GBK.
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=outInCityPayOp");  //加入token
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");

        super.configFactory(factory);
    }

    @Override
    public String getDeveloper() {
        return "dev_example";
    }

    @Override
    public String getBizCode() {
        return "outInCityPayOp";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString( "对公支付", "PaymentImpl_1", "ebg-aqap-banks-hfb-dc");
    }

    @Override
    public int getBatchSize() {
        // One payment per request, in line with PayPacker, which rejects lists of more than one.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return PayPacker.packPay(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // parsePay updates the request's PaymentInfo objects in place, and the response wraps that
        // same list.
        PayParser.parsePay(paymentInfos, response);
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // && binds tighter than ||, so this is true only when the payee is at another bank and
        // either the payment is not a transfer or allocation-to-company-pay is enabled. For
        // example, a transfer to another bank with that flag off is not matched.
        return !UseConvertor.isTransfer(paymentInfo) && !paymentInfo.is2SameBank() ||
                (BankBusinessConfig.isAllocationToCompanyPay() && !paymentInfo.is2SameBank());
    }
}

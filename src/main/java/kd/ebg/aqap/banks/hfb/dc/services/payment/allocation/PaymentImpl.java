/*
 * Sends one allocation transfer, up or down, to the bank's servlet under the current login
 * session. configFactory builds the URI from the locked login's token and the isTransUp running
 * parameter. pack hands off to PayPacker.packPay, and parse writes the results back into the same
 * PaymentInfo list through PayParser.parsePay. Status queries for these payments use QueryPayImpl.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.allocation;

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
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * @model 拨付支付
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {


    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // The token from the login found by LoginAccessManager.searchLock becomes the
        // dse_sessionId query parameter.
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();

        String isTransUp = RequestContextUtils.getRunningParam("isTransUp");
        // PayPacker.packPay sets "1" for up transfers; any other value, including none, selects
        // groupDownPayOp.
        if ("1".equals(isTransUp)) {
            connectionFactory.setUri(String.format("/HFYQService/APIReqServlet?dse_sessionId=%s&opName=groupUpPayOp", token));
        } else {
            connectionFactory.setUri(String.format("/HFYQService/APIReqServlet?dse_sessionId=%s&opName=groupDownPayOp", token));
        }

        connectionFactory.setHttpHeader("content-type", "text/xml; charset=GBK");
        // The URI and content-type header are set before the base class applies its own
        // configuration.
        super.configFactory(connectionFactory);
    }

    public String getDeveloper() {
        return "dev_user";
    }

    public String getBizCode() {
        return "groupUpPayOp/groupDownPayOp";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("划拨", "PaymentImpl_0", "ebg-aqap-banks-hfb-dc");
    }

    public int getBatchSize() {
        // Matches PayPacker, which rejects any list with more than one payment.
        return 1;
    }

    /**
     * 该处是支付指令查询接口query的实现类，不是批量单笔查询；
     * 查询DEFAULT的实现类：IQueryPay
     */
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    public String pack(BankPayRequest payRequest) {
        return PayPacker.packPay(payRequest.getPaymentInfos());
    }

    public EBBankPayResponse parse(BankPayRequest payRequest, String responseString) {
        List<PaymentInfo> piList = payRequest.getPaymentInfos();
        // parsePay updates the payment objects in place, and the response wraps that same list.
        PayParser.parsePay(piList, responseString);
        return new EBBankPayResponse(piList);
    }

    /**
     * 是否使用该银企直连实现划拨
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Since && binds tighter than ||, this matches capital allocation when
        // allocation-to-company is off, or "pay" when UseConvertor.isTransfer is true. For
        // example, a "pay" payment without the transfer flag does not match.
        return paymentInfo.getSubBizType().equalsIgnoreCase("pay_for_capital_allocation") && !BankBusinessConfig.isAllocationToCompanyPay() ||
                paymentInfo.getSubBizType().equalsIgnoreCase("pay") && UseConvertor.isTransfer(paymentInfo);
    }

}

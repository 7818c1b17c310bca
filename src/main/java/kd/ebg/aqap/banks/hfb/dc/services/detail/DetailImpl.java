/*
 * Queries an account's transaction details through the qryDetailOp operation. configFactory builds
 * the servlet URI from the current session token, pack delegates to DetailPacker, and parse turns
 * the reply into DetailInfo records through DetailParser.
 */
package kd.ebg.aqap.banks.hfb.dc.services.detail;

import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccess;
import kd.ebg.aqap.banks.hfb.dc.services.login.LoginAccessManager;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class DetailImpl extends AbstractDetailImpl implements IDetail {

    @Override
    public void configFactory(ConnectionFactory factory) {
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=qryDetailOp");  //加入token
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");

        super.configFactory(factory);
    }

    @Override
    public String pack(BankDetailRequest request) {
        return DetailPacker.packDetail(request);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String response) {
        return new EBBankDetailResponse(DetailParser.parseDetail(request, response));
    }

    @Override
    public String getBizCode() {
        return "qryDetailOp";
    }
}

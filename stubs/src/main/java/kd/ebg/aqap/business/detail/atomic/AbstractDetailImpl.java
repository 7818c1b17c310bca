/* Stand-in for the host platform's account detail base: doBiz packs, then configures, sends and parses. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;

public abstract class AbstractDetailImpl extends AbstractBankXmlImpl implements IDetail {
    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String response);

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        RequestContextUtils.clearRunningParams();
        String text = pack(request);
        return parse(request, exchange(text));
    }
}

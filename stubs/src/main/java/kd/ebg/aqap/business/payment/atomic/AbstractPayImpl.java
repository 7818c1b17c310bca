/* Stand-in for the host platform's payment base: doBiz packs, then configures, sends and parses. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;

public abstract class AbstractPayImpl extends AbstractBankXmlImpl implements IPay {
    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        RequestContextUtils.clearRunningParams();
        String text = pack(request);
        return parse(request, exchange(text));
    }
}

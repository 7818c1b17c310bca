/*
 * Packs one allocation transfer into the bank's signed XML request. The header carries the
 * payment's bank detail sequence ID. A plaintext made of the transfer fields is signed by SignByNc
 * before those same fields are added to reqParam. For an up transfer it also sets the isTransUp
 * running parameter, which the allocation PaymentImpl.configFactory reads to choose between the up
 * and down operations.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.allocation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hfb.dc.util.HFB_Packer;
import kd.ebg.aqap.banks.hfb.dc.util.SignByNc;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @model 拨付支付
 */
public class PayPacker {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);

    public static String packPay(List<PaymentInfo> paymentInfos) throws EBServiceException {
        // Only one payment per request is allowed; an empty list passes this check but then fails
        // at get(0).
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行的'划拨'接口不支持批量",
                    "PayPacker_0", "ebg-aqap-banks-hfb-dc"));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);

        if (UseConvertor.isTransUp(paymentInfos.get(0))) {
            // The flag is only ever set to "1" here and never cleared in this method; a down
            // transfer leaves the parameter as it already was.
            RequestContextUtils.setRunningParam("isTransUp", "1");
        }
        Element root = HFB_Packer.buildHead(paymentInfo.getBankDetailSeqID());
        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");

        /*
        * 将签名相关字段按照特定顺序组成字符串，发送给nc接口进行签名
        */
        String CORP_NO = RequestContextUtils.getBankParameterValue("CORP_NO");//客户号
        String reqTime = DateUtil.formatDateTime(new Date());
        String remark = paymentInfo.getExplanation();
        // The amount is cut, not rounded, to two decimals: 1234.567 becomes "1234.56".
        String TRAM = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_DOWN).toString();
        String USAG = remark;
        String REMK = remark;
        // The explanation must not be null. A 250-character explanation gives a 200-character USAG
        // and a 100-character REMK.
        if (USAG.length() > 200) {
            USAG = USAG.substring(0, 200);
        }
        if (REMK.length() > 100) {
            REMK = REMK.substring(0, 100);
        }
        // Fields are joined as "#$name=value" pairs in a fixed order, and erpPid is always empty.
        // TRAM, USAG and REMK are the same variables later put into reqParam, so the signed text
        // and the sent fields carry identical values. reqTime appears only in the signed text.
        String signature = "#$serialNo=" + paymentInfo.getBankDetailSeqID() +
                "#$cstNo=" + CORP_NO +
                "#$reqTime=" + reqTime +
                "#$erpPid=" +
                "#$ACNO=" + paymentInfo.getAccNo() +
                "#$OPAC=" + paymentInfo.getIncomeAccNo() +
                "#$OPNM=" + paymentInfo.getIncomeAccName() +
                "#$TRAM=" + TRAM +
                "#$USAG=" + USAG +
                "#$REMK=" + REMK;
        SignByNc signByNc = new SignByNc();
        Element sign = JDomUtils.addChild(root, "sign");
        try {
            JDomUtils.addChild(sign, "signedData", signByNc.sign(signature));
        } catch (Exception e) {
            logger.error("签名出现异常", e);
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString( "签名失败：%s。",
                    "PayPacker_4", "ebg-aqap-banks-hfb-dc"),
                    e.getMessage()), e);
        }
        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());//出账账号
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());//入账账号
        JDomUtils.addChild(reqParam, "OPNM", paymentInfo.getIncomeAccName());//入账户名
        JDomUtils.addChild(reqParam, "TRAM", TRAM);//金额
        JDomUtils.addChild(reqParam, "USAG", USAG);//附言信息
        JDomUtils.addChild(reqParam, "REMK", REMK);//转账备注

        String encoding = RequestContextUtils.getCharset();
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

        return HFB_Packer.buildSendMsg(result);
    }

}

/*
 * Builds the signed XML request for a single payment to an account at the same bank, sent to
 * submitStepPayOp. The structure matches the other-bank packer: header, reqParam under opReq, a
 * signed "#$key=value" string placed in sign/signedData, then serialisation and buildSendMsg.
 * There is no payee bank name, CNAPS number or IFFT. A fixed IFND of "4" is sent, and USAG and
 * REMK are never blanked by configuration.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.samebank;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hfb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.hfb.dc.util.HFB_Packer;
import kd.ebg.aqap.banks.hfb.dc.util.SignByNc;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayPacker {


    public static String packPay(List<PaymentInfo> paymentInfos) throws EBServiceException {
        // 判断交易笔数
        if (paymentInfos.size() > 1){
            // Lists longer than one are refused. An empty list is not caught here, so get(0) below
            // throws IndexOutOfBoundsException.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行的'行内支转账(submitStepPayOp交易)'接口不支持批量。",
                    "PayPacker_3", "ebg-aqap-banks-hfb-dc"));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element root = HFB_Packer.buildHead(paymentInfo.getBankDetailSeqID());
        Element opReq = root.getChild("opReq");

        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        //组包
        String reqTime = DateUtil.formatDateTime(new Date());
        String cstNo = RequestContextUtils.getBankParameterValue("CORP_NO");
        
        // ROUND_DOWN to two places: 100.999 becomes "100.99".
        String amount = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_DOWN).toString();
        String remark = paymentInfo.getExplanation();
        String usg = remark;
        String exp = remark;
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            // Only REMK gets the sequence ID joined to the remark; USAG stays the plain remark.
            // The KD flag ID is also stored on paymentInfo.
            exp = BizNoUtil.cont(paymentInfo.getBankDetailSeqID(), remark);
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        }

        //截取发送电文中USAG和REMK的长度
        if((!StringUtils.isEmpty(usg))&&(usg.length() > 200)){
            // Caps USAG at 200 chars and REMK at 100 before the signed string is built, so the
            // signed and sent values match. Null or empty values are left untouched.
            usg = usg.substring(0, 200);
        }
        if((!StringUtils.isEmpty(exp))&&(exp.length() > 100)){
            exp = exp.substring(0, 100);
        }
        
        // The signed string covers serialNo, cstNo, reqTime, an empty erpPid, ACNO, OPAC, OPNM,
        // TRAM, USAG and REMK in that order. IFND and ISNEEDDAUTH are sent but not signed.
        String signature = "#$serialNo="+paymentInfo.getBankDetailSeqID()+"#$cstNo="+cstNo+"#$reqTime="
                +reqTime
                +"#$erpPid="+ ""
                +"#$ACNO="+ paymentInfo.getAccNo()
                +"#$OPAC="+ paymentInfo.getIncomeAccNo()
                +"#$OPNM="+ paymentInfo.getIncomeAccName()
                + "#$TRAM="+ amount
                + "#$USAG="+ usg
                + "#$REMK="+ exp;

        //调用SignByNc进行签名
        SignByNc signByNc = new SignByNc();
        Element sign = JDomUtils.addChild(root, "sign");
        try {
            // Any signing exception becomes a service exception that keeps the original message
            // and cause.
            JDomUtils.addChild(sign, "signedData",signByNc.sign(signature));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签名失败：%s。",
                    "PayPacker_4", "ebg-aqap-banks-hfb-dc"),e.getMessage()),e);
        }

        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam,"OPAC", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(reqParam,"OPNM", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(reqParam,"TRAM", amount);
        JDomUtils.addChild(reqParam,"USAG", usg);
        // These are the same truncated values that went into the signed string.
        JDomUtils.addChild(reqParam,"REMK", exp);
        JDomUtils.addChild(reqParam, "IFND", "4");
        JDomUtils.addChild(reqParam,"ISNEEDDAUTH", BankBusinessConfig.getPayMethod());

        String charSet = RequestContextUtils.getCharset();
        // Written without an XML declaration, in the charset of the current request context.
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, charSet);

        return HFB_Packer.buildSendMsg(result);
    }

}

/*
 * Builds the signed XML request for a single payment to an account at another bank. The header
 * comes from HFB_Packer.buildHead, and the transfer fields go into a new reqParam under opReq. The
 * same fields are joined into a "#$key=value" string, signed with SignByNc and attached as
 * sign/signedData. The tree is then serialised in the request charset and wrapped by
 * HFB_Packer.buildSendMsg. Remark truncation runs before both the signed string and the XML are
 * built, so both start from the same cut values.
 */
package kd.ebg.aqap.banks.hfb.dc.services.payment.otherbank;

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
            // Only lists with more than one entry are rejected here. An empty list is not caught,
            // so get(0) below throws IndexOutOfBoundsException.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行的行外转账交易接口不支持批量转账。",
                    "PayPacker_2", "ebg-aqap-banks-hfb-dc"));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);

        // The bank detail sequence ID is used both for the header and as serialNo in the signed
        // string.
        Element root = HFB_Packer.buildHead(paymentInfo.getBankDetailSeqID());
        Element opReq = root.getChild("opReq");

        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        String reqTime = DateUtil.formatDateTime(new Date());
        String custno = RequestContextUtils.getBankParameterValue("CORP_NO");
        
        // ROUND_DOWN drops extra decimals rather than rounding them: 12.349 becomes "12.34" and 5
        // becomes "5.00".
        String amount = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_DOWN).toString();
        String remark = paymentInfo.getExplanation();
        String usg = remark;
        String exp = remark;
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            // With the flag on, only REMK carries the sequence ID joined to the remark; USAG keeps
            // the bare remark. The flag ID is also recorded on paymentInfo itself.
            exp = BizNoUtil.cont(paymentInfo.getBankDetailSeqID(), remark);
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        }
        
        //截取发送电文中USAG和REMK的长度
        if((!StringUtils.isEmpty(usg))&&(usg.length() > 200)){
            // USAG is capped at 200 characters and REMK at 100, counted as Java chars, not bytes.
            // Null or empty values skip the check and are used as they are.
            usg = usg.substring(0, 200);
        }
        if((!StringUtils.isEmpty(exp))&&(exp.length() > 100)){
            exp = exp.substring(0, 100);
        }

        //组织签名报文
        String signature = "#$serialNo="+paymentInfo.getBankDetailSeqID()+"#$cstNo="+custno+"#$reqTime="
                +reqTime
                +"#$erpPid="+ ""
                +"#$ACNO="+ paymentInfo.getAccNo()
                +"#$OPAC="+ paymentInfo.getIncomeAccNo()
                +"#$OPNM="+ paymentInfo.getIncomeAccName()
                + "#$EXNM="+ paymentInfo.getIncomeBankName()
                + "#$PBNO="+ paymentInfo.getIncomeCnaps()
                +"#$TRAM="+ amount
                + "#$USAG="+ usg
                +"#$IFFT="+ 0
                +"#$REMK="+ exp;

        //调用SignByNc进行签名
        SignByNc signByNc = new SignByNc();
        // The sign element hangs off root, beside opReq, not inside reqParam.
        Element sign = JDomUtils.addChild(root,"sign");
        try {
            // Any exception from signing is rethrown as a service exception that carries its
            // message and cause.
            JDomUtils.addChild(sign,"signedData",signByNc.sign(signature));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签名失败：%s。",
                    "PayPacker_4", "ebg-aqap-banks-hfb-dc"),e.getMessage()),e);
        }
        //report packet body
        JDomUtils.addChild(reqParam,"ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam,"OPAC", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(reqParam,"OPNM", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(reqParam,"EXNM", paymentInfo.getIncomeBankName());
        JDomUtils.addChild(reqParam,"PBNO", paymentInfo.getIncomeCnaps()); // 此处PBNO为对方开户支行联行行号
        JDomUtils.addChild(reqParam,"TRAM", amount);
        // A popResult of "3" sends USAG empty and "2" sends REMK empty, compared ignoring case.
        // The signed string still holds the unblanked values.
        String popResult = BankBusinessConfig.popResult();
        JDomUtils.addChild(reqParam, "USAG", "3".equalsIgnoreCase(popResult) ? "" : usg);
        JDomUtils.addChild(reqParam, "REMK", "2".equalsIgnoreCase(popResult) ? "" : exp);
        JDomUtils.addChild(reqParam,"IFFT", "0");
        // ISNEEDDAUTH is taken as is from the configured pay method.
        JDomUtils.addChild(reqParam,"ISNEEDDAUTH", BankBusinessConfig.getPayMethod());
        String encoding = RequestContextUtils.getCharset();
        // Serialised without an XML declaration, using the charset from the request context.
        String result = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
        return HFB_Packer.buildSendMsg(result);
    }

}

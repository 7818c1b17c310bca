/*
 * Turns a bank's XML detail-query response into a list of DetailInfo records for the requested
 * account. The header result code is checked first, then the total count (TTTS), then the account
 * in the response body. After that, each opResult row is mapped into one record: counterparty
 * fields, date and time, debit/credit amounts, balance, explanation, serial number and a JSON
 * payload. A receipt number is derived from that JSON and made unique within the response by
 * adding a counter suffix.
 */
package kd.ebg.aqap.banks.hfb.dc.services.detail;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hfb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.hfb.dc.util.HFB_Parser;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailParser {

    private static final Logger logger = LoggerFactory.getLogger(DetailParser.class);

    /**
     * Parses the whole response in one pass and returns the records in the order the rows appear;
     * failures surface as EBServiceException or as runtime parse exceptions.
     */
    public static List<DetailInfo> parseDetail(BankDetailRequest request, String responseStr)
            throws EBServiceException {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = HFB_Parser.parserHead(root);
        // Only the code "0" counts as success; any other code aborts with both the code and the
        // message in the exception text.
        if (!"0".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "明细查询失败，原因：%1$s，%2$s。", "DetailParser_2", "ebg-aqap-banks-hfb-dc"), rsp.getResponseCode(),
                    rsp.getResponseMessage()));
        }
        Element opRep = root.getChild("opRep");
        Element opResult = opRep.getChild("opResult");
        String acno = opResult.getChildTextTrim("ACNO");
        List<DetailInfo> detailList = new ArrayList<>(64);
        BankAcnt acnt = request.getAcnt();
        Element lists = opRep.getChild("opResultSet");
        // Integer.parseInt throws if TTTS is missing or not numeric; a count of 0 returns the
        // empty list before the account comparison below is reached.
        String count = opResult.getChildText("TTTS");
        int totalCount = Integer.parseInt(count);
        if (totalCount == 0) {// 无明细
            return detailList;
        }
        // The account number the bank reports must equal the requested one exactly, otherwise the
        // whole response is rejected.
        if (!request.getAcnt().getAccNo().equals(acno)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                    "明细查询失败。原因：请求账号与银行响应的账号不一致。", "DetailParser_1", "ebg-aqap-banks-hfb-dc"));
        }
        List<Element> list = lists.getChildren("opResult");
        // Remembers each receipt number already issued in this response, together with how many
        // duplicates it has had so far.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        for (Element row : list) {
            DetailInfo detail = new DetailInfo();
            String currencyCode = row.getChildTextTrim("BIZH");// 币种
            String payeeAcNo = row.getChildTextTrim("RANO");// 收款账号
            String payeeAcName = row.getChildTextTrim("RANM");// 收款账号名称
            String rcbn = row.getChildTextTrim("RCBN");// 收款开户行
            detail.setCurrency(currencyCode);
            detail.setOppAccNo(payeeAcNo);
            detail.setOppAccName(payeeAcName);
            detail.setOppBankName(rcbn);
            detail.setAccName(acnt.getAccName());
            detail.setAccNo(acnt.getAccNo());
            String transferDate = row.getChildTextTrim("HPDT"); // 交易日期
            String transTime = row.getChildTextTrim("HPTM");// 交易时间
            detail.setTransDate(LocalDate.parse(transferDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
            // HPDT is read as yyyyMMdd and HPTM is appended as HHmmss, so a time of "093015" gives
            // 09:30:15; a blank HPTM falls back to midnight.
            if (StringUtils.isNotEmpty(transTime)) {
                detail.setTransTime(
                        LocalDateTime.parse(transferDate.concat(transTime), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            } else {
                detail.setTransTime(LocalDateTime.parse(transferDate.concat("000000"), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            }
            String payAmount = row.getChildTextTrim("FASE");// 交易金额
            String recAmount = row.getChildTextTrim("FASE");// 交易金额
            BigDecimal payAmountD = new BigDecimal(payAmount);
            BigDecimal recAmountD = new BigDecimal(recAmount);
            String cdFlag = row.getChildTextTrim("JDFX");// 借贷方向标识
            // The direction flag is matched case-insensitively: D puts the amount on the debit
            // side with zero credit, and C does the reverse; a missing JDFX would throw here.
            if (cdFlag.equalsIgnoreCase("D")) {
                detail.setDebitAmount(payAmountD);
                detail.setCreditAmount(BigDecimal.ZERO);
            } else if (cdFlag.equalsIgnoreCase("C")) {
                detail.setDebitAmount(BigDecimal.ZERO);
                detail.setCreditAmount(recAmountD);
            } else {
                detail.setDebitAmount(payAmountD);
                detail.setCreditAmount(recAmountD);
            }
            String acctBal = row.getChildTextTrim("THYE"); // THYE 余额
            // The balance is set only when THYE is present, so a record may carry no balance.
            if (StringUtils.isNotEmpty(acctBal)) {
                BigDecimal balance = new BigDecimal(acctBal);
                detail.setBalance(balance);
            }
            String summary = "";
            // ZHYO becomes the explanation, and an empty string is used when that element is
            // absent, so the fallbacks below can test for emptiness.
            if (row.getChildTextTrim("ZHYO") != null) {
                summary = row.getChildTextTrim("ZHYO"); //摘要
            }
            detail.setExplanation(summary);
            String bezu = row.getChildTextTrim("BEZU");//备注
            // A remark containing "_KD_" carries an id that BizNoUtil extracts into the kdFlag,
            // the pay-side sequence id and the KDRetFlag system field. Its message part is used
            // only when ZHYO gave no explanation. A remark without the marker becomes the
            // explanation as a whole, under the same condition.
            if (!StringUtils.isEmpty(bezu)) {
                int index = bezu.indexOf("_KD_");
                if (index != -1) {
                    String bankDetailSeqId = BizNoUtil.getId(bezu);
                    String remark = BizNoUtil.getMsg(bezu);
                    detail.setKdFlag(bankDetailSeqId);
                    detail.setPayBankDetailSeqID(bankDetailSeqId);
                    if (StringUtils.isEmpty(detail.getExplanation())) {
                        detail.setExplanation(remark);
                    }
                    DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
                } else {
                    if (StringUtils.isEmpty(detail.getExplanation())) {
                        detail.setExplanation(bezu);
                    }
                }
            }
            // SEQU feeds both the third-bank name and the bank detail number.
            String sequ = row.getChildTextTrim("SEQU");//流水号 对账重要依赖 要值唯一
            detail.setThirdBankName(sequ);
            detail.setBankDetailNo(sequ);

            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(row);
            // For master-push logins the JSON gets Amount, oppAccNo and cdFlag ("1" for D, "2" for
            // C). This comparison is case-sensitive, unlike the one above, so a lowercase flag
            // adds no cdFlag.
            if (BankBusinessConfig.isMasterPush(request.getAcnt().getBankLoginId(), RequestContext.get().getTenantId())) {
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                jsonObject.put("Amount", payAmount);
                jsonObject.put("oppAccNo", payeeAcNo);
                if (Objects.equals(cdFlag, "C")) jsonObject.put("cdFlag", "2");
                if (Objects.equals(cdFlag, "D")) jsonObject.put("cdFlag", "1");
                jsonStr = jsonObject.toJSONString();
            }
            detail.setJsonMap(jsonStr);
            String transDateStr = LocalDateUtil.formatDate(detail.getTransDate());
            // The first row with a given receipt number keeps it unchanged and stores 0. The
            // second gets "-0001" and the third "-0002", so equal keys within one response never
            // collide.
            String receiptNo = MatchRule.getInstance().getReceiptNo(request.getAcnt().getAccNo(), transDateStr, jsonStr);
            if (countMap.containsKey(receiptNo)) {
                int countI = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, countI);
                receiptNo = receiptNo + "-" + String.format("%04d", countI);
            } else {
                countMap.put(receiptNo, 0);
            }
            detail.setReceiptNo(receiptNo);
            detailList.add(detail);
        }
        return detailList;
    }

}

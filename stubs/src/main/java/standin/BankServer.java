/*
 * Stand-in for the bank's front-end server, which cannot be had here. It serves one customer number
 * and the accounts it opens with, over HTTP with GBK XML: logon gives a new session; payments are
 * checked, recorded and booked against the balances (SUCCESS, or FAIL with the reason); the status
 * query answers the recorded state; the detail query lists the booked payments of an account.
 * Run: BankServer PORT CUSTOMER_NO ACCOUNT=AMOUNT...
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BankServer {
    private static final String GBK = "GBK";

    /** A payment as the bank took it: its op, its reqParam, and what booking it made of it. */
    public static class Payment {
        public final String op;
        public final Element param;
        String stat;
        String msg;
        String date;
        String time;
        String sequ;
        BigDecimal payerBalance;
        BigDecimal payeeBalance;

        Payment(String op, Element param) {
            this.op = op;
            this.param = param;
        }
    }

    private final HttpServer http;
    private final String customerNo;
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public int logons;

    public BankServer(int port, String customerNo, Map<String, BigDecimal> balances) throws IOException {
        this.customerNo = customerNo;
        this.balances.putAll(balances);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/HFYQService/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Map<String, BigDecimal> balances = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] account = args[i].split("=");
            balances.put(account[0], new BigDecimal(account[1]));
        }
        BankServer bank = new BankServer(Integer.parseInt(args[0]), args[1], balances);
        System.out.println("Stand-in bank serving customer " + args[1] + " on port " + bank.getPort() + ": " + balances);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Element root = JDomUtils.createRoot("HFBankData");
        Element opRep = JDomUtils.addChild(root, "opRep");
        try {
            Element request = JDomUtils.string2Root(new String(exchange.getRequestBody().readAllBytes(), GBK), GBK);
            Element opReq = request.getChild("opReq");
            JDomUtils.addChild(opRep, "serialNo", opReq.getChildText("serialNo"));
            Element result = new Element("opResult");
            Element rows = new Element("opResultSet");
            String op = query.get("opName");
            if ("CebankUserLogonOp".equals(op)) {
                if (!customerNo.equals(opReq.getChildText("cstNo"))) {
                    throw new IllegalArgumentException("EBLG01 客户号不存在：" + opReq.getChildText("cstNo"));
                }
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                sessions.add(sessionId);
                logons++;
                JDomUtils.addChild(result, "sessionId", sessionId);
            } else if (!sessions.contains(query.get("dse_sessionId"))) {
                throw new IllegalArgumentException("EBLG02 会话无效，请重新登录");
            } else if ("qryStepPayOp".equals(op)) {
                queryPayment(opReq.getChild("reqParam").getChildText("OSNO"), rows);
            } else if ("qryDetailOp".equals(op)) {
                queryDetail(opReq.getChild("reqParam"), result, rows);
            } else if (op.endsWith("PayOp")) {
                pay(op, request, result);
            } else {
                throw new IllegalArgumentException("EBOP01 不支持的交易：" + op);
            }
            JDomUtils.addChild(opRep, "retCode", "0");
            JDomUtils.addChild(opRep, "errMsg", "交易成功");
            opRep.addContent(result);
            opRep.addContent(rows);
        } catch (Exception e) {
            String[] error = String.valueOf(e.getMessage()).split(" ", 2);
            JDomUtils.addChild(opRep, "retCode", error.length == 2 ? error[0] : "EBSY01");
            JDomUtils.addChild(opRep, "errMsg", error[error.length - 1]);
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"GBK\"?>"
                + JDomUtils.root2StringWithoutXMLDeclaration(root, GBK)).getBytes(GBK);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    private void pay(String op, Element request, Element result) {
        Element opReq = request.getChild("opReq");
        String serialNo = opReq.getChildText("serialNo");
        Element sign = request.getChild("sign");
        if (sign == null || sign.getChildText("signedData") == null || sign.getChildText("signedData").isEmpty()) {
            throw new IllegalArgumentException("EBPY01 签名数据为空");
        }
        if (payments.containsKey(serialNo)) {
            throw new IllegalArgumentException("EBPY02 流水号重复：" + serialNo);
        }
        Element param = opReq.getChild("reqParam");
        Payment payment = new Payment(op, param.clone());
        LocalDateTime now = LocalDateTime.now();
        payment.date = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        payment.time = now.format(DateTimeFormatter.ofPattern("HHmmss"));
        payment.sequ = String.format("HF%08d", payments.size() + 1);
        BigDecimal amount = new BigDecimal(param.getChildText("TRAM"));
        BigDecimal balance = balances.get(param.getChildText("ACNO"));
        payment.stat = "1";
        if (balance == null) {
            payment.msg = "付款账号不存在";
        } else if (balance.compareTo(amount) < 0) {
            payment.msg = "余额不足，可用余额" + balance;
        } else {
            payment.payerBalance = balance.subtract(amount);
            balances.put(param.getChildText("ACNO"), payment.payerBalance);
            BigDecimal payee = balances.get(param.getChildText("OPAC"));
            if (payee != null) {
                payment.payeeBalance = payee.add(amount);
                balances.put(param.getChildText("OPAC"), payment.payeeBalance);
            }
            payment.stat = "0";
            payment.msg = "交易成功";
        }
        payments.put(serialNo, payment);
        JDomUtils.addChild(result, "OSNO", serialNo);
    }

    private void queryPayment(String serialNo, Element rows) {
        Payment payment = payments.get(serialNo);
        if (payment != null) {
            Element row = JDomUtils.addChild(rows, "opResult");
            JDomUtils.addChild(row, "OSNO", serialNo);
            JDomUtils.addChild(row, "STAT", payment.stat);
            JDomUtils.addChild(row, "STMSG", payment.msg);
        }
    }

    private void queryDetail(Element param, Element result, Element rows) {
        String account = param.getChildText("ACNO");
        for (Payment payment : payments.values()) {
            boolean debit = account.equals(payment.param.getChildText("ACNO"));
            if (!"0".equals(payment.stat) || !(debit || account.equals(payment.param.getChildText("OPAC")))
                    || payment.date.compareTo(param.getChildText("BGDT")) < 0
                    || payment.date.compareTo(param.getChildText("EDDT")) > 0) {
                continue;
            }
            Element row = JDomUtils.addChild(rows, "opResult");
            JDomUtils.addChild(row, "BIZH", "CNY");
            JDomUtils.addChild(row, "RANO", payment.param.getChildText(debit ? "OPAC" : "ACNO"));
            JDomUtils.addChild(row, "RANM", debit ? payment.param.getChildText("OPNM") : "");
            JDomUtils.addChild(row, "RCBN", debit ? payment.param.getChildText("EXNM") : "");
            JDomUtils.addChild(row, "HPDT", payment.date);
            JDomUtils.addChild(row, "HPTM", payment.time);
            JDomUtils.addChild(row, "FASE", payment.param.getChildText("TRAM"));
            JDomUtils.addChild(row, "JDFX", debit ? "D" : "C");
            JDomUtils.addChild(row, "THYE", String.valueOf(debit ? payment.payerBalance : payment.payeeBalance));
            JDomUtils.addChild(row, "ZHYO", payment.param.getChildText("USAG"));
            JDomUtils.addChild(row, "BEZU", payment.param.getChildText("REMK"));
            JDomUtils.addChild(row, "SEQU", payment.sequ);
        }
        JDomUtils.addChild(result, "ACNO", account);
        JDomUtils.addChild(result, "TTTS", String.valueOf(rows.getContentSize()));
    }
}

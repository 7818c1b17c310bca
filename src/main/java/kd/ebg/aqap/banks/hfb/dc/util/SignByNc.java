/*
 * Prepares a signing request for an external signing service and reads the signature from its
 * reply. sign stores the source text in signDataStr and, outside unit tests, delegates to the
 * inherited doBiz. pack reads that field, so sign must run before it. pack replaces the field with
 * a hand-built HTTP request line and headers followed by the text, and parse extracts the
 * signature from the XML reply.
 */
package kd.ebg.aqap.banks.hfb.dc.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.sign.AbstractSignImpl;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class SignByNc extends AbstractSignImpl{

    private String header; // 签名请求报文的HTTP报文头.
	EBGLogger log = EBGLogger.getInstance().getLogger(this.getClass());

	private static final String testSign=     "test";

	private String signDataStr;

    /**
     * 签名（单元测试时直接返回测试签名）
     */
    public String sign(String signSrc) throws IOException {
    	EBContext context=EBContext.getContext();
    	boolean unitTest = context.isUnitTest();
    	// The field is set before the unit-test check, so it holds the source text even when the
    	// fixed test signature is returned.
    	this.signDataStr=signSrc;
		if(unitTest){
			return testSign ;
		}
        return super.doBiz();
    }

    /**
     * 签名报文需加上以下的HTTP报文头
     */
    private String setSignHeader(String signData){
    	int length=0;
    	try {
    		// Content-Length must count GBK bytes, not chars: "ab中文" gives 2 + 2×2 = 6. If GBK
    		// were unsupported, the length would stay 0.
    		length=signData.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
		   log.error("不支持的编号");
		}
    	log.info("签名报文Content-Length:{}",length);
        header = "POST /servlet/ABC95599.Trans HTTP/1.1\r\n" +
                "Content-Type: INFOSEC_SIGN/1.0\r\n" +
                "Content-Length: "+length+"\r\n" +
                "User-Agent: Jakarta Commons-HttpClient/2.0.2\r\n" +
                "Host: 127.0.0.1\r\n\r\n";
        return header;
    }

	public String getSign(String response) throws EBServiceException{
		Element root = string2Root(response,RequestContextUtils.getCharset());
		Element head = root.getChild("head");
	    String result = head.getChildText("result");
	    String  title= head.getChildText("title");
	    // Any result other than "0" is a failure, and the reply's title becomes the error reason.
	    if(!"0".equalsIgnoreCase(result)){
	    	 throw EBExceiptionUtil.serviceException( String.format(ResManager.loadKDString("签名失败，原因：%s。", "SignByNc_5", "ebg-aqap-banks-hfb-dc"),title));
	    }
	   Element body = root.getChild("body");
	    return body.getChildText("sign");
	}

    public static Element string2Root(String content,String encoding) throws EBServiceException {
		Document document = string2Document(content,encoding);
		return document.getRootElement();
	}

	private static Document string2Document(String content,String encoding) throws EBServiceException {
		 // Drops everything before the first "<html", which is the HTTP response header; without
		 // that marker, the whole content is parsed as XML.
		 int startPoint = content.indexOf("<html"); //去掉http头
	        if(-1 != startPoint){
	            content = content.substring(startPoint);
	        }
		return JDomUtils.string2Document(content, encoding);
	}

    /**
     * 打包签名信息
     */
    @Override
    public  String pack(){
    	try {
    		log.info("原始签名数据："+this.signDataStr);
    		// The round trip through GBK bytes and ISO8859-1 leaves GBK-encodable text unchanged;
    		// characters GBK cannot encode come back as '?'.
    		String latin1Text=new String(this.signDataStr.getBytes("GBK"),"ISO8859-1");
        	this.signDataStr=new String(latin1Text.getBytes("ISO8859-1"),"GBK");
        	log.info("转为GBK编号后签名数据:{}",signDataStr);
			// The header is computed from the final text, so Content-Length matches the body that
			// follows it.
			this.signDataStr=setSignHeader(signDataStr)+signDataStr;
        	return signDataStr;
		} catch (Exception e) {
			log.error("恒丰银行签名出现异常", e);
			throw EBExceiptionUtil.serviceException(
					ResManager.loadKDString("恒丰银行签名出现异常。", "SignByNc_0", "ebg-aqap-banks-hfb-dc"));
		}
    }

    public String parse(String returnStr) {
        return getSign(returnStr);
    }

    @Override
    public String getConnectionURI() {
        return  "";
    }

    /**
     * 自带HTTP报文头
     */
    @Override
    public Map<String, String> getHttpHeader() {
        // Empty because pack writes the HTTP header into the message itself.
        return Collections.emptyMap();
    }
}

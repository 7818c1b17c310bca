/* Stand-in for the host platform's MatchRule: a row as JSON, and a receipt number from its digest. */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        for (Element child : row.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toJSONString();
    }

    public String getReceiptNo(String accNo, String date, String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(accNo).append('_').append(date).append('_');
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

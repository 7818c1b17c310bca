/*
 * Stand-in for the host platform's signing base: doBiz sends pack() as it stands (it carries its own
 * HTTP header) over a socket to the settings SIGN_HOST and SIGN_PORT, and parses the whole reply.
 */
package kd.ebg.aqap.business.sign;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;

public abstract class AbstractSignImpl extends AbstractBankXmlImpl {
    public abstract String pack();

    public abstract String parse(String response);

    public abstract String getConnectionURI();

    public abstract Map<String, String> getHttpHeader();

    public String doBiz() throws IOException {
        String text = pack();
        try (Socket socket = new Socket(RequestContextUtils.getBankParameterValue("SIGN_HOST"),
                Integer.parseInt(RequestContextUtils.getBankParameterValue("SIGN_PORT")))) {
            OutputStream os = socket.getOutputStream();
            send(os, text);
            InputStream is = socket.getInputStream();
            return parse(recv(is));
        }
    }
}

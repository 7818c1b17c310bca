/*
 * Stand-in for the host platform's base of XML bank calls: the connection steps, and exchange, which
 * configures a connection, sends the text in the request charset and returns the reply.
 */
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public abstract class AbstractBankXmlImpl {

    public ConnectionFactory getConnectionFactory() {
        return new ConnectionFactory();
    }

    public void configFactory(ConnectionFactory factory) {
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return new IConnection(factory);
    }

    public void openConnection(IConnection conn) throws IOException {
        conn.open();
    }

    public OutputStream getOutputStream(IConnection conn) throws IOException {
        return conn.getHttp().getOutputStream();
    }

    public void send(OutputStream os, String text) throws IOException {
        os.write(text.getBytes(RequestContextUtils.getCharset()));
        os.flush();
    }

    public InputStream getInputStream(IConnection conn) throws IOException {
        return conn.getHttp().getInputStream();
    }

    public String recv(InputStream is) throws IOException {
        return new String(is.readAllBytes(), RequestContextUtils.getCharset());
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    protected String exchange(String text) {
        ConnectionFactory factory = getConnectionFactory();
        configFactory(factory);
        IConnection conn = getConnection(factory);
        try {
            openConnection(conn);
            try (OutputStream os = getOutputStream(conn)) {
                send(os, text);
            }
            try (InputStream is = getInputStream(conn)) {
                return recv(is);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("Bank communication failed: " + e.getMessage(), e);
        }
    }
}

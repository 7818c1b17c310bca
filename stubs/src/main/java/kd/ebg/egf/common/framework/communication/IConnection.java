/* Stand-in for the host platform's connection: one HTTP POST to the bank. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IConnection {
    private final ConnectionFactory factory;
    private HttpURLConnection http;

    public IConnection(ConnectionFactory factory) {
        this.factory = factory;
    }

    public HttpURLConnection open() throws IOException {
        http = (HttpURLConnection) new URL(factory.getUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        for (Map.Entry<String, String> header : factory.getHttpHeaders().entrySet()) {
            http.setRequestProperty(header.getKey(), header.getValue());
        }
        return http;
    }

    public HttpURLConnection getHttp() {
        return http;
    }
}

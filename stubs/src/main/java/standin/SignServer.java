/*
 * Stand-in for the signing server, which cannot be had here. It reads one HTTP request (header, then
 * Content-Length bytes of text), answers result 0 with the Base64 of the text's SHA-256 as the
 * signature, or result 1 with the reason when the text is empty, and closes the connection.
 * Run: SignServer PORT
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;

public class SignServer {
    private final ServerSocket server;
    private final Thread acceptor;

    public SignServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (Exception e) {
                    if (!server.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "sign-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        SignServer sign = new SignServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in signing server on port " + sign.getPort());
        sign.acceptor.join();
    }

    private void serve(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        while (!header.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            header.write(in.readByte());
        }
        int length = 0;
        for (String line : header.toString("ISO-8859-1").split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] text = new byte[length];
        in.readFully(text);
        String head = length == 0 ? "<result>1</result><title>签名原文为空</title>" : "<result>0</result><title>签名成功</title>";
        String body = length == 0 ? "" : Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text));
        String reply = "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=GBK\r\nConnection: close\r\n\r\n"
                + "<html><head>" + head + "</head><body><sign>" + body + "</sign></body></html>";
        socket.getOutputStream().write(reply.getBytes("GBK"));
        socket.getOutputStream().flush();
    }
}

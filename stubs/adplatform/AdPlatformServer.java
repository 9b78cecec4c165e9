// Stand-in for the ad platform server that AdPlatform posts ad events to (JDK only).
// Start: java stubs/adplatform/AdPlatformServer.java [port]   (default 8765, on 127.0.0.1)
package adplatform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class AdPlatformServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("ad platform listening on http://127.0.0.1:" + port + "/ad/event");
    }

    /** Starts the server on 127.0.0.1:port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                System.out.println("event " + ex.getRequestURI() + ": "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                byte[] ok = "ok".getBytes("UTF-8");
                ex.sendResponseHeaders(200, ok.length);
                OutputStream out = ex.getResponseBody();
                out.write(ok);
                out.close();
            }
        });
        server.start();
        return server;
    }
}

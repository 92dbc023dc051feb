package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's own server: an HTTP server on the loopback address (the JDK's com.sun.net.httpserver).
 * It answers each request from the document given for its path (answer), 404 when none is given, and keeps the
 * bodies posted to it (posted). Point the SDK at it with NetUrlUtils.setHost(server.getUrl()).
 */
public final class SdkServer {

    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    /** The base URL, ending with "/". */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** Answers requests for path (e.g. "/") with this status and JSON document. */
    public void answer(String path, int status, String document) {
        answers.put(path, new Object[]{status, document});
    }

    /** Bodies of the requests that carried one, in order. */
    public List<String> getPosted() {
        return new ArrayList<>(posted);
    }

    /** "METHOD path" of every request, in order. */
    public List<String> getRequested() {
        return new ArrayList<>(requested);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requested.add(exchange.getRequestMethod() + " " + path);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            posted.add(new String(body, StandardCharsets.UTF_8));
        }
        Object[] answer = answers.get(path);
        int status = answer == null ? 404 : (Integer) answer[0];
        byte[] out = answer == null ? new byte[0] : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}

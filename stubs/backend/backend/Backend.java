// Stand-in for the driver app's backend web service (not to be had here): a small server on a
// loopback port that keeps its state in memory, seeded from stubs/backend/data.json.
// SOAP 1.1 calls (POST, .NET style, namespace http://tempuri.org/) answer <fn>Response/<fn>Result
// holding the JSON reply text; HTTP calls are GET <address>/<method>?<query> answering JSON.
// Every answer is computed from the state and the request. The request's sign is not checked.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Backend {
    /** The path of the service, as the app's addresses name it. */
    public static final String SERVICE = "/drivers.asmx";
    private static final String NAMESPACE = "http://tempuri.org/";

    private final HttpServer server;
    private final Store store;

    public Backend(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            store = new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        store.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address the app's setting (system property bangni.service) is to hold. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + SERVICE;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else if (path.startsWith(SERVICE + "/")) {
                String method = path.substring(SERVICE.length() + 1);
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                JsonObject reply;
                synchronized (store) {
                    reply = store.http(method, query);
                }
                send(exchange, 200, "application/json; charset=utf-8", reply == null ? null : reply.toString());
            } else {
                byte[] file;
                synchronized (store) {
                    file = store.file(path);
                }
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "error: " + e);
        } finally {
            exchange.close();
        }
    }

    private void soap(HttpExchange exchange) throws Exception {
        byte[] body = exchange.getRequestBody().readAllBytes();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = firstElement(firstElement(envelope));
        String function = call.getLocalName();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        JsonObject reply;
        synchronized (store) {
            reply = store.soap(function, params);
        }
        if (reply == null) {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape("unknown function " + function) + "</faultstring></soap:Fault>"));
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + function + "Response xmlns=\"" + NAMESPACE + "\"><"
                + function + "Result>" + escape(reply.toString()) + "</" + function + "Result></" + function + "Response>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element under " + parent.getNodeName());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0]
                : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts the stand-in: args are the port (default 8080) and the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/backend/data.json";
        Backend backend = new Backend(port, data);
        System.out.println("backend stand-in at " + backend.address() + "  (run the app with -Dbangni.service=" + backend.address() + ")");
    }
}

// Stand-in for the carrier's REST server, on loopback, for tests and manual runs. It answers only
// the calls the app makes (net/ClienteREST, LoginActivity, sync/*, engine/MainApplication), with
// the JSON shapes of the app's own classes. Not part of the app.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestStandInServer {

    public static final String SEED = "stubs/server/seed.json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private RestStandInServer(int port, String seedPath) throws Exception {
        store = new Store(seedPath);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/api/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                RestStandInServer.this.handle(exchange);
            }
        });
        server.start();
    }

    public static RestStandInServer start(int port) {
        return start(port, SEED);
    }

    public static RestStandInServer start(int port, String seedPath) {
        try {
            return new RestStandInServer(port, seedPath);
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot start the REST stand-in: " + ex.getMessage(), ex);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        RestStandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : SEED);
        System.out.println(s.getBaseUrl());
    }

    // ---- Test hooks ------------------------------------------------------------------------

    /** What the app sent through Sync/SendMessages, by EntityName (states and notes with their server Id). */
    public List<JsonObject> received(String entityName) {
        return store.received(entityName);
    }

    /** The SyncMessageInfo list of every Sync/CheckMessages call of this user, each with "LastId" added. */
    public List<JsonObject> checkResults(String login) {
        return store.checkResults(login);
    }

    /** The push token last kept for this user (Sync/GCMToken body, or push_tk at login). */
    public String pushToken(String login) {
        return store.pushToken(login);
    }

    public boolean isTokenLive(String token) {
        return store.isTokenLive(token);
    }

    /**
     * Queues a message for the user's live sessions (or the next login). entityOrJson: an entity
     * (object, JSON text or JsonObject, "@now+N" dates allowed) for codes 1/3, its id for code 2,
     * null for code 4. Codes 1/3/2 on service data also change what the server holds. Returns the
     * message id.
     */
    public long queueMessage(String login, int code, String entityName, Object entityOrJson) {
        JsonElement entity = null;
        if (entityOrJson instanceof JsonElement) {
            entity = (JsonElement) entityOrJson;
        } else if (entityOrJson instanceof String) {
            entity = new JsonParser().parse((String) entityOrJson);
        } else if (entityOrJson instanceof Number) {
            entity = new JsonPrimitive((Number) entityOrJson);
        } else if (entityOrJson != null) {
            entity = new GsonBuilder().registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                public JsonElement serialize(Date d, Type t, JsonSerializationContext c) {
                    return new JsonPrimitive(Store.formatUtc(d.getTime()));
                }
            }).create().toJsonTree(entityOrJson);
        }
        return store.queueMessage(login, code, entityName, entity);
    }

    /** Changes (or adds) an ApplicationConfigurationValue row, or flags it deleted for null; it gets a newer tstamp. */
    public void setConfigValue(String key, String value) {
        store.setConfigValue(key, value);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/");
        int status = 200;
        JsonElement answer;
        try {
            String body = read(ex.getRequestBody());
            if (path.equals("Ping")) {
                answer = new JsonPrimitive("Test OK");
            } else if (path.equals("Account/Token")) {
                answer = store.login(form(body));
            } else {
                Store.Session s = store.session(ex.getRequestHeaders().getFirst("Authorization"));
                if (s == null) {
                    throw new Store.ApiError(401, "Message", "Authorization has been denied for this request.");
                }
                if (path.equals("Account/LogOff")) {
                    store.logOff(s);
                    answer = new JsonPrimitive(true);
                } else if (path.equals("Data/Timestamps")) {
                    answer = store.timestamps(new JsonParser().parse(body).getAsJsonObject());
                } else if (parts.length == 4 && parts[0].equals("Data") && parts[3].equals("tstamp")) {
                    answer = store.dataSince(parts[1], parts[2]);
                } else if (parts.length == 3 && path.startsWith("Sync/GetMessages/")) {
                    answer = store.getMessages(s, Long.parseLong(parts[2]));
                } else if (path.equals("Sync/SendMessages")) {
                    answer = store.sendMessages(s, new JsonParser().parse(body).getAsJsonObject());
                } else if (parts.length == 3 && path.startsWith("Sync/CheckMessages/")) {
                    JsonArray results = new JsonParser().parse(body).getAsJsonArray();
                    store.checkMessages(s, Long.parseLong(parts[2]), results);
                    answer = new JsonPrimitive(results.size());
                } else if (path.equals("Sync/GCMToken")) {
                    store.keepPushToken(s, body);
                    answer = new JsonPrimitive(true);
                } else {
                    throw new Store.ApiError(404, "Message", "No HTTP resource was found that matches the request URI '" + path + "'.");
                }
            }
        } catch (Store.ApiError err) {
            status = err.status;
            answer = err.body;
        } catch (RuntimeException err) {
            status = 400;
            JsonObject e = new JsonObject();
            e.addProperty("Message", "The request is invalid: " + err);
            answer = e;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return fields;
    }
}

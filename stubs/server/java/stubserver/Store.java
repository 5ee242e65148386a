// Stand-in for the carrier's REST server: the data it holds (users, reference tables, services,
// message queues) and the work each call does on it. Not part of the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Store {

    /** Rows per page of Data/{Entity}/{tstamp}/tstamp; small so that More is exercised. */
    static final int PAGE_SIZE = 5;
    /** Util.getDao in the app has no EntregaBulto/RecogidaBulto entry; set false to embed bultos only. */
    static final boolean SEND_BULTO_MESSAGES = true;
    static final long TOKEN_SECONDS = 86400;
    static final String[] REFERENCE = {"Pais", "Provincia", "TipoServicio", "TipoMercancia", "TipoBulto",
            "TipoADR", "TipoEstado", "TipoEstadoRazon", "Oficina", "ApplicationConfigurationValue"};

    /** An answer other than 200: status plus a body in one of the shapes net/RestError reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiError(int status, String key, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty(key, message);
        }
    }

    static final class Session {
        String token;
        int sid;
        JsonObject user;
        long expires;
        final List<JsonObject> outbox = new ArrayList<JsonObject>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, List<JsonObject>> pending = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<JsonObject>> received = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<JsonObject>> checks = new HashMap<String, List<JsonObject>>();
    private final Map<String, String> pushTokens = new HashMap<String, String>();
    private final Map<String, Long> created = new HashMap<String, Long>();
    private long tstamp = 0x7D0;
    private long nextId = 100000;
    private long nextMessageId = 1;
    private int nextSid = 500;

    Store(String seedPath) throws Exception {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject seed;
        try {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(resolveDates(row.getAsJsonObject()));
            }
            if (e.getKey().equals("users")) {
                users.addAll(rows);
            } else {
                tables.put(e.getKey(), rows);
            }
        }
        for (String name : REFERENCE) {
            for (JsonObject row : table(name)) {
                stamp(row);
            }
        }
        // A service points at its latest state (by date, then id), joined on the state's server id.
        setCurrentStates("Entrega", "EntregaEstado", "IdEntrega", "IdEntregaEstado");
        setCurrentStates("Recogida", "RecogidaEstado", "IdRecogida", "IdRecogidaEstado");
    }

    // ---- Account ---------------------------------------------------------------------------

    synchronized JsonObject login(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) {
            throw new ApiError(400, "error_description", "grant_type no soportado.");
        }
        if (!"spaintirclient".equals(form.get("client_id"))) {
            throw new ApiError(400, "error_description", "Cliente no autorizado.");
        }
        String login = form.get("username");
        JsonObject user = null;
        for (JsonObject u : users) {
            if (login != null && u.get("Login").getAsString().equalsIgnoreCase(login)) {
                user = u;
            }
        }
        if (user == null || !user.get("Password").getAsString().equals(decrypt(login, user.get("Password").getAsString(), form.get("password")))) {
            throw new ApiError(400, "error_description", "El usuario o la contraseña no son correctos.");
        }
        String pushTk = form.get("push_tk");
        if (pushTk != null) {
            String token = new String(Base64.getMimeDecoder().decode(pushTk), StandardCharsets.UTF_8).trim();
            if (!token.isEmpty()) {
                pushTokens.put(loginOf(user), token);
            }
        }
        Session s = new Session();
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        s.token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        s.sid = nextSid++;
        s.user = user;
        s.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        // Messages queued while the driver had no session keep their (lower) ids, so they go first.
        List<JsonObject> queued = pending.remove(loginOf(user));
        if (queued != null) {
            s.outbox.addAll(queued);
        }
        fillSnapshot(s);
        sessions.put(s.token, s);

        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", s.token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        answer.addProperty("sid", s.sid);
        answer.addProperty("idUser", user.get("IdUser").getAsInt());
        answer.addProperty("idTrackedUser", user.get("IdTrackedUser").getAsInt());
        answer.addProperty("roles", user.get("Roles").getAsString());
        return answer;
    }

    /** Undoes LoginActivity.encrypt with the key the app derives from this password and login. */
    static String decrypt(String login, String password, String cipherText) {
        try {
            String key = String.format("%-16s", password + login).substring(0, 16).toLowerCase();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec("7061737323313233".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    synchronized Session session(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Session s = sessions.get(authorization.substring(7).trim());
        return (s != null && s.expires > System.currentTimeMillis()) ? s : null;
    }

    synchronized void logOff(Session s) {
        sessions.remove(s.token);
    }

    synchronized void keepPushToken(Session s, String token) {
        pushTokens.put(loginOf(s.user), token.trim());
    }

    // ---- Data ------------------------------------------------------------------------------

    synchronized JsonObject timestamps(JsonObject request) {
        Map<String, String> known = new HashMap<String, String>();
        JsonArray infos = request.has("TimestampInfoes") && request.get("TimestampInfoes").isJsonArray()
                ? request.getAsJsonArray("TimestampInfoes") : new JsonArray();
        for (JsonElement e : infos) {
            JsonObject info = e.getAsJsonObject();
            known.put(str(info, "Entidad"), str(info, "Tstamp"));
        }
        JsonArray data = new JsonArray();
        for (String name : REFERENCE) {
            long since = parseStamp(known.containsKey(name) ? known.get(name) : "0");
            boolean updated = false;
            for (JsonObject row : table(name)) {
                updated |= Long.compareUnsigned(parseStamp(str(row, "TstampHex")), since) > 0;
            }
            JsonObject ti = new JsonObject();
            ti.addProperty("Entidad", name);
            ti.addProperty("Updated", updated);
            data.add(ti);
        }
        return page(data, false);
    }

    synchronized JsonObject dataSince(String entity, String stamp) {
        if (!java.util.Arrays.asList(REFERENCE).contains(entity)) {
            throw new ApiError(404, "Message", "Entidad desconocida: " + entity);
        }
        long since;
        try {
            since = parseStamp(stamp);
        } catch (NumberFormatException ex) {
            throw new ApiError(400, "Message", "Tstamp no válido: " + stamp);
        }
        List<JsonObject> newer = new ArrayList<JsonObject>();
        for (JsonObject row : table(entity)) {
            if (Long.compareUnsigned(parseStamp(str(row, "TstampHex")), since) > 0) {
                newer.add(row);
            }
        }
        Collections.sort(newer, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compareUnsigned(parseStamp(str(a, "TstampHex")), parseStamp(str(b, "TstampHex")));
            }
        });
        JsonArray data = new JsonArray();
        for (int i = 0; i < newer.size() && i < PAGE_SIZE; i++) {
            data.add(newer.get(i).deepCopy());
        }
        return page(data, newer.size() > PAGE_SIZE);
    }

    synchronized void setConfigValue(String key, String value) {
        JsonObject row = null;
        long maxId = 0;
        for (JsonObject r : table("ApplicationConfigurationValue")) {
            maxId = Math.max(maxId, r.get("Id").getAsLong());
            if (key.equals(str(r, "Key"))) {
                row = r;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("Id", maxId + 1);
            row.addProperty("Key", key);
            table("ApplicationConfigurationValue").add(row);
        }
        if (value == null) {
            row.addProperty("Deleted", true);
        } else {
            row.addProperty("Value", value);
        }
        stamp(row);
    }

    // ---- Sync ------------------------------------------------------------------------------

    synchronized JsonObject getMessages(Session s, long lastId) {
        JsonArray data = new JsonArray();
        for (JsonObject m : s.outbox) {
            if (m.get("IdSyncMessageIn").getAsLong() > lastId) {
                data.add(m.deepCopy());
            }
        }
        return page(data, false);
    }

    /** Records the app's results and drops the messages it applied from the session's queue. */
    synchronized void checkMessages(Session s, long lastId, JsonArray results) {
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("LastId", lastId);
            list(checks, loginOf(s.user)).add(r);
            if (r.has("Result") && r.get("Result").getAsBoolean()) {
                for (Iterator<JsonObject> it = s.outbox.iterator(); it.hasNext(); ) {
                    if (it.next().get("IdSyncMessageIn").getAsLong() == r.get("Id").getAsLong()) {
                        it.remove();
                    }
                }
            }
        }
    }

    synchronized JsonObject sendMessages(Session s, JsonObject request) {
        JsonArray answers = new JsonArray();
        JsonArray messages = request.has("SyncMessages") && request.get("SyncMessages").isJsonArray()
                ? request.getAsJsonArray("SyncMessages") : new JsonArray();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("Id", m.get("Id"));
            try {
                JsonElement data = new JsonParser().parse(new String(Base64.getMimeDecoder().decode(str(m, "Data")), StandardCharsets.UTF_8));
                Long entityId = keep(s, m, data);
                info.addProperty("Result", true);
                if (entityId != null) {
                    info.addProperty("EntityId", entityId);
                }
                info.addProperty("Retry", false);
            } catch (RuntimeException ex) {
                info.addProperty("Result", false);
                info.addProperty("Retry", false);
                info.addProperty("Messages", ex.getMessage() != null ? ex.getMessage() : ex.getClass().getSimpleName());
            }
            answers.add(info);
        }
        return page(answers, false);
    }

    private Long keep(Session s, JsonObject m, JsonElement data) {
        String name = str(m, "EntityName");
        int tracked = s.user.get("IdTrackedUser").getAsInt();
        if ("Position".equals(name) || "DeviceReport".equals(name)) {
            for (JsonElement item : data.isJsonArray() ? data.getAsJsonArray() : single(data)) {
                list(received, name).add(item.getAsJsonObject());
            }
            return null;
        }
        boolean isState = "EntregaEstado".equals(name) || "RecogidaEstado".equals(name);
        if (!isState && !"Notificacion".equals(name)) {
            throw new IllegalArgumentException("Entidad no soportada: " + name);
        }
        // States may come wrapped with the last position (LocalizedMessage); the entity is the part
        // that carries IdTipoEstado.
        JsonObject entity = isState ? unwrapState(data) : data.getAsJsonObject();
        String key = str(m, "IdUserSession") + "|" + name + "|" + str(m, "LocalId");
        Long known = str(m, "LocalId") != null ? created.get(key) : null;
        long serverId = "Notificacion".equals(name) && m.has("ServerId") && !m.get("ServerId").isJsonNull()
                ? m.get("ServerId").getAsLong() : 0;
        if (known == null && serverId > 0) {
            known = serverId;
        }
        if (isState) {
            String service = name.equals("EntregaEstado") ? "Entrega" : "Recogida";
            JsonObject owner = find(service, entity.get("Id" + service));
            if (owner == null || owner.get("IdTransportista").getAsInt() != tracked) {
                throw new IllegalArgumentException(service + " no encontrada: " + entity.get("Id" + service));
            }
            if (find("TipoEstado", entity.get("IdTipoEstado")) == null) {
                throw new IllegalArgumentException("TipoEstado no encontrado: " + entity.get("IdTipoEstado"));
            }
            if (known != null) {
                return known;
            }
            long id = nextId++;
            JsonObject stored = entity.deepCopy();
            stored.addProperty("Id", id);
            stored.remove("ServerId");
            table(name).add(stored);
            list(received, name).add(stored);
            owner.addProperty("Id" + name, id);
            created.put(key, id);
            return id;
        }
        JsonObject stored = known != null ? find(name, new com.google.gson.JsonPrimitive(known)) : null;
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("Id", nextId++);
            table(name).add(stored);
        }
        for (Map.Entry<String, JsonElement> f : entity.entrySet()) {
            if (!f.getKey().equals("Id") && !f.getKey().equals("ServerId")) {
                stored.add(f.getKey(), f.getValue());
            }
        }
        stored.addProperty("IdTransportista", tracked);
        if (!list(received, name).contains(stored)) {
            list(received, name).add(stored);
        }
        created.put(key, stored.get("Id").getAsLong());
        return stored.get("Id").getAsLong();
    }

    private static JsonObject unwrapState(JsonElement data) {
        JsonObject obj = data.getAsJsonObject();
        if (obj.has("IdTipoEstado")) {
            return obj;
        }
        for (Map.Entry<String, JsonElement> f : obj.entrySet()) {
            if (f.getValue().isJsonObject() && f.getValue().getAsJsonObject().has("IdTipoEstado")) {
                return f.getValue().getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Estado sin IdTipoEstado");
    }

    // ---- Outgoing messages -------------------------------------------------------------------

    /** A new session gets the driver's current data as code 1 messages. */
    private void fillSnapshot(Session s) {
        int tracked = s.user.get("IdTrackedUser").getAsInt();
        for (JsonObject h : table("HojaRuta")) {
            if (h.get("IdTransportista").getAsInt() == tracked) {
                s.outbox.add(message(1, "HojaRuta", h.get("Id").getAsLong(), h));
            }
        }
        for (String service : new String[]{"Entrega", "Recogida"}) {
            for (JsonObject row : table(service)) {
                if (row.get("IdTransportista").getAsInt() != tracked) {
                    continue;
                }
                long id = row.get("Id").getAsLong();
                s.outbox.add(message(1, service, id, full(service, row)));
                for (JsonObject st : children(service + "Estado", "Id" + service, id)) {
                    s.outbox.add(message(1, service + "Estado", st.get("Id").getAsLong(), st));
                }
                if (SEND_BULTO_MESSAGES) {
                    for (JsonObject b : children(service + "Bulto", "Id" + service, id)) {
                        s.outbox.add(message(1, service + "Bulto", b.get("Id").getAsLong(), b));
                    }
                }
            }
        }
        for (JsonObject n : table("Notificacion")) {
            if (n.get("IdTransportista").getAsInt() == tracked) {
                s.outbox.add(message(1, "Notificacion", n.get("Id").getAsLong(), n));
            }
        }
    }

    /** Entrega and Recogida travel with their Cliente, Direccion(es) and Bultos inside, as their DAOs need. */
    private JsonObject full(String service, JsonObject row) {
        JsonObject copy = row.deepCopy();
        embed(copy, "Cliente", "IdCliente", "Cliente");
        embed(copy, "Direccion", "IdDireccion", "Direccion");
        if (service.equals("Recogida")) {
            embed(copy, "DireccionDestinatario", "IdDireccionDestinatario", "Direccion");
        }
        JsonArray bultos = new JsonArray();
        for (JsonObject b : children(service + "Bulto", "Id" + service, row.get("Id").getAsLong())) {
            bultos.add(b.deepCopy());
        }
        copy.add("Bultos", bultos);
        return copy;
    }

    private void embed(JsonObject copy, String field, String idField, String table) {
        JsonObject ref = copy.has(idField) ? find(table, copy.get(idField)) : null;
        if (ref != null) {
            copy.add(field, ref.deepCopy());
        }
    }

    synchronized long queueMessage(String login, int code, String entityName, JsonElement entity) {
        JsonObject obj = entity != null && entity.isJsonObject() ? resolveDates(entity.getAsJsonObject().deepCopy()) : null;
        Long entityId = obj != null && obj.has("Id") ? Long.valueOf(obj.get("Id").getAsLong())
                : entity != null && entity.isJsonPrimitive() ? Long.valueOf(entity.getAsLong()) : null;
        boolean data = !java.util.Arrays.asList(REFERENCE).contains(entityName) && entityName != null && !entityName.isEmpty();
        if (data && entityId != null && (code == 2 || obj != null)) {
            JsonObject old = find(entityName, new com.google.gson.JsonPrimitive(entityId));
            if (old != null) {
                table(entityName).remove(old);
            }
            if (code != 2) {
                table(entityName).add(obj);
            }
        }
        if (obj != null && ("Entrega".equals(entityName) || "Recogida".equals(entityName))) {
            obj = full(entityName, obj);
        }
        JsonObject user = null;
        for (JsonObject u : users) {
            if (loginOf(u).equalsIgnoreCase(login)) {
                user = u;
            }
        }
        if (user == null) {
            throw new IllegalArgumentException("Usuario desconocido: " + login);
        }
        String name = entityName != null ? entityName : "";
        long first = 0;
        boolean delivered = false;
        for (Session s : sessions.values()) {
            if (s.user == user && s.expires > System.currentTimeMillis()) {
                JsonObject m = message(code, name, entityId, code == 1 || code == 3 ? obj : null);
                s.outbox.add(m);
                first = first == 0 ? m.get("IdSyncMessageIn").getAsLong() : first;
                delivered = true;
            }
        }
        if (!delivered) {
            JsonObject m = message(code, name, entityId, code == 1 || code == 3 ? obj : null);
            list(pending, loginOf(user)).add(m);
            first = m.get("IdSyncMessageIn").getAsLong();
        }
        return first;
    }

    /** SyncMessageIn as sync/SyncMessageIn reads it; Data is Base64 (android DEFAULT: MIME, "\n") of UTF-8 JSON. */
    private JsonObject message(int code, String entityName, Long entityId, JsonObject entity) {
        JsonObject m = new JsonObject();
        m.addProperty("IdSyncMessageIn", nextMessageId++);
        if (entityId != null) {
            m.addProperty("EntityId", entityId);
        }
        m.addProperty("EntityName", entityName);
        if (entity != null) {
            byte[] json = gson.toJson(entity).getBytes(StandardCharsets.UTF_8);
            m.addProperty("Data", Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(json) + "\n");
        }
        m.addProperty("Code", code);
        return m;
    }

    // ---- Test hooks ------------------------------------------------------------------------

    synchronized List<JsonObject> received(String entityName) {
        return new ArrayList<JsonObject>(list(received, entityName));
    }

    synchronized List<JsonObject> checkResults(String login) {
        return new ArrayList<JsonObject>(list(checks, login));
    }

    synchronized String pushToken(String login) {
        return pushTokens.get(login);
    }

    synchronized boolean isTokenLive(String token) {
        return token != null && session("Bearer " + token) != null;
    }

    // ---- Helpers ---------------------------------------------------------------------------

    private void setCurrentStates(String service, String states, String ownerField, String currentField) {
        for (JsonObject row : table(service)) {
            JsonObject latest = null;
            for (JsonObject st : children(states, ownerField, row.get("Id").getAsLong())) {
                int cmp = latest == null ? 1 : str(st, "Fecha").compareTo(str(latest, "Fecha"));
                if (cmp > 0 || (cmp == 0 && st.get("Id").getAsLong() > latest.get("Id").getAsLong())) {
                    latest = st;
                }
            }
            if (latest != null) {
                row.addProperty(currentField, latest.get("Id").getAsLong());
            }
        }
    }

    private List<JsonObject> children(String table, String field, long ownerId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsLong() == ownerId) {
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject find(String table, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (row.get("Id").getAsLong() == id.getAsLong()) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> table(String name) {
        return list(tables, name);
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String key) {
        List<JsonObject> l = map.get(key);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            map.put(key, l);
        }
        return l;
    }

    private void stamp(JsonObject row) {
        row.addProperty("TstampHex", String.format("%016X", ++tstamp));
        if (!row.has("Deleted")) {
            row.addProperty("Deleted", false);
        }
    }

    static long parseStamp(String hex) {
        return hex == null || hex.isEmpty() ? 0 : Long.parseUnsignedLong(hex, 16);
    }

    private static JsonObject page(JsonArray data, boolean more) {
        JsonObject r = new JsonObject();
        r.addProperty("Count", data.size());
        r.addProperty("More", more);
        // An empty page carries no list, as a server that serializes a null collection sends it.
        r.add("Data", data.size() > 0 ? data : com.google.gson.JsonNull.INSTANCE);
        return r;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String loginOf(JsonObject user) {
        return user.get("Login").getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    /**
     * The seed cannot hold today's date: "@now+N" / "@now-N" are minutes from now, kept within
     * today from 00:01 (local time, as the app's lists filter; midnight itself also counts as
     * older) and sent as UTC "yyyy-MM-dd'T'HH:mm:ss".
     */
    static JsonObject resolveDates(JsonObject row) {
        for (Map.Entry<String, JsonElement> f : row.entrySet()) {
            JsonElement v = f.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@now")) {
                String offset = v.getAsString().substring(4).replace("+", "");
                long when = System.currentTimeMillis() + (offset.isEmpty() ? 0 : Long.parseLong(offset)) * 60000L;
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                long end = start.getTimeInMillis() + (24 * 60 - 1) * 60000L;
                f.setValue(new com.google.gson.JsonPrimitive(formatUtc(Math.max(start.getTimeInMillis() + 60000L, Math.min(end, when)))));
            }
        }
        return row;
    }

    static String formatUtc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }
}

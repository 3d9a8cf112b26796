// Stand-in for the driver app's backend web service: its in-memory state and the functions it
// answers, each computed from that state and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {
    static final String OK = "000";

    private final JsonObject data;

    Store(JsonObject data) {
        this.data = data;
    }

    /** The records of one kind, e.g. "drivers", as kept in memory. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject soap(String function, Map<String, String> p) {
        switch (function) {
        case "driverLogin":
            return driverLogin(p);
        default:
            return null;
        }
    }

    JsonObject http(String method, Map<String, String> p) {
        switch (method) {
        default:
            return null;
        }
    }

    byte[] file(String path) {
        return null;
    }

    private JsonObject driverLogin(Map<String, String> p) {
        JsonObject driver = find("drivers", "LoginName", p.get("loginName"));
        List<JsonObject> found = new ArrayList<>();
        if (driver != null && driver.get("PassWord").getAsString().equals(p.get("passWord"))) {
            JsonObject record = driver.deepCopy();
            record.remove("PassWord");
            found.add(record);
        }
        return reply(found);
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A successful reply listing the given records. */
    static JsonObject reply(List<JsonObject> records) {
        JsonObject reply = head(OK, "成功");
        JsonArray result = new JsonArray();
        records.forEach(result::add);
        reply.addProperty("curCount", String.valueOf(records.size()));
        reply.addProperty("sumCount", String.valueOf(records.size()));
        reply.add("respResult", result);
        return reply;
    }

    /** A refusal with the given message. */
    static JsonObject refuse(String message) {
        JsonObject reply = head("001", message);
        reply.addProperty("curCount", "0");
        reply.addProperty("sumCount", "0");
        reply.add("respResult", new JsonArray());
        return reply;
    }

    private static JsonObject head(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1.0");
        reply.addProperty("charset", "UTF-8");
        reply.addProperty("respCode", code);
        reply.addProperty("respMessage", message);
        reply.addProperty("sign", "");
        return reply;
    }
}

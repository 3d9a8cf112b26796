// Stand-in for the driver app's backend web service: its in-memory state and the functions it
// answers, each computed from that state and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
    static final String OK = "000";
    /** Order statuses as the app reads them. */
    static final String WAITING = "1", GRABBED = "3", REACHED = "4", FINISHED = "5", CANCELLING = "7";
    /** How far the map's nearby drivers may be, in km. */
    static final double NEAR_KM = 10;
    static final String[] ORDER_KEYS = { "OrderID", "DriverID", "AddressID", "DriverPhoneNumber", "Name", "UserID",
            "UserPhoneNumber", "UserName", "CarNumber", "Note", "OrderNumber", "StartLongitude", "StartLatitude", "StartDate",
            "UserDate", "EndDate", "Orderstatus", "PayType", "Discount", "OrderType", "Remarks", "CreateDate", "StartAddress",
            "EndAddress", "LaiYuanOrder", "Mileage", "Money", "Orderprice", "WaitTime", "Waitpice", "UsedTime", "StartPrice",
            "CouponNumber", "CouponPrice", "DriverUpDate" };
    static final Map<String, String> STATUS_NAMES = Map.of("1", "等待抢单", "2", "已派单", GRABBED, "已抢单", REACHED, "已到达",
            FINISHED, "已完成", CANCELLING, "取消中");

    private final JsonObject data;
    /** http://host:port of the stand-in, for the addresses it hands out. */
    String base = "";

    Store(JsonObject data) {
        this.data = data;
    }

    /** All the state, as kept in memory. */
    public JsonObject data() {
        return data;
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
        case "checkPunchCard":
            return checkPunchCard(p);
        case "punchCardUp":
            return punchCard(p, true);
        case "punchCardDown":
            return punchCard(p, false);
        case "getSystemMsg":
            return getSystemMsg(p);
        case "phoneVersionDriver":
            return phoneVersionDriver(p);
        case "uploadDriverPosition":
            return uploadDriverPosition(p);
        case "getNotice":
            return getNotice(p);
        case "createOrderTo":
            return createOrderTo(p);
        case "getCancelReason":
            return reply(copies(table("cancelReasons")));
        case "createOrder":
            return createOrder(p);
        case "getNotReportOrder":
            return reports(p, "0");
        case "getReportOrder":
            return reports(p, "1");
        case "reportOrder":
            return reportOrder(p);
        case "getRevenue":
            return getRevenue(p);
        case "systemMsgRead":
            return systemMsgRead(p);
        case "updatePassWord":
            return updatePassWord(p);
        default:
            return null;
        }
    }

    JsonObject http(String method, Map<String, String> p) {
        switch (method) {
        case "getPriceByDriverID":
            return getPrice(p);
        case "getwaitOrder":
            return getwaitOrder(p);
        case "RobOrder":
            return robOrder(p);
        case "getNotfinshOrder":
            return getNotfinshOrder(p);
        case "cancelOrder":
            return cancelOrder(p);
        case "driverReach":
            return driverReach(p);
        case "finshOrder":
            return finshOrder(p);
        case "getOrder":
            return getOrder(p);
        case "getDriverPoint":
            return getDriverPoint(p);
        default:
            return null;
        }
    }

    /** The update package named by the version record, made from that record. */
    byte[] file(String path) {
        JsonObject version = data.getAsJsonObject("version");
        if (!path.equals(version.get("clientUrl").getAsString())) {
            return null;
        }
        return ("bangni driver " + version.get("versionName").getAsString() + " (" + version.get("versionCode").getAsString() + ")")
                .getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject checkPunchCard(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null) {
            return refuse("司机不存在");
        }
        JsonObject reply = head(OK, "成功");
        // The app reads Isonline "0" as on duty and "1" as off duty.
        reply.addProperty("Isonline", "1".equals(str(driver, "OnDuty")) ? "0" : "1");
        return reply;
    }

    private JsonObject punchCard(Map<String, String> p, boolean up) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null) {
            return refuse("司机不存在");
        }
        if (up && Double.parseDouble(str(driver, "Blance")) <= 0) {
            JsonObject reply = refuse("余额不足，请充值");
            reply.addProperty("StartWorkTime", "");
            reply.addProperty("EndWorkTime", "");
            return reply;
        }
        driver.addProperty("OnDuty", up ? "1" : "0");
        String now = now();
        driver.addProperty(up ? "StartWorkTime" : "EndWorkTime", now);
        JsonObject reply = head(OK, "成功");
        reply.addProperty("StartWorkTime", str(driver, "StartWorkTime"));
        reply.addProperty("EndWorkTime", str(driver, "EndWorkTime"));
        return reply;
    }

    private JsonObject getSystemMsg(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : table("messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            boolean read = message.has("ReadBy") && message.getAsJsonArray("ReadBy").contains(new JsonPrimitive(p.get("driverID")));
            message.remove("ReadBy");
            message.addProperty("Ispush", read ? "1" : "0");
            all.add(message);
        }
        all.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
        JsonObject reply = page(all, p.get("pageIndex"), p.get("pageSize"));
        reply.addProperty("RobOrderCount", String.valueOf(count(null, WAITING)));
        return reply;
    }

    private JsonObject phoneVersionDriver(Map<String, String> p) {
        JsonObject version = data.getAsJsonObject("version");
        JsonObject config = data.getAsJsonObject("config");
        boolean newer = Integer.parseInt(version.get("versionCode").getAsString()) > Integer.parseInt(p.get("versionCode"));
        JsonObject reply;
        if (newer) {
            JsonObject record = version.deepCopy();
            record.addProperty("clientUrl", base + version.get("clientUrl").getAsString());
            reply = reply(List.of(record));
        } else {
            reply = reply(List.of());
            reply.addProperty("respMessage", "最新客户端版本,不需升级");
        }
        for (String key : new String[] { "PhoneCalls", "isReportNote", "drivercalcelorder" }) {
            reply.add(key, config.get(key));
        }
        return reply;
    }

    private JsonObject getPrice(Map<String, String> p) {
        JsonObject reply = reply(copies(table("prices")));
        reply.add("WaitPrice", table("waitPrices").deepCopy());
        return reply;
    }

    private JsonObject uploadDriverPosition(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null) {
            return refuse("司机不存在");
        }
        driver.addProperty("Longitude", degrees(p.get("longitude")));
        driver.addProperty("Latitude", degrees(p.get("latitude")));
        driver.addProperty("PositionTime", now());
        return head(OK, "成功");
    }

    private JsonObject getNotice(Map<String, String> p) {
        String driver = p.get("driverID");
        JsonObject reply = head(OK, "成功");
        reply.addProperty("RobOrderCount", String.valueOf(count(null, WAITING)));
        reply.addProperty("HistoryOrderCount", String.valueOf(count(driver, FINISHED)));
        reply.addProperty("NotFinishOrderCount", String.valueOf(count(driver, GRABBED, REACHED, "2")));
        return reply;
    }

    private JsonObject createOrderTo(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null || p.get("phoneNumber") == null || p.get("phoneNumber").isEmpty()) {
            return refuse("参数错误");
        }
        JsonObject order = newOrder(driver, p.get("phoneNumber"), "", "", "0", "来电订单");
        return reply(List.of(order.deepCopy()));
    }

    private JsonObject getwaitOrder(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject order : orders(null, WAITING)) {
            JsonObject view = view(order);
            if (driver != null && driver.has("Latitude") && !str(order, "StartLatitude").isEmpty()) {
                view.addProperty("Mileage", String.format(Locale.US, "%.1f", km(num(driver, "Latitude"), num(driver, "Longitude"), num(order, "StartLatitude"), num(order, "StartLongitude"))));
            }
            waiting.add(view);
        }
        return page(waiting, p.getOrDefault("pageIndex", "0"), p.getOrDefault("pageSize", "15"));
    }

    private JsonObject robOrder(Map<String, String> p) {
        JsonObject order = find("orders", "OrderNumber", p.get("OrderNumber"));
        JsonObject driver = find("drivers", "DriverID", p.get("DriverID"));
        if (order == null || driver == null) {
            return refuse("订单不存在");
        }
        if (!WAITING.equals(str(order, "Orderstatus"))) {
            return refuse("该订单已被抢");
        }
        order.addProperty("DriverID", str(driver, "DriverID"));
        order.addProperty("DriverPhoneNumber", str(driver, "PhoneNumber"));
        order.addProperty("Orderstatus", GRABBED);
        return reply(List.of(view(order)));
    }

    private JsonObject getNotfinshOrder(Map<String, String> p) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject order : orders(p.get("driverID"), "2", GRABBED, REACHED)) {
            views.add(view(order));
        }
        return page(views, p.get("pageIndex"), p.get("pageSize"));
    }

    private JsonObject cancelOrder(Map<String, String> p) {
        JsonObject order = find("orders", "OrderNumber", p.get("OrderNumber"));
        if (order == null) {
            return refuse("订单不存在");
        }
        if (!Arrays.asList(WAITING, "2", GRABBED, REACHED).contains(str(order, "Orderstatus"))) {
            return refuse("该订单不能取消");
        }
        order.addProperty("Orderstatus", CANCELLING);
        order.addProperty("CancelReason", p.getOrDefault("cancelReason", ""));
        return head(OK, "成功");
    }

    private JsonObject driverReach(Map<String, String> p) {
        JsonObject order = find("orders", "OrderNumber", p.get("OrderNumber"));
        if (order == null || !Arrays.asList("2", GRABBED, REACHED).contains(str(order, "Orderstatus"))) {
            return refuse("订单状态错误");
        }
        JsonObject driver = find("drivers", "DriverID", str(order, "DriverID"));
        order.addProperty("Orderstatus", REACHED);
        order.addProperty("ReachTime", now());
        order.addProperty("ReachLongitude", degrees(p.get("longitude")));
        order.addProperty("ReachLatitude", degrees(p.get("latitude")));
        List<JsonObject> prices = new ArrayList<>();
        for (JsonElement e : table("prices")) {
            if (str(e.getAsJsonObject(), "OrderType").equals(str(order, "OrderType"))) {
                prices.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject reply = reply(prices);
        reply.addProperty("blance", str(driver, "Blance"));
        reply.add("WaitPrice", table("waitPrices").deepCopy());
        JsonArray coupons = new JsonArray();
        for (JsonElement e : table("coupons")) {
            if (str(e.getAsJsonObject(), "UserPhoneNumber").equals(str(order, "UserPhoneNumber"))) {
                coupons.add(e.getAsJsonObject().deepCopy());
            }
        }
        reply.add("UserConpon", coupons);
        return reply;
    }

    private JsonObject createOrder(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null || p.get("phoneNumber") == null || p.get("phoneNumber").isEmpty()) {
            return refuse("请输入客户电话");
        }
        JsonObject order = newOrder(driver, p.get("phoneNumber"), p.get("UserName"), p.get("address"), p.get("orderType"), "电话下单");
        order.addProperty("UserDate", p.get("userDate"));
        return reply(List.of(view(order)));
    }

    private JsonObject finshOrder(Map<String, String> p) {
        JsonObject order = find("orders", "OrderNumber", p.get("OrderNumber"));
        if (order == null || !Arrays.asList(GRABBED, REACHED).contains(str(order, "Orderstatus"))) {
            return refuse("订单状态错误");
        }
        for (String key : new String[] { "StartDate", "EndDate", "Mileage", "WaitTime", "Waitpice", "StartPrice", "Money" }) {
            order.addProperty(key, p.getOrDefault(key, ""));
        }
        order.addProperty("Orderprice", p.get("Orderprice"));
        order.addProperty("PayTypeID", p.getOrDefault("PayTypeID", ""));
        order.addProperty("EndLongitude", p.get("EndLongitude"));
        order.addProperty("EndLatitude", p.get("EndLatitude"));
        order.addProperty("EndAddress", String.format(Locale.US, "北纬%.6f 东经%.6f",
                Double.parseDouble(p.get("EndLatitude")), Double.parseDouble(p.get("EndLongitude"))));
        JsonObject coupon = find("coupons", "CouponNumber", p.get("CouponNumber"));
        order.addProperty("CouponNumber", coupon == null ? "" : str(coupon, "CouponNumber"));
        order.addProperty("CouponPrice", coupon == null ? "0" : str(coupon, "CouponFee"));
        if (coupon != null) {
            table("coupons").remove(coupon);
        }
        order.addProperty("UsedTime", String.valueOf(minutes(str(order, "StartDate"), str(order, "EndDate"))));
        order.addProperty("Orderstatus", FINISHED);
        order.addProperty("Reported", "0");
        JsonObject income = new JsonObject();
        income.addProperty("DriverID", str(order, "DriverID"));
        income.addProperty("RevenueID", "R" + (table("revenues").size() + 1));
        income.addProperty("OrderNumber", str(order, "OrderNumber"));
        income.addProperty("CreateDate", str(order, "EndDate"));
        income.addProperty("RevenuePrice", str(order, "Orderprice"));
        income.addProperty("PayPrice", "0");
        table("revenues").add(income);
        return reply(List.of(view(order)));
    }

    private JsonObject reports(Map<String, String> p, String reported) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders(p.get("driverID"), FINISHED)) {
            if (reported.equals(str(order, "Reported"))) {
                list.add(0, view(order));
            }
        }
        return page(list, p.get("pageIndex"), p.get("pageSize"));
    }

    private JsonObject reportOrder(Map<String, String> p) {
        JsonObject order = find("orders", "OrderNumber", p.get("OrderNumber"));
        if (order == null || !FINISHED.equals(str(order, "Orderstatus")) || !"0".equals(str(order, "Reported"))) {
            return refuse("该订单不能报单");
        }
        order.addProperty("Reported", "1");
        order.addProperty("UserName", p.get("UserName"));
        order.addProperty("UserPhoneNumber", p.get("PhoneNumber"));
        order.addProperty("CarNumber", p.get("CarNumber"));
        order.addProperty("Money", p.get("Orderprice"));
        order.addProperty("Note", p.get("Memo"));
        order.addProperty("BaoNumber", p.get("BaoNumber"));
        return reply(List.of(view(order)));
    }

    private JsonObject getOrder(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders(p.get("driverID"), FINISHED)) {
            JsonObject view = view(order);
            view.addProperty("ReportName", "1".equals(str(order, "Reported")) ? "已报单" : "未报单");
            view.addProperty("UsedTime", String.valueOf(minutes(str(order, "StartDate"), str(order, "EndDate"))));
            list.add(0, view);
        }
        return page(list, p.get("pageIndex"), p.get("pageSize"));
    }

    private JsonObject getRevenue(Map<String, String> p) {
        JsonObject driver = find("drivers", "DriverID", p.get("driverID"));
        if (driver == null) {
            return refuse("司机不存在");
        }
        String today = now().substring(0, 10);
        double day = 0;
        double month = 0;
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : table("revenues")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "DriverID").equals(p.get("driverID"))) {
                JsonObject row = record.deepCopy();
                row.addProperty("Name", str(driver, "Name"));
                records.add(0, row);
                double income = Double.parseDouble(str(record, "RevenuePrice"));
                day += str(record, "CreateDate").startsWith(today) ? income : 0;
                month += str(record, "CreateDate").startsWith(today.substring(0, 7)) ? income : 0;
            }
        }
        JsonObject reply = page(records, p.get("pageIndex"), p.get("pageSize"));
        reply.addProperty("Blance", str(driver, "Blance"));
        reply.addProperty("DriverInFeeDay", money(day));
        reply.addProperty("DriverInFeeMonth", money(month));
        return reply;
    }

    private JsonObject systemMsgRead(Map<String, String> p) {
        JsonObject message = find("messages", "SystemMsgID", p.get("systemMsgID"));
        if (message == null) {
            return refuse("消息不存在");
        }
        if (!message.has("ReadBy")) {
            message.add("ReadBy", new JsonArray());
        }
        message.getAsJsonArray("ReadBy").add(p.get("driverID"));
        return head(OK, "成功");
    }

    private JsonObject updatePassWord(Map<String, String> p) {
        JsonObject driver = find("drivers", "LoginName", p.get("loginName"));
        if (driver == null || !str(driver, "PassWord").equals(p.get("passWord"))) {
            return refuse("原密码错误");
        }
        driver.addProperty("PassWord", p.get("newPassword"));
        return reply(List.of(record(driver)));
    }

    private JsonObject getDriverPoint(Map<String, String> p) {
        double latitude = Double.parseDouble(degrees(p.get("latitude")));
        double longitude = Double.parseDouble(degrees(p.get("longitude")));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : table("drivers")) {
            JsonObject driver = e.getAsJsonObject();
            if (!driver.has("Latitude")) {
                continue;
            }
            double km = km(latitude, longitude, num(driver, "Latitude"), num(driver, "Longitude"));
            if (km <= NEAR_KM) {
                JsonObject row = new JsonObject();
                for (String key : new String[] { "DriverID", "Name", "Longitude", "Latitude", "DriverNumber", "Photos", "PhoneNumber" }) {
                    row.addProperty(key, str(driver, key));
                }
                row.addProperty("distance", String.format(Locale.US, "%.2f", km));
                row.addProperty("Status", count(str(driver, "DriverID"), "2", GRABBED, REACHED) > 0 ? "2" : "1");
                row.addProperty("Address", String.format(Locale.US, "北纬%s 东经%s", str(driver, "Latitude"), str(driver, "Longitude")));
                near.add(row);
            }
        }
        near.sort((a, b) -> Double.compare(Double.parseDouble(str(a, "distance")), Double.parseDouble(str(b, "distance"))));
        return reply(near);
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    static long minutes(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The driver's (null: no driver's) orders in the statuses, oldest first. */
    List<JsonObject> orders(String driver, String... statuses) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ((driver == null ? str(o, "DriverID").isEmpty() : driver.equals(str(o, "DriverID")))
                    && Arrays.asList(statuses).contains(str(o, "Orderstatus"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** An order as the app reads it: every field its parsers ask for, with its status name. */
    static JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        for (String key : ORDER_KEYS) {
            if (!view.has(key)) {
                view.addProperty(key, "");
            }
        }
        view.addProperty("statusName", STATUS_NAMES.getOrDefault(str(order, "Orderstatus"), ""));
        if (!order.has("Note")) {
            view.addProperty("Note", str(order, "Remarks"));
        }
        return view;
    }

    /** Great-circle distance in km between two points given in degrees. */
    static double km(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A new order of this driver's, grabbed by him; the caller fills in the rest. */
    public JsonObject newOrder(JsonObject driver, String phone, String name, String address, String type, String remarks) {
        JsonObject order = new JsonObject();
        String now = now();
        order.addProperty("OrderNumber", "BN" + now.replaceAll("\\D", "") + (table("orders").size() + 1));
        order.addProperty("DriverID", str(driver, "DriverID"));
        order.addProperty("DriverPhoneNumber", str(driver, "PhoneNumber"));
        order.addProperty("UserPhoneNumber", phone);
        order.addProperty("UserName", name);
        order.addProperty("StartLongitude", str(driver, "Longitude"));
        order.addProperty("StartLatitude", str(driver, "Latitude"));
        order.addProperty("StartAddress", address);
        order.addProperty("EndAddress", "");
        order.addProperty("StartDate", now);
        order.addProperty("UserDate", now);
        order.addProperty("EndDate", "");
        order.addProperty("Orderstatus", GRABBED);
        order.addProperty("PayType", "现金");
        order.addProperty("OrderType", type);
        order.addProperty("Remarks", remarks);
        order.addProperty("Mileage", "0");
        order.addProperty("CreateDate", now);
        table("orders").add(order);
        return order;
    }

    /** Orders of that driver (null: of no driver) in one of the statuses. */
    public int count(String driver, String... statuses) {
        return orders(driver, statuses).size();
    }

    /** One page (pageIndex from 0) of the records, with sumCount the number of all of them. */
    static JsonObject page(List<JsonObject> all, String pageIndex, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = Math.min(all.size(), Integer.parseInt(pageIndex) * size);
        JsonObject reply = reply(copies(all.subList(from, Math.min(all.size(), from + size))));
        reply.addProperty("sumCount", String.valueOf(all.size()));
        return reply;
    }

    static List<JsonObject> copies(Iterable<? extends JsonElement> records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : records) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    /** A coordinate in degrees, from degrees or millionths of a degree. */
    static String degrees(String value) {
        double v = Double.parseDouble(value);
        return String.valueOf(Math.abs(v) > 360 ? v / 1e6 : v);
    }

    static double num(JsonObject o, String key) {
        return Double.parseDouble(str(o, key));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject driverLogin(Map<String, String> p) {
        JsonObject driver = find("drivers", "LoginName", p.get("loginName"));
        List<JsonObject> found = new ArrayList<>();
        if (driver != null && str(driver, "PassWord").equals(p.get("passWord"))) {
            found.add(record(driver));
        }
        return reply(found);
    }

    /** A driver's record as the app receives it: without the password. */
    private static JsonObject record(JsonObject driver) {
        JsonObject record = driver.deepCopy();
        record.remove("PassWord");
        return record;
    }

    public JsonObject find(String table, String key, String value) {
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

    static JsonObject head(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1.0");
        reply.addProperty("charset", "UTF-8");
        reply.addProperty("respCode", code);
        reply.addProperty("respMessage", message);
        reply.addProperty("sign", "");
        return reply;
    }
}

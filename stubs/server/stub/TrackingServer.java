/*
 * Stand-in for the tracking server that the app reaches through entity.cJSON: a small HTTP server
 * on 127.0.0.1, port 80 (cJSON's port), serving the users, devices, commands, track points, events
 * and report rows of stubs/server/data.json. A time in that file is a day offset ("day", 0 being
 * today) with a time of day, so the demo data is always recent. A device with "live" states moves
 * one state on at each device-list request of a session, and the events of the states it reaches
 * go to that session once.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class TrackingServer {

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ASKED_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    private static final String[] TIME_KEYS = {"minTime", "maxTime", "datecreate_beg", "datecreate_end"};
    /** The report each function number asks for: its rows in data.json and its key in the reply. */
    private static final Map<String, String[]> REPORTS = Map.of(
            "4", new String[]{"trips", "trips"}, "5", new String[]{"stopplaces", "stopplaces"},
            "6", new String[]{"parking", "parking"}, "7", new String[]{"motohour", "motohour"},
            "9", new String[]{"speeds", "speeds"}, "13", new String[]{"violations", "speeds"});

    private static final Set<String> SESSION_PATHS = Set.of("/API/ajax_getObject.php",
            "/API/ajax_sendCommand.php", "/API/ajax_getTrack.php", "/API/ajax_getReport.php");

    private static HttpServer server;

    private final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();

    private static final class Session {
        final JsonObject user;
        int polls;
        final Set<String> sentEvents = new HashSet<>();

        Session(JsonObject user) {
            this.user = user;
        }
    }

    private TrackingServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once for this process, with the data of stubs/server/data.json. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader("stubs/server/data.json", StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        TrackingServer tracking = new TrackingServer(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", tracking::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject json;
        try {
            json = answer(exchange.getRequestURI().getPath(), parameters(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            json = reply("9", "Неверный запрос: " + e.getMessage());
        }
        byte[] body = (json == null ? "Not found" : json.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private synchronized JsonObject answer(String path, Map<String, String> asked) {
        if (path.equals("/queryXML.php")) {
            return login(asked.get("login"), asked.get("password"));
        }
        if (!SESSION_PATHS.contains(path)) {
            return null;
        }
        Session session = sessions.get(asked.get("session"));
        if (session == null) {
            return reply("2", "Сессия не найдена, войдите снова");
        }
        if (path.equals("/API/ajax_getObject.php")) {
            return devices(session);
        }
        JsonObject device = device(Integer.parseInt(asked.get("iddevice")));
        if (device == null || !ownDevice(session, device)) {
            return reply("3", "Устройство недоступно");
        }
        if (path.equals("/API/ajax_sendCommand.php")) {
            return command(device, Integer.parseInt(asked.get("idcommand")));
        }
        LocalDateTime from = LocalDateTime.parse(asked.get("from"), ASKED_TIME);
        LocalDateTime to = LocalDateTime.parse(asked.get("to"), ASKED_TIME);
        if (path.equals("/API/ajax_getTrack.php")) {
            return track(device, from, to);
        }
        return report(device, asked, from, to);
    }

    private JsonObject login(String login, String password) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("login").getAsString().equals(login) && u.get("password").getAsString().equals(password)) {
                String id = UUID.randomUUID().toString().replace("-", "");
                sessions.put(id, new Session(u));
                JsonObject json = reply("0", "Добро пожаловать, " + login);
                json.addProperty("session", id);
                return json;
            }
        }
        return reply("1", "Неверный логин или пароль");
    }

    /** The session's own devices in their present state, with the events not yet sent to it. */
    private JsonObject devices(Session session) {
        int poll = session.polls++;
        JsonArray devices = new JsonArray();
        JsonArray events = new JsonArray();
        for (JsonElement id : session.user.getAsJsonArray("devices")) {
            JsonObject device = device(id.getAsInt());
            JsonObject state = new JsonObject();
            for (String key : new String[]{"id", "name", "motovoltage", "kor_tehnic_km", "textfuel",
                    "latitude", "longitude", "speed", "rotate", "voltage"}) {
                if (device.has(key)) {
                    state.add(key, device.get(key));
                }
            }
            JsonArray commands = new JsonArray();
            for (JsonElement name : device.getAsJsonArray("commands")) {
                JsonObject command = new JsonObject();
                command.add("name", name);
                commands.add(command);
            }
            state.add("commands", commands);
            if (device.has("live")) {
                JsonArray live = device.getAsJsonArray("live");
                int index = poll % live.size();
                JsonObject sample = live.get(index).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : sample.entrySet()) {
                    if (!entry.getKey().equals("event")) {
                        state.add(entry.getKey(), entry.getValue());
                    }
                }
                state.addProperty("datelastconnection", LocalDateTime.now().format(SERVER_TIME));
                if (sample.has("event") && session.sentEvents.add(device.get("id") + ":" + index)) {
                    JsonObject event = new JsonObject();
                    event.add("device", device.get("name"));
                    event.add("event", sample.get("event"));
                    events.add(event);
                }
            } else {
                JsonObject last = device.getAsJsonObject("lastconnection");
                state.addProperty("datelastconnection", time(last.get("day").getAsInt(), last.get("time").getAsString()));
            }
            state.addProperty("balloon", "<b>" + state.get("name").getAsString() + "</b><br>Скорость: "
                    + state.get("speed").getAsInt() + " км/ч<br>" + state.get("datelastconnection").getAsString());
            devices.add(state);
        }
        JsonObject json = reply("0", "Нет ошибок");
        json.add("devices", devices);
        json.add("listEvent", events);
        return json;
    }

    private static JsonObject command(JsonObject device, int number) {
        JsonArray commands = device.getAsJsonArray("commands");
        if (number < 1 || number > commands.size() || commands.get(number - 1).getAsString().isBlank()) {
            return reply("4", "Команда не найдена");
        }
        return reply("0", "Команда «" + commands.get(number - 1).getAsString() + "» принята");
    }

    /** The device's points inside the period, in time order; an empty track where there are none. */
    private static JsonObject track(JsonObject device, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement element : device.getAsJsonArray("track")) {
            JsonArray p = element.getAsJsonArray();
            String time = time(p.get(0).getAsInt(), p.get(1).getAsString());
            if (inside(time, from, to)) {
                JsonObject point = new JsonObject();
                point.addProperty("datetime", time);
                point.add("latitude", p.get(2));
                point.add("longitude", p.get(3));
                point.add("direct", p.get(4));
                points.add(point);
            }
        }
        points.sort((a, b) -> a.get("datetime").getAsString().compareTo(b.get("datetime").getAsString()));
        JsonArray track = new JsonArray();
        points.forEach(track::add);
        JsonObject json = reply("0", "Нет ошибок");
        json.add("track", track);
        return json;
    }

    private static JsonObject report(JsonObject device, Map<String, String> asked, LocalDateTime from, LocalDateTime to) {
        String function = asked.get("report");
        JsonObject json = reply("0", "Нет ошибок");
        if (function.equals("8")) {
            JsonObject stat = statistics(device, from, to);
            if (stat == null) {
                return reply("5", "Нет данных за выбранный период");
            }
            json.add("stat", stat);
            return json;
        }
        String[] report = REPORTS.get(function);
        if (report == null) {
            return reply("6", "Неизвестный отчёт");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : rows(device, report[0], from, to)) {
            boolean kept = (!asked.containsKey("typemoto") || !row.has("type")
                    || row.get("type").getAsString().equals(asked.get("typemoto")))
                    && (!asked.containsKey("speed") || !row.has("speed")
                    || row.get("speed").getAsInt() > Integer.parseInt(asked.get("speed")));
            if (kept) {
                row.add("devicename", device.get("name"));
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return reply("5", "Нет данных за выбранный период");
        }
        json.add(report[1], rows);
        return json;
    }

    /** Sums up the device's trips, stops, parkings and motor hours in the period; null if none. */
    private static JsonObject statistics(JsonObject device, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> trips = rows(device, "trips", from, to);
        List<JsonObject> stops = rows(device, "stopplaces", from, to);
        List<JsonObject> parkings = rows(device, "parking", from, to);
        List<JsonObject> motohours = rows(device, "motohour", from, to);
        if (trips.isEmpty() && stops.isEmpty() && parkings.isEmpty() && motohours.isEmpty()) {
            return null;
        }
        long length = 0, timeMotion = 0;
        double maxSpeed = 0;
        for (JsonObject trip : trips) {
            length += trip.get("length").getAsLong();
            timeMotion += trip.get("timeMotion").getAsLong();
            maxSpeed = Math.max(maxSpeed, trip.get("maxspeed").getAsDouble());
        }
        JsonObject stat = new JsonObject();
        stat.add("name", device.get("name"));
        stat.addProperty("length", length);
        stat.addProperty("maxspeed", String.valueOf(Math.round(maxSpeed)));
        stat.addProperty("avgspeed", String.valueOf(timeMotion == 0 ? 0 : Math.round(length * 3.6 / timeMotion)));
        stat.addProperty("timeMotion", timeMotion);
        stat.addProperty("timeParking", sum(parkings, "timeMotion"));
        stat.addProperty("timeStopplaces", sum(stops, "timeMotion"));
        stat.addProperty("countParking", parkings.size());
        stat.addProperty("countStopplace", stops.size());
        stat.addProperty("motoHour", sum(motohours, "timeMotion") + sum(motohours, "timeStop"));
        return stat;
    }

    private static double sum(List<JsonObject> rows, String key) {
        double sum = 0;
        for (JsonObject row : rows) {
            sum += row.get(key).getAsDouble();
        }
        return sum;
    }

    /** The device's rows of one report that start inside the period, with their times made whole. */
    private static List<JsonObject> rows(JsonObject device, String name, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject reports = device.getAsJsonObject("reports");
        if (reports == null || !reports.has(name)) {
            return result;
        }
        for (JsonElement element : reports.getAsJsonArray(name)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            int day = row.remove("day").getAsInt();
            String start = null;
            for (String key : TIME_KEYS) {
                if (row.has(key)) {
                    row.addProperty(key, time(day, row.get(key).getAsString()));
                    start = start == null ? row.get(key).getAsString() : start;
                }
            }
            if (inside(start, from, to)) {
                result.add(row);
            }
        }
        return result;
    }

    private JsonObject device(int id) {
        for (JsonElement device : data.getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("id").getAsInt() == id) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean ownDevice(Session session, JsonObject device) {
        return session.user.getAsJsonArray("devices").contains(device.get("id"));
    }

    private static String time(int daysAgo, String timeOfDay) {
        return LocalDate.now().minusDays(daysAgo) + " " + timeOfDay;
    }

    private static boolean inside(String time, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = LocalDateTime.parse(time, SERVER_TIME);
        return !t.isBefore(from) && !t.isAfter(to);
    }

    private static JsonObject reply(String result, String description) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        json.addProperty("description", description);
        return json;
    }
}

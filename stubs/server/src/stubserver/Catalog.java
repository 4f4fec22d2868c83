package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.util.*;

/**
 * Part of the stand-in replacement of the booking server (tests and local runs): the data file
 * (stubs/server/data.json), the hotel records built from it in the shapes the app reads, and the
 * nightly prices (weekend and peak raises).
 */
final class Catalog {
    final JSONObject data, settings;
    final List<JSONObject> cities, hotels;
    private final JSONObject defaults;
    private final Map<String, JSONObject> cityByKey = new HashMap<>();
    private final Map<Integer, JSONObject> hotelById = new HashMap<>(), roomById = new HashMap<>(), hotelOfRoom = new HashMap<>();

    Catalog(String json) throws JSONException {
        data = new JSONObject(json);
        settings = data.getJSONObject("settings");
        defaults = data.getJSONObject("defaults");
        cities = list(data.getJSONArray("cities"));
        hotels = list(data.getJSONArray("hotels"));
        for (JSONObject c : cities) {
            cityByKey.put(key(c.getString("name")), c);
            cityByKey.put(key(c.getString("nameFa")), c);
            for (Object alias : list(c.optJSONArray("aliases"))) cityByKey.put(key(alias.toString()), c);
        }
        JSONObject types = data.getJSONObject("roomTypes");
        for (JSONObject h : hotels) {
            hotelById.put(h.getInt("id"), h);
            for (JSONObject r : rooms(h)) { // a room takes what it does not set from its type
                JSONObject t = types.getJSONObject(r.getString("type"));
                for (String f : new String[]{"nameFa", "beds", "extra", "image", "description"})
                    if (!r.has(f)) r.put(f, t.get(f));
                roomById.put(r.getInt("id"), r);
                hotelOfRoom.put(r.getInt("id"), h);
            }
        }
    }

    /** {k1: v1, k2: v2, ...}; a null value leaves its key out. */
    static JSONObject o(Object... kv) {
        return with(new JSONObject(), kv);
    }

    /** Puts the keys and values into j. */
    static JSONObject with(JSONObject j, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(JSONArray a) {
        List<T> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add((T) a.opt(i));
        return l;
    }

    static List<JSONObject> objects(JSONArray a) {
        return list(a);
    }

    static String key(String s) {
        return s == null ? "" : s.replace(" ", "").replace("-", "").toLowerCase(Locale.ROOT);
    }

    JSONObject city(String name) {
        JSONObject c = cityByKey.get(key(name));
        if (c == null) throw new ApiError("شهری با این نام پیدا نشد");
        return c;
    }

    JSONObject cityOf(JSONObject h) {
        return cityByKey.get(key(h.optString("city")));
    }

    List<JSONObject> hotelsIn(JSONObject city) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject h : hotels) if (cityOf(h) == city) l.add(h);
        return l;
    }

    JSONObject hotel(long id) {
        return hotelById.get((int) id);
    }

    JSONObject room(int id) {
        return roomById.get(id);
    }

    JSONObject hotelOfRoom(int roomId) {
        return hotelOfRoom.get(roomId);
    }

    static List<JSONObject> rooms(JSONObject h) {
        return list(h.optJSONArray("rooms"));
    }

    /** A hotel's own value, else the data file's default. */
    String str(JSONObject h, String key) {
        return h.has(key) ? h.optString(key) : defaults.optString(key, "");
    }

    boolean flag(JSONObject h, String key) {
        return h.has(key) ? h.optBoolean(key) : defaults.optBoolean(key);
    }

    static boolean sellable(JSONObject room) {
        return !room.optBoolean("closed") && room.optLong("sales") > 0;
    }

    /** The data file marks this night of the room ("MM-DD" in "full") as fully booked. */
    static boolean fullByData(JSONObject room, long day) {
        return list(room.optJSONArray("full")).contains(Jalali.monthDay(day));
    }

    /** {board, sales, extra person} of one night: board and sales raised on Thursday and Friday nights and in peaks; the extra person's price is one rate for every night, as the reservation form charges it. */
    long[] nightPrice(JSONObject room, long day) {
        DayOfWeek w = Jalali.dayOfWeek(day);
        int raise = w == DayOfWeek.THURSDAY || w == DayOfWeek.FRIDAY ? settings.optInt("weekendRaisePercent") : 0;
        String md = Jalali.monthDay(day);
        for (JSONObject p : objects(settings.optJSONArray("peaks")))
            if (md.compareTo(p.optString("from")) >= 0 && md.compareTo(p.optString("to")) <= 0) raise += p.optInt("raisePercent");
        long[] r = {room.optLong("board"), room.optLong("sales"), room.optLong("extraPrice")};
        for (int i = 0; i < 2; i++) r[i] = r[i] * (100 + raise) / 100 / 1000 * 1000;
        return r;
    }

    /** Largest percent off (board against sales) among the hotel's rooms; "" when none. */
    String discount(JSONObject h) {
        long best = 0;
        for (JSONObject r : rooms(h))
            if (sellable(r) && r.optLong("board") > 0)
                best = Math.max(best, Math.round((r.optLong("board") - r.optLong("sales")) * 100.0 / r.optLong("board")));
        return best == 0 ? "" : String.valueOf(best);
    }

    /** Averages of the comments' rates [price, facility, room, position]: {those four, overall}; zeros without comments. */
    double[] rating(JSONObject h) {
        double[] sum = new double[5];
        List<JSONObject> cs = list(h.optJSONArray("comments"));
        for (JSONObject c : cs)
            for (int k = 0; k < 4; k++) {
                sum[k] += c.optJSONArray("rate").optDouble(k);
                sum[4] += c.optJSONArray("rate").optDouble(k) / 4;
            }
        for (int k = 0; k < 5; k++) sum[k] = cs.isEmpty() ? 0 : Math.round(sum[k] / cs.size() * 10) / 10.0;
        return sum;
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String image(String base, String rel) {
        return base + "app/public/new_images/600x460/" + rel;
    }

    /** The list record of a hotel (city lists, sort, filter, search, groups, favourites, best hotels, maps). */
    JSONObject card(JSONObject h, String base, long price) {
        JSONObject c = cityOf(h);
        String img = image(base, h.optJSONArray("images").optString(0)), p = price < 0 ? "" : String.valueOf(price);
        return o("id", String.valueOf(h.optInt("id")), "name", h.optString("name"), "nameFa", h.optString("nameFa"),
                "category", str(h, "category"), "cityName", c.optString("name"), "cityNameFa", c.optString("nameFa"),
                "images", img, "image", img, "star", String.valueOf(h.optInt("stars")), "address", h.optString("address"),
                "discount", discount(h), "price", p, "minPrice", p, "sort", "1", "rate", num(rating(h)[4]),
                "latitude", String.valueOf(h.optDouble("lat")), "longitude", String.valueOf(h.optDouble("lon")));
    }

    private static JSONObject item(String key, String name, String value) {
        return o("key", key, "name", name, "value", value);
    }

    /** The detail record of a hotel (detail page, its about/options/comments tabs, rooms and reservation screens). */
    JSONObject detail(JSONObject h, String base) {
        JSONObject c = cityOf(h), names = data.optJSONObject("optionNames"), travelNames = data.optJSONObject("travelTypes");
        int count = 0, beds = 0;
        JSONArray rooms = new JSONArray(), options = new JSONArray(), missing = new JSONArray(), comments = new JSONArray();
        for (JSONObject r : rooms(h)) {
            count += r.optInt("count");
            beds += r.optInt("count") * r.optInt("beds");
            rooms.put(o("id", r.optInt("id"), "nameFa", r.optString("nameFa"), "description", r.optString("description"),
                    "image", r.optString("image"), "beds", "" + r.optInt("beds"), "extraPersons", "" + r.optInt("extra"),
                    "persons", "" + (r.optInt("beds") + r.optInt("extra"))));
        }
        JSONArray moreInfo = new JSONArray();
        String[][] info = {{"floor", "floors"}, {"opening", "opened"}, {"view", "view"}, {"labby", "lobby"}, {"traffic", "traffic"}};
        for (String[] i : info) moreInfo.put(o("key", i[0], "description", str(h, i[1])));
        moreInfo.put(o("key", "bed", "description", String.valueOf(beds)));
        JSONArray rules = new JSONArray().put(o("key", "roomDeliveryTime", "description", str(h, "checkIn")))
                .put(o("key", "dischargeRoomTime", "description", str(h, "checkOut")))
                .put(o("key", "guestRate", "value", new JSONArray().put(item("foreign", "میهمان خارجی", str(h, "foreignRate")))
                        .put(item("arab", "میهمان عرب زبان", str(h, "arabRate")))))
                .put(o("key", "childrenInhabitancyCost", "value", new JSONArray().put(item("free", "رایگان", str(h, "childFree")))))
                .put(o("key", "cancellationRules", "description", data.optJSONObject("rules").optString("cancellation")));
        List<Object> has = list(h.optJSONArray("options"));
        for (Iterator<String> it = names.keys(); it.hasNext(); ) { // the catalogue of options, split in offered and not
            String k = it.next();
            JSONArray v = new JSONArray();
            if (k.equals("parking")) v.put(item("capacity", "ظرفیت", str(h, "parking")));
            if (k.equals("pool")) v.put(item("amount", "سانس", str(h, "pool")));
            if (k.equals("internetInLobby")) v.put(item("free", flag(h, "internetFree") ? "رایگان" : "غیر رایگان", flag(h, "internetFree") ? "1" : "0"));
            (has.contains(k) ? options : missing).put(o("key", k, "name", names.optString(k), "value", v));
        }
        String capacity = has.contains("restaurant") && !str(h, "restaurant").isEmpty() ? str(h, "restaurant") : "ندارد";
        JSONObject travel = new JSONObject();
        int[] perType = new int[5];
        for (JSONObject m : objects(h.optJSONArray("comments"))) {
            int t = Math.max(1, Math.min(4, m.optInt("travel", 1)));
            perType[t]++;
            String[] date = m.optString("date").split("/");
            JSONArray r = m.optJSONArray("rate");
            comments.put(o("passengerName", m.optString("by"), "year", date[0], "month", date[1], "day", date[2],
                    "positive", m.optString("pos"), "negative", m.optString("neg"), "travelType", travelNames.optString("" + t),
                    "type", m.has("type") ? m.optString("type") : str(h, "commenterType"),
                    "rate", num(Math.round((r.optDouble(0) + r.optDouble(1) + r.optDouble(2) + r.optDouble(3)) * 2.5) / 10.0)));
        }
        for (int t = 1; t <= 4; t++) with(travel, "" + t, o("count", "" + perType[t], "name", travelNames.optString("" + t)));
        double[] rate = rating(h);
        return o("id", h.optInt("id"), "name", h.optString("name"), "nameFa", h.optString("nameFa"), "category", str(h, "category"),
                "cityName", c.optString("name"), "cityNameFa", c.optString("nameFa"), "address", h.optString("address"),
                "star", String.valueOf(h.optInt("stars")), "discount", discount(h), "latitude", String.valueOf(h.optDouble("lat")),
                "longitude", String.valueOf(h.optDouble("lon")), "images", h.optJSONArray("images"),
                "description", h.optString("description"), "numberOfRooms", String.valueOf(count), "breakfast", flag(h, "breakfast"),
                "moreInfo", moreInfo, "rules", rules, "rooms", rooms, "noFacility", o("hotel", missing),
                "options", o("hotelOptions", options, "extraOptions", o("restaurant", new JSONArray().put(o("key", "restaurant",
                        "name", names.optString("restaurant"), "value", new JSONArray().put(item("capacity", "ظرفیت", capacity)))))),
                "comment", o("travelType", travel, "comment", comments, "rating", o("price", num(rate[0]), "facility", num(rate[1]),
                        "room", num(rate[2]), "position", num(rate[3]), "rate", num(rate[4]))));
    }
}

package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

import static stubserver.Catalog.objects;
import static stubserver.Catalog.o;
import static stubserver.Catalog.with;

/**
 * Part of the stand-in replacement of the booking server (tests and local runs): the calls the
 * app makes under /api-v2/{key}/json/{endpoint}, answered from the data file and from the state
 * kept in memory while the server runs (users, SMS codes, favourites, reservations), and the
 * back-office moves of the operator commands.
 */
final class Api {
    /** Reservation statuses the app's status screens switch on, and the Persian labels My Reservations shows for each. */
    static final List<String> STATUSES = Arrays.asList("pendingReservation", "pendingPayment", "waitingReservation",
            "rejectedReservation", "accountingReservation", "completedReservation");
    static final List<String> LABELS = Arrays.asList("در انتظار تأیید", "تأیید شده", "لیست انتظار", "رد شده", "حسابداری", "پرداخت شده");

    static final class User {
        String code, mobile, password, fullName, email, city, address, phone, token;
        final Set<Integer> favourites = new LinkedHashSet<>();
    }

    /** A sign-up or a password recovery between its SMS code and its last step. */
    static final class Signup {
        String id, mobile, code, password;
        boolean recovery, verified;
    }

    static final class Reservation {
        String tracking, guestCode, status, userCode = "", description, name, email, phone, mobile, address, discountCode = "";
        int roomId, nights, extra;
        long day, deadline, reserve, extraPrice, post, discount;
        JSONObject payment;
    }

    private final Catalog cat;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Signup> signups = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Reservation> reservations = new LinkedHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Random random = new Random();
    private int nextId = 5000, nextUser = 100000;

    Api(Catalog cat) {
        this.cat = cat;
        for (JSONObject u : objects(cat.data.optJSONArray("users")))
            newUser(u.optString("mobile"), u.optString("password"), u.optString("fullName"), u.optString("email"),
                    u.optString("city"), u.optString("address"), u.optString("phone"));
    }

    synchronized Object call(String endpoint, Map<String, String> p, String base) {
        switch (endpoint) {
            case "appadminConfig": return adminConfig(base);
            case "appcityHotels": return cityHotels(p, base);
            case "hotelPrice": return hotelPrice(p);
            case "apphotelGroup": return hotelGroup(p, base);
            case "appcityHotelsSort": return sort(p, base);
            case "appfilterHotels": return filter(p, base);
            case "appbookingProcess": return booking(p, base);
            case "appRegister": return register(p);
            case "appforgetPassword": return forgetPassword(p);
            case "applogin": return login(p);
            case "appuserInfo": return userInfo(p);
            case "appeditUserInfo": return editUserInfo(p);
            case "appaddFavorite": return favourite(p, true);
            case "appremoveFavorite": return favourite(p, false);
            case "appuserFavoriteHotels": return favourites(p, base);
            case "appmyReserves": return myReserves(p, base);
            case "appcheckDiscountCode": return checkDiscount(p);
            case "reservationProcess": return reserve(p);
            case "trackingProcess": return tracking(reservation(arg(p, "code")));
            case "appSetReserveDescription": return setDescription(p);
            case "apppaymentByCard": return payByCard(p);
            case "appReserveVerify": return reserveVerify(p);
            case "appcontactUs": return contactUs(p);
            default: throw new ApiError("درخواست نامعتبر: " + endpoint);
        }
    }

    // ---------- helpers ----------

    static String arg(Map<String, String> p, String key) {
        return Jalali.ascii(p.get(key));
    }

    static long num(Map<String, String> p, String key, long def) {
        try {
            return Long.parseLong(arg(p, key).replace(",", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean validMobile(String m) {
        return m.matches("09[0-9]{9}");
    }

    /** The answers whose own "status" and "message" the app reads inside "result". */
    static JSONObject ok(String message, Object... more) {
        return with(o("status", true, "message", message), more);
    }

    static JSONObject no(String message) {
        return o("status", false, "message", message);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder().append(1 + random.nextInt(9));
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    /** Wall-clock time (java.time is not redirected to Robolectric's paused clock). */
    private static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** The SMS gateway stand-in: prints the text and keeps the last code per mobile for /operator/sms. */
    private void sms(String mobile, String code) {
        lastSms.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    private User user(Map<String, String> p) {
        User u = users.get(arg(p, "userCode"));
        if (u == null) throw new ApiError("کاربر پیدا نشد، لطفا دوباره وارد شوید");
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User newUser(String mobile, String password, String name, String email, String city, String address, String phone) {
        User u = new User();
        u.code = String.valueOf(++nextUser);
        u.mobile = mobile;
        u.password = password;
        u.fullName = name;
        u.email = email;
        u.city = city;
        u.address = address;
        u.phone = phone;
        users.put(u.code, u);
        return u;
    }

    private JSONObject hotel(Map<String, String> p, String key) {
        JSONObject h = cat.hotel(num(p, key, -1));
        if (h == null) throw new ApiError("هتل پیدا نشد");
        return h;
    }

    /** Rooms of this kind the reservations held here take on that night (the waiting list and rejected ones take none). */
    private int taken(int roomId, long day) {
        int n = 0;
        for (Reservation r : reservations.values())
            if (r.roomId == roomId && day >= r.day && day < r.day + r.nights
                    && !r.status.equals("rejectedReservation") && !r.status.equals("waitingReservation")) n++;
        return n;
    }

    private boolean free(JSONObject room, long day) {
        return Catalog.sellable(room) && !Catalog.fullByData(room, day) && taken(room.optInt("id"), day) < room.optInt("count");
    }

    /** Lowest nightly sales price of the hotel on that night (only rooms still free if asked); -1 if none. */
    private long price(JSONObject h, long day, boolean freeOnly) {
        long best = -1;
        for (JSONObject r : Catalog.rooms(h))
            if (Catalog.sellable(r) && (!freeOnly || free(r, day))) {
                long s = cat.nightPrice(r, day)[1];
                best = best < 0 ? s : Math.min(best, s);
            }
        return best;
    }

    private JSONArray cards(List<JSONObject> hotels, String base) {
        JSONArray a = new JSONArray();
        for (JSONObject h : hotels) a.put(cat.card(h, base, price(h, Jalali.today(), false)));
        return a;
    }

    private static long day(Map<String, String> p, String key, boolean future) {
        long d = Jalali.parse(arg(p, key));
        if (d < 0) throw new ApiError("تاریخ ورود معتبر نمی باشد");
        if (future && d < Jalali.today() - 1) throw new ApiError("تاریخ ورود گذشته است");
        return d;
    }

    // ---------- catalogue ----------

    private JSONObject adminConfig(String base) {
        JSONObject d = cat.data, b = d.optJSONObject("banners");
        JSONArray slider = new JSONArray(), cities = new JSONArray(), city = new JSONArray(), hotel = new JSONArray();
        for (JSONObject s : objects(d.optJSONArray("slider"))) {
            String link = s.optString("link");
            slider.put(o("banner", Catalog.image(base, s.optString("image")), "title", s.optString("title"),
                    "link", link.isEmpty() || link.contains("://") ? link : base + link));
        }
        for (JSONObject c : cat.cities) {
            int off = 0;
            for (JSONObject h : cat.hotelsIn(c)) off = Math.max(off, cat.discount(h).isEmpty() ? 0 : Integer.parseInt(cat.discount(h)));
            cities.put(o("name", c.optString("name"), "nameFa", c.optString("nameFa"), "hotels", "" + cat.hotelsIn(c).size(), "discount", "" + off));
        }
        List<JSONObject> best = new ArrayList<>(cat.hotels); // best rated first, then more stars
        best.sort(Comparator.<JSONObject>comparingDouble(h -> -cat.rating(h)[4]).thenComparingInt(h -> -h.optInt("stars")));
        for (JSONObject x : objects(b.optJSONArray("city"))) city.put(banner(x, base));
        for (JSONObject x : objects(b.optJSONArray("hotel"))) hotel.put(banner(x, base));
        return o("slider", slider, "city", cities, "office", d.optJSONObject("office"), "rules", d.optJSONObject("rules"),
                "hotels", o("bestHotels", cards(best.subList(0, Math.min(best.size(), cat.settings.optInt("bestHotels", 8))), base)),
                "banners", o("home", b.has("home") ? banner(b.optJSONObject("home"), base) : null, "city", city, "hotel", hotel));
    }

    private static JSONObject banner(JSONObject x, String base) {
        return o("id", x.optString("id"), "value", x.optString("value", null), "repeat", x.optString("repeat"),
                "url", Catalog.image(base, x.optString("image")));
    }

    /** With id (or name within the city) one hotel's detail record, else the city's list. */
    private Object cityHotels(Map<String, String> p, String base) {
        if (p.containsKey("id")) return cat.detail(hotel(p, "id"), base);
        List<JSONObject> hs = cat.hotelsIn(cat.city(arg(p, "city")));
        if (!p.containsKey("name")) return cards(hs, base);
        for (JSONObject h : hs) if (Catalog.key(h.optString("name")).equals(Catalog.key(arg(p, "name")))) return cat.detail(h, base);
        throw new ApiError("هتل پیدا نشد");
    }

    /** The hotel's rooms in the order of its "rooms", each with its nights from inDate (default today, 1 night). */
    private JSONArray hotelPrice(Map<String, String> p) {
        JSONObject h = hotel(p, "hotel");
        long start = arg(p, "inDate").isEmpty() ? Jalali.today() : day(p, "inDate", false);
        int nights = (int) Math.max(1, Math.min(30, num(p, "numberOfNights", 1)));
        JSONArray a = new JSONArray();
        for (JSONObject room : Catalog.rooms(h)) {
            JSONObject entry = o("id", room.optInt("id"), "nameFa", room.optString("nameFa"), "fullBoard", room.optBoolean("fullBoard"),
                    "onlineReservation", room.optBoolean("online"), "totalPrice", false, "priceList", false);
            a.put(entry);
            if (!Catalog.sellable(room)) continue;
            long board = 0, sales = 0;
            boolean all = true;
            JSONArray list = new JSONArray();
            for (long d = start; d < start + nights; d++) {
                long[] pr = cat.nightPrice(room, d);
                all &= free(room, d);
                board += pr[0];
                sales += pr[1];
                list.put(o("persianDate", Jalali.format(d), "boardPrice", "" + pr[0], "salesPrice", "" + pr[1],
                        "extraPersonPrice", pr[2], "reserveStatus", free(room, d)));
            }
            with(entry, "totalPrice", o("board", "" + board, "sales", "" + sales), "priceList", list, "available", all);
        }
        return a;
    }

    private JSONArray hotelGroup(Map<String, String> p, String base) {
        return cards(group(num(p, "id", -1)), base);
    }

    private List<JSONObject> group(long id) {
        if (id < 1 || id > cat.data.optJSONArray("groups").length()) throw new ApiError("گروه هتل پیدا نشد");
        List<JSONObject> hs = new ArrayList<>();
        for (JSONObject h : cat.hotels) if (h.optInt("group") == id) hs.add(h);
        return hs;
    }

    /**
     * appcityHotelsSort "type" (the SortFragment row index): 0 = cheapest first, 1 = dearest first,
     * 2 = most stars first, 3 = fewest stars first, 4 = best rated by guests first,
     * 5 = biggest discount first. Prices are tonight's; ties keep the data file's order.
     */
    private JSONArray sort(Map<String, String> p, String base) {
        int type = (int) num(p, "type", -1);
        if (type < 0 || type > 5) throw new ApiError("نوع مرتب سازی نامعتبر است");
        Map<JSONObject, Double> key = new HashMap<>();
        List<JSONObject> hs = cat.hotelsIn(cat.city(arg(p, "city")));
        for (JSONObject h : hs) {
            long price = price(h, Jalali.today(), false);
            String off = cat.discount(h);
            key.put(h, new double[]{price, -price, -h.optInt("stars"), h.optInt("stars"), -cat.rating(h)[4],
                    off.isEmpty() ? 0 : -Double.parseDouble(off)}[type]);
        }
        hs.sort(Comparator.comparingDouble(key::get));
        return cards(hs, base);
    }

    private static Set<Integer> intSet(String list) {
        Set<Integer> s = new HashSet<>();
        for (String t : list.split(",")) if (t.trim().matches("[0-9]+")) s.add(Integer.parseInt(t.trim()));
        return s;
    }

    /** The hotels of the city (or of the group, when "group" is sent) within minPrice..maxPrice tonight; star and bed are comma lists ("1,3," ; "1,2,3,4,5" or "" = all); bed 5 means five or more. */
    private JSONArray filter(Map<String, String> p, String base) {
        Set<Integer> stars = intSet(arg(p, "star")), beds = intSet(arg(p, "bed"));
        long a = num(p, "minPrice", 0), b = num(p, "maxPrice", Long.MAX_VALUE);
        List<JSONObject> hs = new ArrayList<>();
        for (JSONObject h : p.containsKey("group") ? group(num(p, "group", -1)) : cat.hotelsIn(cat.city(arg(p, "city")))) {
            long price = price(h, Jalali.today(), false);
            boolean bedOk = beds.isEmpty();
            for (JSONObject r : Catalog.rooms(h)) bedOk |= Catalog.sellable(r) && beds.contains(Math.min(5, r.optInt("beds")));
            if ((stars.isEmpty() || stars.contains(h.optInt("stars"))) && bedOk && price >= a && price <= b) hs.add(h);
        }
        return cards(hs, base);
    }

    /** Hotels of the city with a room free on the night of inDate, priced for that night; one page from limitStart. */
    private JSONObject booking(Map<String, String> p, String base) {
        JSONObject city = cat.city(arg(p, "city"));
        long day = day(p, "inDate", true);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject h : cat.hotelsIn(city)) if (price(h, day, true) >= 0) found.add(cat.card(h, base, price(h, day, true)));
        int size = cat.settings.optInt("pageSize", 3), start = (int) Math.max(0, num(p, "limitStart", 0));
        return o("hotels", new JSONArray(found.subList(Math.min(start, found.size()), Math.min(found.size(), start + size))),
                "nextLimitStart", start + size < found.size() ? "" + (start + size) : "0", "total", found.size(), "inDate", Jalali.format(day));
    }

    // ---------- accounts ----------

    private String signup(String mobile, boolean recovery) {
        Signup s = new Signup();
        s.id = String.valueOf(++nextId);
        s.mobile = mobile;
        s.recovery = recovery;
        s.code = digits(6);
        signups.put(s.id, s);
        sms(mobile, s.code);
        return s.id;
    }

    /** state 1: mobile → SMS code, id; 2: id + code; 3: id + password (sign-up or recovery); 4: id + profile → token, userCode. */
    private JSONObject register(Map<String, String> p) {
        String state = arg(p, "state"), m = arg(p, "mobile");
        if (state.equals("1")) {
            if (!validMobile(m)) return no("شماره همراه معتبر نمی باشد .");
            if (byMobile(m) != null) return no("شماره همراه تکراری می باشد .");
            return ok("کد تایید به شماره " + m + " پیامک شد", "id", signup(m, false));
        }
        Signup s = signups.get(arg(p, "id"));
        if (s == null) return no("درخواست ثبت نام پیدا نشد");
        if (state.equals("2")) {
            if (!s.code.equals(arg(p, "code"))) return no("کد ارسالی صحیح نمی باشد .");
            s.verified = true;
            return ok("شماره همراه تایید شد", "id", s.id);
        }
        if (!s.verified) return no("ابتدا کد تایید را وارد نمایید");
        String pw = p.containsKey("password") ? p.get("password") : "";
        if (state.equals("3") && pw.isEmpty()) return no("رمز عبور را وارد نمایید");
        if (state.equals("3") && s.recovery) {
            byMobile(s.mobile).password = pw;
            signups.remove(s.id);
            return ok("تغییر رمز عبور با موفقیت انجام شد", "id", s.id);
        }
        if (state.equals("3")) {
            s.password = pw;
            return ok("رمز عبور ثبت شد", "id", s.id);
        }
        if (!state.equals("4")) throw new ApiError("مرحله ثبت نام نامعتبر است");
        if (s.recovery || s.password == null) return no("مراحل ثبت نام کامل نشده است");
        if (byMobile(s.mobile) != null) return no("شماره همراه تکراری می باشد .");
        signups.remove(s.id);
        User u = newUser(s.mobile, s.password, arg(p, "name"), arg(p, "email"), arg(p, "city"), arg(p, "address"), arg(p, "phone"));
        return loggedIn(u, "ثبت نام با موفقیت انجام شد");
    }

    private JSONObject forgetPassword(Map<String, String> p) {
        String m = arg(p, "mobile");
        if (byMobile(m) == null) return no("کاربری با این شماره همراه پیدا نشد");
        return ok("کد تایید به شماره " + m + " پیامک شد", "id", signup(m, true));
    }

    private JSONObject loggedIn(User u, String message) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return ok(message, "token", u.token, "email", u.email, "userCode", u.code, "fullName", u.fullName, "mobile", u.mobile);
    }

    /** username is the mobile number or the e-mail. */
    private JSONObject login(Map<String, String> p) {
        String name = arg(p, "username");
        for (User u : users.values())
            if ((u.mobile.equals(name) || !u.email.isEmpty() && u.email.equalsIgnoreCase(name)) && u.password.equals(p.get("password")))
                return loggedIn(u, "ورود با موفقیت انجام شد.");
        return no("نام کاربری یا رمز عبور صحیح نمی باشد.");
    }

    private JSONObject userInfo(Map<String, String> p) {
        User u = user(p);
        return ok("", "fullName", u.fullName, "username", u.mobile, "mobile", u.mobile, "phone", u.phone, "email", u.email,
                "city", u.city, "address", u.address);
    }

    private JSONObject editUserInfo(Map<String, String> p) {
        User u = user(p);
        if (arg(p, "fullName").isEmpty()) return no("نام و نام خانوادگی را وارد نمایید");
        if (!arg(p, "email").isEmpty() && !arg(p, "email").contains("@")) return no("ایمیل معتبر نمی باشد");
        u.fullName = arg(p, "fullName");
        u.email = arg(p, "email");
        u.address = arg(p, "address");
        u.city = arg(p, "city");
        u.phone = arg(p, "phone");
        return ok("اطلاعات با موفقیت ذخیره شد.");
    }

    private JSONObject favourite(Map<String, String> p, boolean add) {
        User u = user(p);
        int id = hotel(p, "hotelKey").optInt("id");
        if (add) {
            u.favourites.add(id);
            return ok("به علاقه مندی ها اضافه شد");
        }
        return u.favourites.remove(id) ? ok("با موفقیت از لیست علاقه مندی ها حذف شد") : no("این هتل در علاقه مندی ها نیست");
    }

    private JSONArray favourites(Map<String, String> p, String base) {
        List<JSONObject> hs = new ArrayList<>();
        for (int id : user(p).favourites) hs.add(cat.hotel(id));
        return cards(hs, base);
    }

    /** The user's reservations, newest first, with the Persian status label My Reservations compares. */
    private JSONArray myReserves(Map<String, String> p, String base) {
        User u = user(p);
        JSONArray a = new JSONArray();
        List<Reservation> all = new ArrayList<>(reservations.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Reservation r = all.get(i);
            JSONObject h = cat.hotelOfRoom(r.roomId);
            if (r.userCode.equals(u.code))
                a.put(o("trackingCode", r.tracking, "images", Catalog.image(base, h.optJSONArray("images").optString(0)),
                        "date", Jalali.format(r.day).replace("-", "/"), "hotelName", cat.str(h, "category") + " " + h.optString("nameFa"),
                        "night", "" + r.nights, "totalPrice", "" + total(r), "status", r.status,
                        "reservationStatus", LABELS.get(STATUSES.indexOf(r.status)),
                        "roomsList", new JSONArray().put(o("room_name", cat.room(r.roomId).optString("nameFa")))));
        }
        return a;
    }

    // ---------- reservations ----------

    private JSONObject discountCode(String code) {
        for (JSONObject c : objects(cat.data.optJSONArray("discountCodes")))
            if (c.optString("code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** Why the code cannot be used (null when it can). */
    private String discountProblem(JSONObject dc, JSONObject hotel, String mobile, long total) {
        if (dc.optBoolean("expired")) return "مهلت استفاده از این کد تخفیف به پایان رسیده است.";
        if (dc.has("city") && (hotel == null || !dc.optString("city").equalsIgnoreCase(hotel.optString("city"))))
            return "این کد تخفیف فقط برای هتل های " + cat.city(dc.optString("city")).optString("nameFa") + " است.";
        if (usedCodes.contains(dc.optString("code") + "|" + mobile)) return "شما قبلا از این کد تخفیف استفاده کرده اید.";
        if (total < dc.optLong("minTotal")) return "حداقل مبلغ رزرو برای این کد " + dc.optLong("minTotal") + " تومان است.";
        return null;
    }

    private static long discountAmount(JSONObject dc, long total) {
        long a = dc.has("amount") ? dc.optLong("amount") : total * dc.optLong("percent") / 100;
        if (dc.optLong("max") > 0) a = Math.min(a, dc.optLong("max"));
        return Math.min(total, a / 1000 * 1000);
    }

    /** A usable code answers type "fixed" with the amount in "status", as MainReserveFragment reads it. */
    private JSONObject checkDiscount(Map<String, String> p) {
        JSONObject dc = discountCode(arg(p, "discountCode"));
        int room = (int) num(p, "roomKey", -1);
        String mobile = arg(p, "mobile"), problem = dc == null ? "کد تخفیف معتبر نمی باشد."
                : discountProblem(dc, cat.hotelOfRoom(room), mobile, num(p, "totalPrice", 0));
        if (problem != null) return with(no(problem), "type", "invalid");
        return o("status", "" + discountAmount(dc, num(p, "totalPrice", 0)), "type", "fixed", "code", dc.optString("code"),
                "message", "کد تخفیف اعمال شد.");
    }

    private static long total(Reservation r) {
        return r.reserve + r.extraPrice + r.post - r.discount;
    }

    /**
     * Prices come from the data file, not from the totalPrice the app sends.
     * A night without a free room puts it on the waiting list; an online room waits for payment
     * at once; any other room waits for the hotel.
     */
    private JSONObject reserve(Map<String, String> p) {
        Reservation r = new Reservation();
        r.roomId = (int) num(p, "room", -1);
        JSONObject room = cat.room(r.roomId), h = cat.hotelOfRoom(r.roomId);
        if (room == null) throw new ApiError("اتاق انتخاب شده پیدا نشد");
        if (!Catalog.sellable(room)) throw new ApiError("این اتاق قابل رزرو نیست");
        r.day = day(p, "inDate", true);
        r.nights = (int) num(p, "numberOfNights", 0);
        if (r.nights < 1 || r.nights > 30) throw new ApiError("تعداد شب های اقامت معتبر نمی باشد");
        r.name = arg(p, "passengerName");
        r.email = arg(p, "passengerEmail");
        r.phone = arg(p, "passengerPhone");
        r.mobile = arg(p, "passengerMobile");
        if (r.name.isEmpty() || r.email.isEmpty() || r.phone.isEmpty() || r.mobile.isEmpty())
            throw new ApiError("لطفا اطلاعات لازمه را وارد نمایید.");
        if (!validMobile(r.mobile)) throw new ApiError("شماره همراه مسافر معتبر نمی باشد.");
        r.extra = (int) num(p, "extraPerson", 0);
        if (r.extra < 0 || r.extra > room.optInt("extra")) throw new ApiError("تعداد نفرات اضافه بیش از ظرفیت اتاق است");
        r.description = arg(p, "description");
        boolean full = false;
        for (long d = r.day; d < r.day + r.nights; d++) {
            long[] pr = cat.nightPrice(room, d);
            r.reserve += pr[1];
            r.extraPrice += pr[2] * r.extra;
            full |= !free(room, d);
        }
        r.post = "1".equals(arg(p, "postVoucher")) ? cat.settings.optLong("postPrice") : 0;
        r.address = arg(p, "address");
        String code = arg(p, "discountCode");
        if (!code.isEmpty()) {
            JSONObject dc = discountCode(code);
            String problem = dc == null ? "کد تخفیف معتبر نمی باشد." : discountProblem(dc, h, r.mobile, r.reserve);
            if (problem != null) throw new ApiError(problem);
            r.discount = discountAmount(dc, r.reserve);
            r.discountCode = dc.optString("code");
            usedCodes.add(r.discountCode + "|" + r.mobile);
        }
        if (users.containsKey(arg(p, "userCode"))) r.userCode = arg(p, "userCode");
        r.status = full ? "waitingReservation" : room.optBoolean("online") ? "pendingPayment" : "pendingReservation";
        r.deadline = now() + cat.settings.optLong("paymentWindowMinutes", 20) * 60000;
        do r.tracking = digits(10); while (reservations.containsKey(r.tracking));
        r.guestCode = digits(6);
        reservations.put(r.tracking, r);
        System.out.println("Reservation " + r.tracking + " (" + h.optString("name") + ", room " + r.roomId + ", "
                + Jalali.format(r.day) + ", " + r.nights + " nights): " + r.status);
        sms(r.mobile, r.guestCode);
        return ok("رزرو شما ثبت شد. کد پیگیری: " + r.tracking, "trackingCode", r.tracking,
                "reservationStatus", o("status", r.status, "title", LABELS.get(STATUSES.indexOf(r.status))));
    }

    private Reservation reservation(String code) {
        Reservation r = code == null ? null : reservations.get(code.trim());
        if (r == null) throw new ApiError("کد پیگیری وارد شده اشتباه می باشد");
        return r;
    }

    /** What trackingProcess answers, the same for every status (PendingPayment reads reservationInfo, passengerInfo, cardInfo). */
    private JSONObject tracking(Reservation r) {
        JSONObject h = cat.hotelOfRoom(r.roomId), c = cat.cityOf(h);
        long remain = r.status.equals("pendingPayment") ? Math.max(0, (r.deadline - now()) / 1000) : 0;
        JSONArray rules = new JSONArray().put(o("key", "cancellationRules", "description", cat.data.optJSONObject("rules").optString("cancellation")))
                .put(o("key", "childrenInhabitancyCost", "description", cat.str(h, "childFree")));
        JSONObject info = o("hotelNameFa", h.optString("nameFa"), "roomNameFa", cat.room(r.roomId).optString("nameFa"), "cityName", c.optString("name"), "cityNameFa", c.optString("nameFa"),
                "inDate", Jalali.format(r.day), "outDate", Jalali.format(r.day + r.nights), "numberOfNights", "" + r.nights,
                "extraPerson", "" + r.extra, "reservePrice", "" + r.reserve, "extraPersonPrice", "" + r.extraPrice, "postPrice", "" + r.post,
                "discountPrice", "" + r.discount, "sumPrice", "" + total(r), "remainPayment", "" + remain,
                "description", r.description, "rules", rules);
        return o("trackingCode", r.tracking, "reservationStatus", o("status", r.status, "title", LABELS.get(STATUSES.indexOf(r.status))),
                "reservationInfo", info, "passengerInfo", o("passengerName", r.name, "passengerMobile", r.mobile,
                        "passengerEmail", r.email, "passengerPhone", r.phone),
                "cardInfo", cat.data.optJSONObject("office").optJSONArray("cards"), "paymentInfo", r.payment);
    }

    private JSONObject setDescription(Map<String, String> p) {
        Reservation r = reservation(arg(p, "trackingCode"));
        if (!r.status.equals("pendingPayment")) return no("این رزرو در انتظار پرداخت نیست.");
        if (arg(p, "description").isEmpty()) return no("لطفا توضیحات را وارد نمایید.");
        r.description = arg(p, "description");
        return ok("توضیحات ثبت شد، در حال انتقال به درگاه پرداخت ...");
    }

    /** Card to card: records the transfer, moves the reservation to accounting and answers its tracking record. */
    private JSONObject payByCard(Map<String, String> p) {
        Reservation r = reservation(arg(p, "trackingCode"));
        if (!r.status.equals("pendingPayment")) throw new ApiError("این رزرو در انتظار پرداخت نیست.");
        if (arg(p, "cardNumber").isEmpty() || arg(p, "price").isEmpty()) throw new ApiError("لطفا اطلاعات واریز را کامل وارد نمایید.");
        r.payment = o("method", "card", "date", Jalali.format(Jalali.today()));
        for (String k : new String[]{"price", "cardNumber", "cardSelect", "sendCode", "sendDetails"}) with(r.payment, k, arg(p, k));
        r.status = "accountingReservation";
        return with(tracking(r), "status", true, "message", "اطلاعات واریز ثبت شد و در انتظار تایید حسابداری است.");
    }

    /** The guest's code from the reservation SMS: links the reservation to the mobile's account (made if new) and logs in. */
    private JSONObject reserveVerify(Map<String, String> p) {
        Reservation r = reservations.get(arg(p, "trackingCode"));
        if (r == null) return no("کد پیگیری وارد شده اشتباه می باشد");
        if (!r.guestCode.equals(arg(p, "verifyCode"))) return no("کد وارد شده صحیح نمی باشد.");
        User u = byMobile(r.mobile);
        r.userCode = (u != null ? u : newUser(r.mobile, digits(8), r.name, r.email, "", "", r.phone)).code;
        return loggedIn(users.get(r.userCode), "ورود با موفقیت انجام شد.");
    }

    private JSONObject contactUs(Map<String, String> p) {
        for (String k : new String[]{"fullName", "mobile", "email", "description"})
            if (arg(p, k).isEmpty()) throw new ApiError("لطفا همه موارد را وارد نمایید.");
        if (!validMobile(arg(p, "mobile"))) throw new ApiError("شماره همراه معتبر نمی باشد.");
        if (!arg(p, "email").contains("@")) throw new ApiError("ایمیل معتبر نمی باشد.");
        System.out.println("Contact message from " + arg(p, "fullName") + " (" + arg(p, "mobile") + ", " + arg(p, "email")
                + ", relation " + arg(p, "relation") + "): " + arg(p, "description"));
        return ok("پیام شما با موفقیت ارسال شد. با تشکر");
    }

    // ---------- back office (operator commands) ----------

    synchronized String operatorStatus(String code, String to) {
        Reservation r = reservation(code);
        String[][] aliases = {{"confirm", "pendingPayment"}, {"accept", "pendingPayment"}, {"reject", "rejectedReservation"},
                {"wait", "waitingReservation"}, {"pending", "pendingReservation"}, {"accounting", "accountingReservation"},
                {"complete", "completedReservation"}, {"paid", "completedReservation"}};
        String target = to == null ? "" : to.trim(), old = r.status;
        for (String[] a : aliases) if (a[0].equalsIgnoreCase(target)) target = a[1];
        if (!STATUSES.contains(target)) throw new ApiError("unknown status '" + to + "', use one of " + STATUSES);
        r.status = target;
        if (target.equals("pendingPayment")) r.deadline = now() + cat.settings.optLong("paymentWindowMinutes", 20) * 60000;
        System.out.println("Operator: reservation " + code + " " + old + " -> " + target);
        return "OK " + code + " " + old + " -> " + target;
    }

    synchronized String lastSms(String mobile) {
        return lastSms.get(Jalali.ascii(mobile));
    }

    synchronized String guestCode(String code) {
        return reservation(code).guestCode;
    }

    synchronized JSONArray allReservations() {
        JSONArray a = new JSONArray();
        for (Reservation r : reservations.values()) a.put(with(tracking(r), "guestCode", r.guestCode, "userCode", r.userCode, "discountCode", r.discountCode, "postAddress", r.address));
        return a;
    }
}

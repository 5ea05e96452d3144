// Part of the small working replacement of the company's API server (see ApiServer): the data,
// loaded from a fresh copy of stubs/server/seed.json, and every endpoint's answer computed from it.
// What the app sends (sends, receipts, photos, logins) changes the data and so later answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final String SEED_FILE = "stubs/server/seed.json";

    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
    private static final String[] DATE_PATTERNS = {"d-MMMM-yyyy", "d-MMM-yyyy", "d-M-yyyy", "yyyy-MM-dd"};
    private static final String[] TIME_PATTERNS = {"h:mm a", "hh:mm a", "H:mm", "h:mma"};

    // ---- the seed's shape (field names are the seed's keys) ----

    static final class Seed {
        List<Company> companies = new ArrayList<>();
        List<Dept> departments = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Group> materialGroups = new ArrayList<>();
        List<Material> materials = new ArrayList<>();
        List<Transport> transportOptions = new ArrayList<>();
        List<Mis> mis = new ArrayList<>();
    }

    static final class Company {
        String CompanyId, Name;
    }

    static final class Dept {
        String DeptId, Name, CompanyId;
    }

    static final class User {
        String UserId, UsersName, Password, FirstName, LastName, MobileNo, EmailId, DeptId, IsAdmin;
        List<String> ApprovedDevices = new ArrayList<>();
        String IMEICode = "", FCMId = "", LastLoginDateTime = "", LastLogOutDateTime = "";
    }

    static final class Group {
        String ProductGroupId, ProductGroup;
    }

    static final class Material {
        String ProductId, ProductName, ProductGroupId, Unit;
    }

    static final class Transport {
        String TransportTypeId, TransportTypeName;
    }

    static final class Mis {
        String StkTransferId, No, Dt, FromDeptId, ToDeptId, DeliveryNo, Remark, CreatedOn, ApprovedDisapproved;
        String PresetTransportTypeId = "", PresetTransportName = "", PresetGSTNo = "";
        List<Line> lines = new ArrayList<>();
        Sent sent;
        Parcel parcel;
        QtyReceipt qty;
    }

    static final class Line {
        String LnId, ItemId, ItemName, Unit, Qty, AcceptedQty = "", Remarks = "";
    }

    static final class Sent {
        String On, ByUserId, TransportOptionTextListId, TransportOption, TransportNo, TransporterGSTNo, VehicleNo,
                RefNo, DriverNm, DriverContactNo, DeliveryPlace, ExpectedDateTime, PaymentType, PaymentAmount,
                MobileMISNo;
        int SeedPhotos;
    }

    static final class Parcel {
        String On, ByUserId, PaymentType, PaymentAmount, UnloadCharges;
    }

    static final class QtyReceipt {
        String On, ByUserId;
    }

    // ---- request, answer, stored files ----

    static final class Upload {
        final String field, fileName, contentType;
        final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final class Req {
        final Map<String, String> params;
        final List<Upload> files;

        Req(Map<String, String> params, List<Upload> files) {
            this.params = params;
            this.files = files;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }
    }

    static final class Reply {
        final String status, message;
        final List<Map<String, String>> result;

        Reply(String status, String message, List<Map<String, String>> result) {
            this.status = status;
            this.message = message;
            this.result = result;
        }
    }

    static final class Photo {
        final String id, misId, lnNo, insertedOn, contentType, role;
        final byte[] data;

        Photo(String id, String misId, String lnNo, String insertedOn, String contentType, String role, byte[] data) {
            this.id = id;
            this.misId = misId;
            this.lnNo = lnNo;
            this.insertedOn = insertedOn;
            this.contentType = contentType;
            this.role = role;
            this.data = data;
        }

        String extension() {
            return contentType.contains("png") ? ".png" : ".jpg";
        }
    }

    private final Seed data;
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    private String baseUrl = "";

    Store(Seed data) {
        this.data = data;
        for (Mis m : data.mis) {
            if (m.sent != null) {
                for (int i = 1; i <= m.sent.SeedPhotos; i++) {
                    addPhoto(m.StkTransferId, "send", String.valueOf(i), m.sent.On, "image/png", Docs.parcelPhoto(i));
                }
            }
        }
    }

    /** A fresh copy of the seed: from stubs/server/seed.json under the working directory, else the classpath. */
    static Store load() {
        Path file = Paths.get(SEED_FILE);
        try (Reader reader = Files.exists(file) ? Files.newBufferedReader(file, StandardCharsets.UTF_8) : classpathSeed()) {
            return new Store(new Gson().fromJson(reader, Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the seed " + SEED_FILE, e);
        }
    }

    private static Reader classpathSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException(SEED_FILE + " not found (run from the project root)");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    Photo photo(String id) {
        return photos.get(id);
    }

    // ---- helpers ----

    private static Reply ok(String message, List<Map<String, String>> rows) {
        return new Reply("200", message, rows);
    }

    private static Reply fail(String status, String message) {
        return new Reply(status, message, new ArrayList<>());
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return m;
    }

    /** "True" when the request's PaymentType says to pay, else "False". */
    private static String paymentType(Req req) {
        return "True".equalsIgnoreCase(req.get("PaymentType")) ? "True" : "False";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return LocalDateTime.now().format(STORED);
    }

    /** Stored "yyyy-MM-dd HH:mm" shown as "05-Mar-2024 10:15 AM"; "" stays "". */
    private static String shown(String stored) {
        LocalDateTime t = stored(stored);
        return t == null ? nz(stored) : t.format(SHOWN);
    }

    private static LocalDateTime stored(String s) {
        try {
            return s == null || s.isEmpty() ? null : LocalDateTime.parse(s, STORED);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static DateTimeFormatter lenient(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.ENGLISH);
    }

    /** The app's date text ("5-March-2024"), also "5-Mar-2024", "5-3-2024", "2024-03-05"; null if none fits. */
    static LocalDate appDate(String s) {
        for (String p : DATE_PATTERNS) {
            try {
                return LocalDate.parse(s.trim(), lenient(p));
            } catch (DateTimeParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** The app's expected date-time text ("5-March-2024 3:07 PM"); a date alone means the end of that day. */
    static LocalDateTime appDateTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String t = s.trim();
        int space = t.indexOf(' ');
        LocalDate date = appDate(space < 0 ? t : t.substring(0, space));
        if (date == null) {
            return null;
        }
        if (space < 0 || t.substring(space).trim().isEmpty()) {
            return date.atTime(23, 59);
        }
        for (String p : TIME_PATTERNS) {
            try {
                return date.atTime(java.time.LocalTime.parse(t.substring(space).trim(), lenient(p)));
            } catch (DateTimeParseException e) {
                // next pattern
            }
        }
        return date.atTime(23, 59);
    }

    private static String number(String s) {
        try {
            return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private User user(String id) {
        return data.users.stream().filter(u -> u.UserId.equals(id)).findFirst().orElse(null);
    }

    private User userByName(String name) {
        return data.users.stream().filter(u -> u.UsersName.equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    private Dept dept(String id) {
        return data.departments.stream().filter(d -> d.DeptId.equals(id)).findFirst().orElse(null);
    }

    private String deptName(String id) {
        Dept d = dept(id);
        return d == null ? "" : d.Name;
    }

    private Mis mis(String id) {
        return data.mis.stream().filter(m -> m.StkTransferId.equals(id)).findFirst().orElse(null);
    }

    private String transportName(String typeId) {
        return data.transportOptions.stream().filter(t -> t.TransportTypeId.equalsIgnoreCase(nz(typeId)))
                .map(t -> t.TransportTypeName).findFirst().orElse("");
    }

    private static boolean isAdmin(User u) {
        return "True".equalsIgnoreCase(u.IsAdmin);
    }

    private boolean inCompany(Mis m, String companyId) {
        if (companyId.isEmpty()) {
            return true;
        }
        Dept from = dept(m.FromDeptId), to = dept(m.ToDeptId);
        return from != null && companyId.equals(from.CompanyId) || to != null && companyId.equals(to.CompanyId);
    }

    /** The MIS a user sees: an admin every MIS of the chosen company; others those from and/or to their department. */
    private List<Mis> visible(User u, String companyId, boolean from, boolean to, Predicate<Mis> state) {
        return data.mis.stream()
                .filter(m -> isAdmin(u) ? inCompany(m, companyId)
                        : from && m.FromDeptId.equals(u.DeptId) || to && m.ToDeptId.equals(u.DeptId))
                .filter(state)
                .collect(Collectors.toList());
    }

    private static boolean waitingToSend(Mis m) {
        return m.sent == null;
    }

    private static boolean waitingToReceive(Mis m) {
        return m.sent != null && m.qty == null;
    }

    private static boolean qtyPending(Mis m) {
        return m.parcel != null && m.qty == null;
    }

    /** First letters are the codes the app's tracker and filter chips use: S sent, M in transit, A received, Q qty update pending. */
    private static String status(Mis m) {
        if (m.qty != null) {
            return "Accepted";
        }
        if (m.parcel != null) {
            return "Qty Update Pending";
        }
        if (m.sent != null) {
            LocalDateTime on = stored(m.sent.On);
            return on != null && on.plusHours(24).isAfter(LocalDateTime.now()) ? "Sent" : "Material In Transit";
        }
        return "Pending";
    }

    private static boolean delayed(Mis m) {
        if (m.sent == null) {
            return false;
        }
        LocalDateTime expected = appDateTime(m.sent.ExpectedDateTime);
        LocalDateTime arrived = m.parcel != null ? stored(m.parcel.On) : m.qty != null ? stored(m.qty.On) : LocalDateTime.now();
        return expected != null && arrived != null && arrived.isAfter(expected);
    }

    private String photoUrl(Photo p) {
        return baseUrl + "/photos/" + p.id + p.extension();
    }

    String reportUrl(Mis m) {
        return baseUrl + "/reports/MIS_" + m.StkTransferId + ".pdf";
    }

    private Photo addPhoto(String misId, String role, String lnNo, String on, String contentType, byte[] bytes) {
        String id = "P" + (photos.size() + 1);
        Photo p = new Photo(id, misId, lnNo, on, contentType, role, bytes);
        photos.put(id, p);
        return p;
    }

    private void storeUploads(Mis m, String role, Req req, String on) {
        for (int i = 1; i <= 5; i++) {
            for (Upload f : req.files) {
                if (f.field.equals("Photo" + i) && f.data.length > 0) {
                    // Served back as PNG when the bytes say so, else as JPEG (the app uploads JPEGs).
                    boolean png = f.data.length > 3 && (f.data[0] & 0xff) == 0x89 && f.data[1] == 'P' && f.data[2] == 'N';
                    addPhoto(m.StkTransferId, role, String.valueOf(i), on, png ? "image/png" : "image/jpeg", f.data);
                }
            }
        }
    }

    /** The user named by the request's UserId, or null when there is none. */
    private User caller(Req req) {
        return user(req.get("UserId"));
    }

    private static Reply noUser() {
        return fail("209", "User not found. Please log in again.");
    }

    // ---- account ----

    Reply companies() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Company c : data.companies) {
            rows.add(row("CompanyId", c.CompanyId, "Name", c.Name));
        }
        return rows.isEmpty() ? fail("209", "No company found.") : ok("Success", rows);
    }

    Reply validateUser(Req req) {
        User u = userByName(req.get("UserId"));
        if (u == null || !u.Password.equals(nz(req.params.get("Password")))) {
            return fail("209", "Invalid user name or password.");
        }
        return ok("Valid user.", new ArrayList<>());
    }

    Reply login(Req req) {
        User u = userByName(req.get("UserName"));
        if (u == null || !u.Password.equals(nz(req.params.get("Password")))) {
            return fail("201", "Invalid user name or password.");
        }
        String device = req.get("IMEI");
        if (device.isEmpty() || !u.ApprovedDevices.contains(device)) {
            return fail("209", "Login not approved for this device. Share the approval code with your administrator.");
        }
        u.IMEICode = device;
        u.FCMId = req.get("FCMId");
        u.LastLoginDateTime = now();
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("UserId", u.UserId, "FirstName", u.FirstName, "LastName", u.LastName, "UsersName", u.UsersName,
                "MobileNo", u.MobileNo, "EmailId", u.EmailId, "IMEICode", u.IMEICode, "FCMId", u.FCMId,
                "IsAdmin", u.IsAdmin, "LastLoginDateTime", shown(u.LastLoginDateTime),
                "LastLogOutDateTime", shown(u.LastLogOutDateTime)));
        return ok("Login successful.", rows);
    }

    Reply logout(Req req) {
        User u = userByName(req.get("UserName"));
        if (u == null) {
            return fail("201", "User not found.");
        }
        u.LastLogOutDateTime = now();
        return ok("Logged out successfully.", new ArrayList<>());
    }

    Reply users() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (User u : data.users) {
            rows.add(row("UserId", u.UserId, "FirstName", u.FirstName, "LastName", u.LastName, "UsersName", u.UsersName,
                    "EmailId", u.EmailId, "MobileNo", u.MobileNo, "IsAdmin", u.IsAdmin,
                    "LastLoginDateTime", shown(u.LastLoginDateTime), "LastLogOutDateTime", shown(u.LastLogOutDateTime)));
        }
        return ok("Success", rows);
    }

    Reply counters(Req req) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        String company = req.get("CompanyId");
        int receive = visible(u, company, false, true, Store::waitingToReceive).size();
        int pending = visible(u, company, true, false, Store::waitingToSend).size();
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("ReceiveCount", String.valueOf(receive), "PendingCount", String.valueOf(pending)));
        return ok("Success", rows);
    }

    Reply notifications(Req req) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        List<String[]> events = new ArrayList<>(); // autoid, msg, stored time, user id
        for (Mis m : visible(u, req.get("CompanyId"), true, true, x -> x.sent != null)) {
            String route = " from " + deptName(m.FromDeptId) + " to " + deptName(m.ToDeptId);
            events.add(new String[] {m.StkTransferId + "1", m.No + " sent" + route + " by "
                    + transportName(m.sent.TransportOptionTextListId) + ".", m.sent.On, m.sent.ByUserId});
            if (m.parcel != null) {
                events.add(new String[] {m.StkTransferId + "2", "Parcel of " + m.No + " received at "
                        + deptName(m.ToDeptId) + ".", m.parcel.On, m.parcel.ByUserId});
            }
            if (m.qty != null) {
                events.add(new String[] {m.StkTransferId + "3", "Quantities of " + m.No + " received at "
                        + deptName(m.ToDeptId) + ".", m.qty.On, m.qty.ByUserId});
            }
        }
        events.sort(Comparator.comparing((String[] e) -> e[2]).thenComparing(e -> e[0]).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] e : events) {
            rows.add(row("autoid", e[0], "msg", e[1], "InsertedOn", shown(e[2]), "InsertedByUserId", e[3]));
        }
        return rows.isEmpty() ? fail("209", "No notification found.") : ok("Success", rows);
    }

    // ---- send ----

    Reply sendList(Req req) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Mis m : visible(u, req.get("CompanyId"), true, false, Store::waitingToSend)) {
            for (Line l : m.lines) {
                rows.add(row("StkTransferId", m.StkTransferId, "No", m.No, "Destination", deptName(m.ToDeptId),
                        "Remark", m.Remark, "InsertedOn", shown(m.CreatedOn), "LastUpdatedOn", shown(m.CreatedOn),
                        "ApprovedDisapproved", m.ApprovedDisapproved, "Dt", m.Dt, "ItmId", l.ItemId,
                        "ItemName", l.ItemName, "Qty", l.Qty, "DeliveryNo", m.DeliveryNo,
                        "TransportOptionTextListId", m.PresetTransportTypeId, "TransportName", m.PresetTransportName,
                        "TransporterGSTNo", m.PresetGSTNo));
            }
        }
        return ok("Success", rows);
    }

    Reply transportOptions() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Transport t : data.transportOptions) {
            rows.add(row("TransportTypeId", t.TransportTypeId, "TransportTypeName", t.TransportTypeName,
                    "TextListId", t.TransportTypeId, "Name", t.TransportTypeName));
        }
        return ok("Success", rows);
    }

    Reply send(Req req) {
        List<String> missing = new ArrayList<>();
        for (String key : new String[] {"StkTransferId", "TransportOptionTextListId", "ExpectedDateTime"}) {
            if (!req.has(key)) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            return fail("201", "Missing " + String.join(", ", missing) + ".");
        }
        Mis m = mis(req.get("StkTransferId"));
        if (m == null) {
            return fail("209", "MIS not found.");
        }
        if (m.sent != null) {
            return fail("209", m.No + " has already been sent.");
        }
        String type = req.get("TransportOptionTextListId");
        if (transportName(type).isEmpty()) {
            return fail("201", "Unknown transport type " + type + ".");
        }
        User u = caller(req);
        if (u != null && !isAdmin(u) && !m.FromDeptId.equals(u.DeptId)) {
            return fail("209", m.No + " is not sent from your location.");
        }
        Sent s = new Sent();
        s.On = now();
        s.ByUserId = u == null ? req.get("UserId") : u.UserId;
        s.TransportOptionTextListId = type.toUpperCase(Locale.ROOT);
        s.TransportOption = req.has("TransportOption") ? req.get("TransportOption") : transportName(type);
        s.TransportNo = req.get("TransportNo");
        s.TransporterGSTNo = req.get("TransporterGSTNo");
        s.VehicleNo = req.get("VehicleNo");
        s.RefNo = req.get("RefNo");
        s.DriverNm = req.get("DriverNm");
        s.DriverContactNo = req.get("DriverContactNo");
        s.DeliveryPlace = req.get("DeliveryPlace");
        s.ExpectedDateTime = req.get("ExpectedDateTime");
        s.PaymentType = paymentType(req);
        s.PaymentAmount = req.get("PaymentAmount");
        s.MobileMISNo = "TRK" + m.StkTransferId;
        m.sent = s;
        storeUploads(m, "send", req, s.On);
        return ok(m.No + " sent successfully.", new ArrayList<>());
    }

    // ---- receive ----

    private Map<String, String> receiveRow(Mis m, Line l) {
        Sent s = m.sent;
        boolean arrived = m.parcel != null;
        return row("StkTransferId", m.StkTransferId, "StkTransferLnId", l.LnId, "No", m.No, "Dt", m.Dt,
                "SendFrom", deptName(m.FromDeptId), "SendTo", deptName(m.ToDeptId), "ItmName", l.ItemName,
                "ItmId", l.ItemId, "Qty", l.Qty, "TransportOptionTextListId", s.TransportOptionTextListId,
                "TransportOption", s.TransportOption, "TransportNo", s.TransportNo, "TransporterGSTNo", s.TransporterGSTNo,
                "VehicleNo", s.VehicleNo, "RefNo", s.RefNo, "DriverNm", s.DriverNm, "DriverContactNo", s.DriverContactNo,
                "DeliveryPlace", s.DeliveryPlace, "ExpectedDateTime", s.ExpectedDateTime, "DeliveryNo", m.DeliveryNo,
                "IsParcel", arrived ? "True" : "False", "IsReceived", arrived ? "True" : "False",
                "ToPay", arrived ? m.parcel.PaymentType : s.PaymentType,
                "ToPayAmount", arrived ? m.parcel.PaymentAmount : s.PaymentAmount,
                "MobileMISNo", s.MobileMISNo, "ParcelQty", arrived ? String.valueOf(m.lines.size()) : "");
    }

    private Reply receiveRows(Req req, Predicate<Mis> state) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Mis m : visible(u, req.get("CompanyId"), false, true, state)) {
            for (Line l : m.lines) {
                rows.add(receiveRow(m, l));
            }
        }
        return ok("Success", rows);
    }

    Reply receiveList(Req req) {
        return receiveRows(req, Store::waitingToReceive);
    }

    Reply lastPendingList(Req req) {
        return receiveRows(req, Store::qtyPending);
    }

    Reply receive(Req req) {
        if (!req.has("StkTransferId")) {
            return fail("201", "Missing StkTransferId.");
        }
        String recType = req.get("RecType");
        if (!recType.equals("WithQty") && !recType.equals("WithoutQty")) {
            return fail("201", "RecType must be WithQty or WithoutQty.");
        }
        Mis m = mis(req.get("StkTransferId"));
        if (m == null) {
            return fail("209", "MIS not found.");
        }
        if (m.sent == null) {
            return fail("209", m.No + " has not been sent yet.");
        }
        User u = caller(req);
        if (u != null && !isAdmin(u) && !m.ToDeptId.equals(u.DeptId)) {
            return fail("209", m.No + " is not sent to your location.");
        }
        String by = u == null ? req.get("UserId") : u.UserId;
        String on = now();
        if (recType.equals("WithoutQty")) {
            if (m.parcel != null) {
                return fail("209", "Parcel of " + m.No + " has already been received.");
            }
            m.parcel = parcel(req, by, on);
            storeUploads(m, "receive", req, on);
            return ok("Parcel of " + m.No + " received.", new ArrayList<>());
        }
        Map<String, String[]> accepted = new LinkedHashMap<>(); // line id -> accepted qty, remarks
        String error = parseItems(req.get("ItemArray"), m, accepted);
        if (error != null) {
            return fail("201", error);
        }
        for (Line l : m.lines) {
            l.AcceptedQty = accepted.get(l.LnId)[0];
            l.Remarks = accepted.get(l.LnId)[1];
        }
        if (m.parcel == null) {
            m.parcel = parcel(req, by, on);
        } else if (req.has("PaymentType")) {
            // The quantities come with the payment sheet answered again: what it answers replaces the
            // parcel's, and a value it leaves empty keeps what was stored.
            m.parcel.PaymentType = paymentType(req);
            if (req.has("PaymentAmount")) {
                m.parcel.PaymentAmount = req.get("PaymentAmount");
            }
            if (req.has("UnloadCharges")) {
                m.parcel.UnloadCharges = req.get("UnloadCharges");
            }
        }
        QtyReceipt q = new QtyReceipt();
        q.On = on;
        q.ByUserId = by;
        m.qty = q;
        storeUploads(m, "receive", req, on);
        return ok("Received quantities of " + m.No + " updated.", new ArrayList<>());
    }

    private static Parcel parcel(Req req, String by, String on) {
        Parcel p = new Parcel();
        p.On = on;
        p.ByUserId = by;
        p.PaymentType = paymentType(req);
        p.PaymentAmount = req.get("PaymentAmount");
        p.UnloadCharges = req.get("UnloadCharges");
        return p;
    }

    /**
     * ItemArray is a JSON array of "Key :value" strings, five per line, each line starting with
     * StkTransferLnId. Every line of the MIS needs a number 0..Qty as AcceptedQty; returns an error text or null.
     */
    private static String parseItems(String itemArray, Mis m, Map<String, String[]> accepted) {
        JsonArray array;
        try {
            JsonElement e = JsonParser.parseString(itemArray);
            if (!e.isJsonArray()) {
                return "ItemArray must be a JSON array.";
            }
            array = e.getAsJsonArray();
        } catch (RuntimeException e) {
            return "ItemArray is not valid JSON.";
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (JsonElement e : array) {
            String text = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            int colon = text.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = text.substring(0, colon).trim();
            String value = text.substring(colon + 1).trim();
            if (key.equals("StkTransferLnId") || items.isEmpty()) {
                items.add(new LinkedHashMap<>());
            }
            items.get(items.size() - 1).put(key, value.equalsIgnoreCase("null") ? "" : value);
        }
        for (Line l : m.lines) {
            Map<String, String> item = items.stream()
                    .filter(i -> l.LnId.equals(i.get("StkTransferLnId")))
                    .findFirst()
                    .orElse(items.stream().filter(i -> l.ItemId.equals(i.get("ItemId"))).findFirst().orElse(null));
            if (item == null) {
                return "Item " + l.ItemName + " is missing in ItemArray.";
            }
            String qty = number(item.getOrDefault("AcceptedQty", ""));
            if (qty == null) {
                return "Enter the accepted quantity of " + l.ItemName + ".";
            }
            if (new BigDecimal(qty).signum() < 0 || new BigDecimal(qty).compareTo(new BigDecimal(l.Qty)) > 0) {
                return "Accepted quantity of " + l.ItemName + " must be between 0 and " + l.Qty + ".";
            }
            accepted.put(l.LnId, new String[] {qty, item.getOrDefault("Remarks", "")});
        }
        return null;
    }

    Reply senderPhotos(Req req) {
        Mis m = mis(req.get("RecordId"));
        if (m == null) {
            return fail("209", "MIS not found.");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.misId.equals(m.StkTransferId) && p.role.equals("send")) {
                rows.add(row("LnNo", p.lnNo, "RecordId", p.misId, "FilePath", photoUrl(p), "InsertedOn", shown(p.insertedOn)));
            }
        }
        return rows.isEmpty() ? fail("209", "No photo found.") : ok("Success", rows);
    }

    // ---- status report and its pickers ----

    Reply statusReport(Req req) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        LocalDate from = null, to = null;
        if (req.has("DateFrom") && (from = appDate(req.get("DateFrom"))) == null) {
            return fail("201", "Invalid date " + req.get("DateFrom") + ".");
        }
        if (req.has("DateTo") && (to = appDate(req.get("DateTo"))) == null) {
            return fail("201", "Invalid date " + req.get("DateTo") + ".");
        }
        String misNo = req.get("MISNo").toLowerCase(Locale.ROOT);
        String group = req.get("ProductGroup"), product = req.get("ProductName");
        String sendFrom = req.get("SendFrom"), sendTo = req.get("SendTo");
        String statusCode = req.get("Status"), type = req.get("Type");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Mis m : visible(u, req.get("CompanyId"), true, true, x -> true)) {
            LocalDate dt = appDate(m.Dt);
            String status = status(m);
            boolean keep = m.No.toLowerCase(Locale.ROOT).contains(misNo)
                    && (from == null || dt != null && !dt.isBefore(from))
                    && (to == null || dt != null && !dt.isAfter(to))
                    && (product.isEmpty() || m.lines.stream().anyMatch(l -> l.ItemId.equals(product)))
                    && (group.isEmpty() || m.lines.stream().anyMatch(l -> group.equals(groupOf(l.ItemId))))
                    && (sendFrom.isEmpty() || m.FromDeptId.equals(sendFrom))
                    && (sendTo.isEmpty() || m.ToDeptId.equals(sendTo))
                    && (statusCode.isEmpty() || status.substring(0, 1).equalsIgnoreCase(statusCode.substring(0, 1)))
                    && (!type.equalsIgnoreCase("Delay") || delayed(m));
            if (keep) {
                rows.add(reportRow(m, status));
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("Dt")).thenComparing(r -> r.get("MISNo")).reversed());
        return ok("Success", rows);
    }

    private String groupOf(String productId) {
        return data.materials.stream().filter(p -> p.ProductId.equals(productId))
                .map(p -> p.ProductGroupId).findFirst().orElse("");
    }

    /** One row per MIS; item columns are parallel comma-joined lists; " NULL" marks a quantity not received. */
    private Map<String, String> reportRow(Mis m, String status) {
        Sent s = m.sent == null ? new Sent() : m.sent;
        List<String> names = new ArrayList<>(), ids = new ArrayList<>(), qtys = new ArrayList<>(),
                lnIds = new ArrayList<>(), received = new ArrayList<>(), remarks = new ArrayList<>();
        for (Line l : m.lines) {
            names.add(l.ItemName.replace(',', ' '));
            ids.add(l.ItemId);
            qtys.add(l.Qty);
            lnIds.add(l.LnId);
            received.add(m.qty != null && !l.AcceptedQty.isEmpty() ? l.AcceptedQty : " NULL");
            remarks.add(nz(l.Remarks).replace(',', ';'));
        }
        return row("MISID", m.StkTransferId, "MISNo", m.No, "Dt", m.Dt, "IsVarified", waitingToReceive(m) ? "False" : "True",
                "SendFrom", deptName(m.FromDeptId), "SendTo", deptName(m.ToDeptId), "SendDateTime", shown(s.On),
                "ReceiveDateTime", m.parcel == null ? "" : shown(m.parcel.On), "DeliveryNo", m.DeliveryNo,
                "ItemName", String.join(",", names), "ItemId", String.join(",", ids), "ItemQty", String.join(",", qtys),
                "SktTransferLnId", String.join(",", lnIds), "ReceivedQty", String.join(",", received),
                "Remarks", String.join(",", remarks), "TransportTypeid", s.TransportOptionTextListId,
                "TransportType", transportName(s.TransportOptionTextListId), "TransportNo", s.TransportNo,
                "GSTNo", s.TransporterGSTNo, "VehicleNo", s.VehicleNo, "RefNo", s.RefNo, "DriverNm", s.DriverNm,
                "DriverContactNo", s.DriverContactNo, "DeliveryPlace", s.DeliveryPlace,
                "ExpectedDateTime", s.ExpectedDateTime, "Status", status, "ReportLink", reportUrl(m));
    }

    /** The report PDF of an MIS, or null for an unknown id. */
    byte[] reportPdf(String misId) {
        Mis m = mis(misId);
        if (m == null) {
            return null;
        }
        Map<String, String> r = reportRow(m, status(m));
        List<String> lines = new ArrayList<>();
        lines.add("Material Issue Slip - Status Report");
        lines.add("");
        lines.add("MIS No: " + m.No + "    Date: " + m.Dt + "    Challan No: " + m.DeliveryNo);
        lines.add("From: " + r.get("SendFrom"));
        lines.add("To: " + r.get("SendTo"));
        lines.add("Status: " + r.get("Status") + (delayed(m) ? " (delayed)" : ""));
        if (m.sent != null) {
            lines.add("Sent: " + r.get("SendDateTime") + " by " + r.get("TransportType") + " " + m.sent.TransportNo);
            lines.add(labelled("Vehicle: ", m.sent.VehicleNo) + labelled("Ref No: ", m.sent.RefNo)
                    + labelled("GST No: ", m.sent.TransporterGSTNo) + labelled("Driver: ", m.sent.DriverNm)
                    + labelled("Contact: ", m.sent.DriverContactNo));
            lines.add("Expected: " + m.sent.ExpectedDateTime + "   Delivery place: " + m.sent.DeliveryPlace);
            lines.add("Payment: " + ("True".equals(m.sent.PaymentType) ? "To pay " : "Paid ") + m.sent.PaymentAmount);
        }
        if (m.parcel != null) {
            lines.add("Parcel received: " + r.get("ReceiveDateTime") + "   Unload charges: " + m.parcel.UnloadCharges);
        }
        if (m.qty != null) {
            lines.add("Quantities received: " + shown(m.qty.On));
        }
        lines.add("");
        lines.add("Items:");
        for (Line l : m.lines) {
            lines.add("  " + l.ItemName + "   Qty " + l.Qty + " " + l.Unit
                    + (m.qty != null ? "   Accepted " + l.AcceptedQty + " " + l.Unit : "")
                    + (nz(l.Remarks).isEmpty() ? "" : "   (" + l.Remarks + ")"));
        }
        return Docs.pdf(lines);
    }

    private static String labelled(String label, String value) {
        return nz(value).isEmpty() ? "" : label + value + "   ";
    }

    Reply materialGroups() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Group g : data.materialGroups) {
            rows.add(row("ProductGroupId", g.ProductGroupId, "ProductGroup", g.ProductGroup));
        }
        return ok("Success", rows);
    }

    Reply materials(Req req) {
        String group = req.get("ProductGroupId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Material p : data.materials) {
            if (group.isEmpty() || group.equals(p.ProductGroupId)) {
                rows.add(row("ProductId", p.ProductId, "ProductName", p.ProductName));
            }
        }
        return rows.isEmpty() ? fail("209", "No material found in this group.") : ok("Success", rows);
    }

    Reply fromDepartments(Req req) {
        User u = caller(req);
        if (u == null) {
            return noUser();
        }
        String company = req.get("CompanyId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Dept d : data.departments) {
            if (isAdmin(u) ? company.isEmpty() || company.equals(d.CompanyId) : d.DeptId.equals(u.DeptId)) {
                rows.add(row("DeptId", d.DeptId, "Name", d.Name));
            }
        }
        return ok("Success", rows);
    }

    Reply toDepartments() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Dept d : data.departments) {
            rows.add(row("DeptId", d.DeptId, "Name", d.Name));
        }
        return ok("Success", rows);
    }
}

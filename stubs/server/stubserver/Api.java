/*
 * Answers the app's calls from string-keyed records kept in a shared Store. A handler reads its
 * parameters from the Req and then either adds a record built by record(), which stamps the
 * clientId and the arrival time, or gathers the client's records through ofClient(), newest first.
 * Lists are filtered by date, status or bill number, paged with Req.page and mapped to the field
 * names the app reads. Handlers wrap their reply with Req.ok or Req.fail, except version, which
 * returns its map bare. Shipper names come from a stored bill or else from the client, and times
 * go out as text and as epoch milliseconds through Dates.
 */
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's account, contact, news and record paths: login, SMS code and password,
 * staff, companies and contacts, news, the update check, and the viewings, samples, shuttles,
 * logistics and stock-check appointments a client books and lists.
 */
class Api {
    private static final Comparator<Map<String, String>> NEWEST = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> a, Map<String, String> b) {
            return text(b.get("time")).compareTo(text(a.get("time")));
        }
    };

    private final Store store;
    private final Random random = new Random();

    Api(Store store) {
        this.store = store;
    }

    // ---- account ----

    Object login(Req req) {
        Map<String, String> client = store.find("client", "name", req.get("client_name"));
        if (client == null || !client.get("password").equals(req.get("client_password"))) {
            return Req.fail("用户名或密码错误");
        }
        client.put("token", req.get("client_token"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clientId", Req.toInt(client.get("id"), 0));
        data.put("clientName", client.get("name"));
        data.put("clientCode", Req.toInt(client.get("code"), 0));
        data.put("clientPassword", client.get("password"));
        data.put("clientAgent", client.get("agent"));
        data.put("clientTel", client.get("phone"));
        data.put("clientShipper", client.get("shipper"));
        data.put("clientLinkman", client.get("linkman"));
        data.put("clientLimit", Req.toInt(client.get("limit"), 1));
        return Req.ok("登录成功", data);
    }

    /** Makes a 6-digit code for the phone and prints it: the console stands in for the SMS gateway. */
    Object addCode(Req req) {
        String phone = req.get("phone");
        if (store.find("client", "phone", phone) == null) {
            return Req.fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.putCode(phone, code);
        System.out.println("[短信] 发送至 " + phone + " 的验证码：" + code);
        return Req.ok("验证码已发送", null);
    }

    Object password(Req req) {
        String phone = req.get("phone");
        String code = store.lastCode(phone);
        if (code == null || !code.equals(req.get("code"))) {
            return Req.fail("验证码错误");
        }
        Map<String, String> client = store.find("client", "phone", phone);
        if (client == null) {
            return Req.fail("该手机号未注册");
        }
        client.put("password", req.get("password"));
        store.removeCode(phone);
        return Req.ok("密码修改成功", null);
    }

    /** The latest version's info, flat: {"version","description","url"}. */
    Object version(Req req) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("version", store.version().get("version"));
        reply.put("description", store.version().get("description"));
        reply.put("url", req.url(store.version().get("file")));
        return reply;
    }

    // ---- about, contact, news ----

    Object staff(Req req) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : store.list("staff")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Req.toInt(s.get("id"), 0));
            row.put("name", s.get("name"));
            row.put("depart", s.get("depart"));
            row.put("company", s.get("company"));
            row.put("introduce", s.get("introduce"));
            row.put("pic", req.url(s.get("pic")));
            row.put("labels", Store.split(s.get("labels")));
            data.add(row);
        }
        return Req.ok("", data);
    }

    Object companyUs(Req req) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> c : store.list("company")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clientCompanyusId", Req.toInt(c.get("id"), 0));
            row.put("clientCompanyusName", c.get("name"));
            row.put("clientCompanyusPhone", c.get("phone"));
            row.put("clientCompanyusDate", c.get("date"));
            row.put("clientCompanyusAddress", c.get("address"));
            data.add(row);
        }
        return Req.ok("", data);
    }

    Object contactUs(Req req) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> c : store.list("contact")) {
            if (c.get("companyId").equals(req.get("id"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("clientUsPerson", c.get("person"));
                row.put("clientUsPhone", c.get("phone"));
                row.put("clientUsEmail", c.get("email"));
                row.put("clientUsAddress", c.get("address"));
                data.add(row);
            }
        }
        return Req.ok("", data);
    }

    /** News posts, newest first, paged. */
    Object show(Req req) {
        List<Map<String, String>> posts = new ArrayList<>(store.list("news"));
        Collections.sort(posts, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("createTime").compareTo(a.get("createTime"));
            }
        });
        List<Object> data = new ArrayList<>();
        for (Map<String, String> p : req.page(posts)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Req.toInt(p.get("id"), 0));
            row.put("title", p.get("title"));
            row.put("createTime", p.get("createTime"));
            row.put("pictures", req.urls(p.get("pictures")));
            data.add(row);
        }
        return Req.ok("", data);
    }

    // ---- shuttles ----

    Object addShuttle(Req req) {
        store.add("shuttle", record(req, "clientShuttleDate", "clientShuttlePlace", "clientShuttlePersonNum",
                "clientShuttleRemark", "clientShuttleGoal", "clientShuttleName", "clientShuttlePhone",
                "clientShuttleDateDetail", "clientShuttlePay"));
        return Req.ok("预约成功", null);
    }

    Object findShuttle(Req req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : ofClient("shuttle", req)) {
            if (Dates.matches(req.get("clientShuttleDate"), s.get("clientShuttleDate"))) {
                rows.add(s);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : req.page(rows)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clientShuttleId", Req.toInt(s.get("id"), 0));
            row.put("clientId", Req.toInt(s.get("clientId"), 0));
            row.put("clientShuttleName", s.get("clientShuttleName"));
            row.put("clientShuttlePhone", s.get("clientShuttlePhone"));
            row.put("clientShuttlePersonNum", Req.toInt(s.get("clientShuttlePersonNum"), 0));
            row.put("clientShuttlePlace", s.get("clientShuttlePlace"));
            row.put("clientShuttleTimeString", s.get("time"));
            row.put("clientShuttleDateString", (s.get("clientShuttleDate") + " " + text(s.get("clientShuttleDateDetail"))).trim());
            row.put("clientShuttleTime", Dates.millis(s.get("time")));
            row.put("clientShuttleDate", Dates.millis(s.get("clientShuttleDate")));
            row.put("clientShuttleRemark", s.get("clientShuttleRemark"));
            row.put("clientShuttleGoal", s.get("clientShuttleGoal"));
            data.add(row);
        }
        return Req.ok("", data);
    }

    // ---- viewings: on site (goods) and by picture (image) ----

    Object lookGoods(Req req) {
        Map<String, String> r = record(req, "clientGoodsName", "clientGoodsBillno", "clientGoodsPhone",
                "clientGoodsDate", "clientGoodsTest");
        r.put("clientGoodsStatus", "0");
        r.put("clientGoodsCause", "");
        store.add("goods", r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clientGoodsId", Req.toInt(r.get("id"), 0));
        data.put("clientGoodsBillno", r.get("clientGoodsBillno"));
        data.put("clientGoodsName", r.get("clientGoodsName"));
        data.put("clientGoodsPhone", r.get("clientGoodsPhone"));
        data.put("clientGoodsDate", r.get("clientGoodsDate"));
        data.put("clientGoodsTest", r.get("clientGoodsTest"));
        data.put("clientShipper", shipperOf(r.get("clientGoodsBillno"), r.get("clientId")));
        data.put("clientid", Req.toInt(r.get("clientId"), 0));
        data.put("clientGoodsTime", Dates.millis(r.get("time")));
        data.put("clientGoodsStatus", 0);
        return Req.ok("预约成功", data);
    }

    Object lookImage(Req req) {
        Map<String, String> r = record(req, "clientImageBillno", "clientImageTest");
        r.put("clientImageStatus", "0");
        r.put("clientImageDate", Dates.format(LocalDate.now()));
        r.put("photos", "");
        store.add("image", r);
        return Req.ok("提交成功", image(r, req));
    }

    /**
     * The client's viewings with the asked status: history holds them all, future those dated
     * today or later, each paged (an empty page is left out, which ends the app's paging); week,
     * month and year count them by date in the current calendar week, month and year. On-site
     * viewings go out with clientGoodsId 0 (the row shows name, phone and code); picture
     * viewings with their id (the row offers their photos through lookphoto.do).
     */
    Object historyGoods(Req req) {
        String status = req.get("status");
        Map<String, String> client = store.find("client", "id", req.get("clientId"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, String> g : ofClient("goods", req)) {
            if (status.equals("") || status.equals(g.get("clientGoodsStatus"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("clientGoodsId", 0);
                row.put("clientGoodsBillno", g.get("clientGoodsBillno"));
                row.put("clientGoodsName", g.get("clientGoodsName"));
                row.put("clientGoodsPhone", g.get("clientGoodsPhone"));
                row.put("clientGoodsDate", g.get("clientGoodsDate"));
                row.put("clientGoodsTime", g.get("time"));
                row.put("clientGoodsTest", g.get("clientGoodsTest"));
                row.put("clientGoodsCause", g.get("clientGoodsCause"));
                row.put("clientGoodsStatus", Req.toInt(g.get("clientGoodsStatus"), 0));
                row.put("clientShipper", shipperOf(g.get("clientGoodsBillno"), g.get("clientId")));
                row.put("clientid", Req.toInt(g.get("clientId"), 0));
                all.add(row);
            }
        }
        for (Map<String, String> i : ofClient("image", req)) {
            if (status.equals("") || status.equals(i.get("clientImageStatus"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("clientGoodsId", Req.toInt(i.get("id"), 0));
                row.put("clientGoodsBillno", i.get("clientImageBillno"));
                row.put("clientGoodsName", client != null ? client.get("linkman") : "");
                row.put("clientGoodsPhone", client != null ? client.get("phone") : "");
                row.put("clientGoodsDate", i.get("clientImageDate"));
                row.put("clientGoodsTime", i.get("time"));
                row.put("clientGoodsTest", i.get("clientImageTest"));
                row.put("clientGoodsStatus", Req.toInt(i.get("clientImageStatus"), 0));
                row.put("clientShipper", shipperOf(i.get("clientImageBillno"), i.get("clientId")));
                row.put("clientid", Req.toInt(i.get("clientId"), 0));
                all.add(row);
            }
        }
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return text(b.get("clientGoodsTime")).compareTo(text(a.get("clientGoodsTime")));
            }
        });
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Map<String, Object>> future = new ArrayList<>();
        int week = 0;
        int month = 0;
        int year = 0;
        for (Map<String, Object> row : all) {
            LocalDate day = Dates.parse(text(row.get("clientGoodsDate")));
            if (day == null) {
                continue;
            }
            if (!day.isBefore(today)) {
                future.add(row);
            }
            if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7))) {
                week++;
            }
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                month++;
            }
            if (day.getYear() == today.getYear()) {
                year++;
            }
        }
        Collections.sort(future, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Dates.parse(text(a.get("clientGoodsDate"))).compareTo(Dates.parse(text(b.get("clientGoodsDate"))));
            }
        });
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("week", week);
        data.put("month", month);
        data.put("year", year);
        List<Map<String, Object>> historyPage = req.page(all);
        List<Map<String, Object>> futurePage = req.page(future);
        data.put("history", historyPage.isEmpty() ? null : historyPage);
        data.put("future", futurePage.isEmpty() ? null : futurePage);
        return Req.ok("", data);
    }

    /** Earlier names: type 1 on-site viewers with their phones, type 2 sample consignees. */
    Object lookName(Req req) {
        if (req.get("type").equals("1")) {
            List<Object> data = new ArrayList<>();
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            for (Map<String, String> g : ofClient("goods", req)) {
                if (seen.add(g.get("clientGoodsName") + "\n" + g.get("clientGoodsPhone"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("clientGoodsName", g.get("clientGoodsName"));
                    row.put("clientGoodsPhone", g.get("clientGoodsPhone"));
                    data.add(row);
                }
            }
            return Req.ok("", data);
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Map<String, String> s : ofClient("sample", req)) {
            names.add(s.get("clientSampleConsignee"));
        }
        return Req.ok("", new ArrayList<>(names));
    }

    Object selectImage(Req req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> i : ofClient("image", req)) {
            if (Dates.matches(req.get("date"), i.get("clientImageDate"))
                    && contains(i.get("clientImageBillno"), req.get("billNo"))
                    && (req.get("status").equals("") || req.get("status").equals(i.get("clientImageStatus")))) {
                rows.add(i);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> i : req.page(rows)) {
            data.add(image(i, req));
        }
        return Req.ok("", data);
    }

    /** The photos of a picture viewing, as URLs. */
    Object lookPhoto(Req req) {
        Map<String, String> i = store.find("image", "id", req.get("id"));
        if (i == null) {
            return Req.fail("记录不存在");
        }
        return Req.ok("", req.urls(i.get("photos")));
    }

    // ---- samples ----

    Object lookSample(Req req) {
        Map<String, String> r = record(req, "clientSampleConsignee", "clientSampleBillno", "clientSampleTel",
                "clientSampleAddress", "clientSampleStatus", "clientSampleText");
        r.put("sendStatus", "0");
        r.put("clientSampleDate", Dates.format(LocalDate.now()));
        r.put("photos", "");
        store.add("sample", r);
        Map<String, Object> data = sample(r, req);
        data.remove("clientSampleText");
        return Req.ok("提交成功", data);
    }

    /** The status filter is the sending state (0 to send, 2 sent), not clientSampleStatus (postage). */
    Object selectSample(Req req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : ofClient("sample", req)) {
            if (Dates.matches(req.get("date"), s.get("clientSampleDate"))
                    && contains(s.get("clientSampleBillno"), req.get("billNo"))
                    && (req.get("status").equals("") || req.get("status").equals(s.get("sendStatus")))) {
                rows.add(s);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : req.page(rows)) {
            data.add(sample(s, req));
        }
        return Req.ok("", data);
    }

    // ---- stock-check appointments ----

    Object addCheck(Req req) {
        Map<String, String> r = record(req, "clientCheckName", "clientCheckPhone", "clientCheckDate", "clientCheckTest");
        r.put("clientCheckStatus", "1");
        r.put("clientCheckCode", "0");
        store.add("check", r);
        return Req.ok("预约成功", null);
    }

    /** clientCheckStatus filter: 0 (or none) all, 2 approved, -1 not approved (pending or refused). */
    Object findCheckMsg(Req req) {
        String status = req.get("clientCheckStatus");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : ofClient("check", req)) {
            boolean statusOk = status.equals("") || status.equals("0")
                    || (status.equals("-1") ? !c.get("clientCheckStatus").equals("2") : status.equals(c.get("clientCheckStatus")));
            if (statusOk && Dates.matches(req.get("clientCheckDate"), c.get("clientCheckDate"))) {
                rows.add(c);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> c : req.page(rows)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clientCheckId", Req.toInt(c.get("id"), 0));
            row.put("clientCheckDate", Dates.millis(c.get("clientCheckDate")));
            row.put("clientCheckDateString", c.get("clientCheckDate"));
            row.put("clientCheckName", c.get("clientCheckName"));
            row.put("clientCheckPhone", c.get("clientCheckPhone"));
            row.put("clientCheckCode", Req.toInt(c.get("clientCheckCode"), 0));
            row.put("clientCheckTest", c.get("clientCheckTest"));
            row.put("clientCheckTime", Dates.millis(c.get("time")));
            row.put("clientCheckTimeString", c.get("time"));
            row.put("clientShipper", shipperOf("", c.get("clientId")));
            row.put("clientid", Req.toInt(c.get("clientId"), 0));
            row.put("clientCheckStatus", Req.toInt(c.get("clientCheckStatus"), 0));
            data.add(row);
        }
        return Req.ok("", data);
    }

    // ---- logistics ----

    Object addLogist(Req req) {
        store.add("logistics", record(req, "clientLogisticsType", "clientLogisticsPlace", "clientLogisticsDate",
                "clientLogisticsNum", "clientLogisticsRemark", "clientLogisticsOutBillNo"));
        return Req.ok("提交成功", null);
    }

    Object findLogistics(Req req) {
        String type = req.get("clientLogisticsType");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> l : ofClient("logistics", req)) {
            if (Dates.matches(req.get("clientLogisticsDate"), l.get("clientLogisticsDate"))
                    && (type.equals("") || type.equals(l.get("clientLogisticsType")))) {
                rows.add(l);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> l : req.page(rows)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clientLogisticsId", Req.toInt(l.get("id"), 0));
            row.put("clientLogisticsNum", Req.toInt(l.get("clientLogisticsNum"), 0));
            row.put("clientId", Req.toInt(l.get("clientId"), 0));
            row.put("clientLogisticsType", Req.toInt(l.get("clientLogisticsType"), 0));
            row.put("clientLogisticsPlace", l.get("clientLogisticsPlace"));
            row.put("clientLogisticsTimeString", l.get("time"));
            row.put("clientLogisticsDateString", l.get("clientLogisticsDate"));
            row.put("clientLogisticsTime", Dates.millis(l.get("time")));
            row.put("clientLogisticsDate", Dates.millis(l.get("clientLogisticsDate")));
            row.put("clientLogisticsRemark", l.get("clientLogisticsRemark"));
            row.put("clientLogisticsOutBillNo", l.get("clientLogisticsOutBillNo"));
            data.add(row);
        }
        return Req.ok("", data);
    }

    // ---- helpers ----

    /** A new record for the client (clientId) with the named parameters and the time it came in. */
    private static Map<String, String> record(Req req, String... names) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("clientId", req.get("clientId"));
        for (String name : names) {
            r.put(name, req.get(name));
        }
        r.put("time", Dates.now());
        return r;
    }

    /** The client's records of a kind, newest first. */
    private List<Map<String, String>> ofClient(String kind, Req req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : store.list(kind)) {
            if (req.get("clientId").equals(r.get("clientId"))) {
                rows.add(r);
            }
        }
        Collections.sort(rows, NEWEST);
        return rows;
    }

    /** The shipper of the bill, or the client's own shipper when the bill is not stored. */
    private String shipperOf(String billNo, String clientId) {
        Map<String, String> bill = store.find("bill", "billNo", billNo);
        if (bill != null) {
            return bill.get("shipper");
        }
        Map<String, String> client = store.find("client", "id", clientId);
        return client != null ? client.get("shipper") : "";
    }

    private Map<String, Object> image(Map<String, String> i, Req req) {
        ArrayList<String> photos = req.urls(i.get("photos"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("clientImageId", Req.toInt(i.get("id"), 0));
        row.put("clientImageBillno", i.get("clientImageBillno"));
        row.put("clientImageDate", Dates.millis(i.get("clientImageDate")));
        row.put("clientImagePhoto", photos.isEmpty() ? null : photos.get(0));
        row.put("clientImageTest", i.get("clientImageTest"));
        row.put("clientShipper", shipperOf(i.get("clientImageBillno"), i.get("clientId")));
        row.put("clientid", Req.toInt(i.get("clientId"), 0));
        row.put("photoString", photos);
        return row;
    }

    private Map<String, Object> sample(Map<String, String> s, Req req) {
        ArrayList<String> photos = req.urls(s.get("photos"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("clientSampleId", Req.toInt(s.get("id"), 0));
        row.put("clientSampleBillno", s.get("clientSampleBillno"));
        row.put("clientSampleConsignee", s.get("clientSampleConsignee"));
        row.put("clientSampleTel", s.get("clientSampleTel"));
        row.put("clientSampleDate", Dates.millis(s.get("clientSampleDate")));
        row.put("clientSampleAddress", s.get("clientSampleAddress"));
        row.put("clientSampleStatus", Req.toInt(s.get("clientSampleStatus"), 1));
        row.put("clientShipper", shipperOf(s.get("clientSampleBillno"), s.get("clientId")));
        row.put("clientid", Req.toInt(s.get("clientId"), 0));
        row.put("clientSamplePhoto", photos.isEmpty() ? null : photos.get(0));
        row.put("clientSampleText", s.get("clientSampleText"));
        row.put("photoString", photos);
        return row;
    }

    static boolean contains(String value, String part) {
        return part.equals("") || (value != null && value.toUpperCase().contains(part.toUpperCase()));
    }

    static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}

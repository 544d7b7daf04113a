package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.Collator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's stock paths, every figure computed from the stored bills and their
 * containers. A container is in stock once it has an inDate and until it has an outDate; one not
 * yet in may carry the planDate it is expected. Bills of linter (linter "1") go out by the car,
 * one container a car. Check types: -1 any, 0 in stock now, 1 being received (some container not
 * yet in, or one in today), 2 gone out this year.
 */
class Stock {
    static final int ALL = 0;
    static final int IN = 1;
    static final int OUT = 2;

    private final Store store;

    Stock(Store store) {
        this.store = store;
    }

    /**
     * One row per shipper (for an agent's account) or per agent (for a shipper's own account,
     * its self-operated goods under its own name). ALL lists every row with the bills in stock;
     * IN the rows with bills being received, OUT the rows with goods out today, with those bills.
     */
    Object checkGoods(Req req, int kind) {
        Map<String, String> client = store.find("client", "id", req.get("clientId"));
        if (client == null) {
            return Req.fail("用户不存在");
        }
        boolean ownAccount = client.get("limit").equals("0");
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> bill : store.list("bill")) {
            String key;
            if (ownAccount && bill.get("shipper").equals(client.get("shipper"))) {
                key = bill.get("agent");
            } else if (!ownAccount && bill.get("agent").equals(client.get("agent"))) {
                key = bill.get("shipper");
            } else {
                continue;
            }
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<Map<String, String>>());
            }
            groups.get(key).add(bill);
        }
        LocalDate today = LocalDate.now();
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> group : groups.entrySet()) {
            int nowBillNums = 0, nowContNums = 0, billNumsIn = 0, contNumsIn = 0, alrIn = 0, todoIn = 0;
            int alrInToday = 0, proToday = 0, contOutCot = 0, carsOutLinter = 0, yearContOut = 0;
            BigDecimal nowWeights = BigDecimal.ZERO, weightsIn = BigDecimal.ZERO, weightsOutCot = BigDecimal.ZERO;
            BigDecimal weightsOutLinter = BigDecimal.ZERO, yearWeightsOut = BigDecimal.ZERO;
            List<Object> billMsgs = new ArrayList<>();
            for (Map<String, String> bill : group.getValue()) {
                List<Map<String, String>> conts = containers(bill.get("billNo"));
                boolean linter = bill.get("linter").equals("1");
                boolean receiving = matches(conts, 1);
                int outToday = 0;
                if (matches(conts, 0)) {
                    nowBillNums++;
                }
                if (receiving) {
                    billNumsIn++;
                }
                for (Map<String, String> c : conts) {
                    BigDecimal weight = new BigDecimal(c.get("weight"));
                    if (inStock(c)) {
                        nowContNums++;
                        nowWeights = nowWeights.add(weight);
                    }
                    if (receiving) {
                        contNumsIn++;
                        weightsIn = weightsIn.add(weight);
                        if (isIn(c)) {
                            alrIn++;
                        } else {
                            todoIn++;
                        }
                    }
                    if (today.equals(Dates.parse(c.get("inDate")))) {
                        alrInToday++;
                    }
                    if (!isIn(c) && today.equals(Dates.parse(c.get("planDate")))) {
                        proToday++;
                    }
                    LocalDate out = Dates.parse(c.get("outDate"));
                    if (today.equals(out)) {
                        outToday++;
                        if (linter) {
                            carsOutLinter++;
                            weightsOutLinter = weightsOutLinter.add(weight);
                        } else {
                            contOutCot++;
                            weightsOutCot = weightsOutCot.add(weight);
                        }
                    }
                    if (out != null && out.getYear() == today.getYear()) {
                        yearContOut++;
                        yearWeightsOut = yearWeightsOut.add(weight);
                    }
                }
                if ((kind == ALL && matches(conts, 0)) || (kind == IN && receiving) || (kind == OUT && outToday > 0)) {
                    billMsgs.add(billMsg(bill, conts));
                }
            }
            if (billMsgs.isEmpty() && kind != ALL) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("shipper", group.getKey());
            row.put("sumBillNums", group.getValue().size());
            row.put("nowBillNums", nowBillNums);
            row.put("nowContNums", nowContNums);
            row.put("nowWeights", tons(nowWeights));
            row.put("nowBillNumsIn", billNumsIn);
            row.put("nowContNumsIn", contNumsIn);
            row.put("nowWeightsIn", tons(weightsIn));
            row.put("nowContNumsAlrIn", alrIn);
            row.put("nowContNumsTodoIn", todoIn);
            row.put("nowContNumsAlrInToday", alrInToday);
            row.put("nowContNumsProToday", proToday);
            row.put("nowContNumsOutCot", contOutCot);
            row.put("nowWeightsOutCot", tons(weightsOutCot));
            row.put("nowCarsOutLinter", carsOutLinter);
            row.put("nowWeightsOutLinter", tons(weightsOutLinter));
            row.put("yearContNumsOut", yearContOut);
            row.put("yearWeightsOut", tons(yearWeightsOut));
            row.put("billMsgs", billMsgs);
            data.add(row);
        }
        return Req.ok("", data);
    }

    /** A shipper's bills (by shipper and agent), filtered and sorted (0 newest in first, 1 origin), paged. */
    Object checkShipper(Req req) {
        int checkType = Req.toInt(req.get("checkType"), -1);
        List<Map<String, String>> bills = new ArrayList<>();
        for (Map<String, String> bill : store.list("bill")) {
            List<Map<String, String>> conts = containers(bill.get("billNo"));
            if ((req.get("shipper").equals("") || req.get("shipper").equals(bill.get("shipper")))
                    && (req.get("agent").equals("") || req.get("agent").equals(bill.get("agent")))
                    && (req.get("inBond").equals("") || req.get("inBond").equals(bill.get("inBond")))
                    && Api.contains(bill.get("billNo"), req.get("billNo"))
                    && hasContainer(conts, req.get("contNo"))
                    && matches(conts, checkType)) {
                bills.add(bill);
            }
        }
        if (req.get("sortType").equals("1")) {
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(bills, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    int byOrigin = collator.compare(a.get("origin"), b.get("origin"));
                    return byOrigin != 0 ? byOrigin : a.get("billNo").compareTo(b.get("billNo"));
                }
            });
        } else {
            Collections.sort(bills, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    int byDate = arrival(b).compareTo(arrival(a));
                    return byDate != 0 ? byDate : b.get("billNo").compareTo(a.get("billNo"));
                }
            });
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> bill : req.page(bills)) {
            data.add(bill(bill, req));
        }
        return Req.ok("", data);
    }

    /** The client's bills whose number and containers contain the typed texts, any status. */
    Object dimFindGoods(Req req) {
        Map<String, String> client = store.find("client", "id", req.get("clientId"));
        if (client == null) {
            return Req.fail("用户不存在");
        }
        boolean ownAccount = client.get("limit").equals("0");
        List<Object> data = new ArrayList<>();
        for (Map<String, String> bill : store.list("bill")) {
            boolean mine = ownAccount ? bill.get("shipper").equals(client.get("shipper"))
                    : bill.get("agent").equals(client.get("agent"));
            if (mine && Api.contains(bill.get("billNo"), req.get("billNo"))
                    && hasContainer(containers(bill.get("billNo")), req.get("contNo"))) {
                data.add(bill(bill, req));
            }
        }
        return Req.ok("", data);
    }

    /** A bill's containers of the check type (1 here: those not gone out, received or still to come). */
    Object checkBill(Req req) {
        Map<String, String> bill = store.find("bill", "billNo", req.get("billNo"));
        if (bill == null || !(req.get("shipper").equals("") || req.get("shipper").equals(bill.get("shipper")))) {
            return Req.fail("提单不存在");
        }
        int checkType = Req.toInt(req.get("checkType"), -1);
        LocalDate today = LocalDate.now();
        List<Object> data = new ArrayList<>();
        for (Map<String, String> c : containers(bill.get("billNo"))) {
            LocalDate out = Dates.parse(c.get("outDate"));
            boolean wanted = checkType == 0 ? inStock(c)
                    : checkType == 1 ? out == null
                    : checkType == 2 ? out != null && out.getYear() == today.getYear()
                    : true;
            if (!wanted) {
                continue;
            }
            String range;
            if (!isIn(c)) {
                range = c.get("planDate").equals("") ? "未入库" : "未入库（预计" + c.get("planDate") + "）";
            } else if (out == null) {
                range = c.get("inDate") + " 至今";
            } else {
                range = c.get("inDate") + " 至 " + c.get("outDate");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("recordId", Req.toInt(c.get("id"), 0));
            row.put("containerNo", c.get("containerNo"));
            row.put("location", c.get("location"));
            row.put("inDate", Dates.millis(c.get("inDate")));
            row.put("outDate", Dates.millis(c.get("outDate")));
            row.put("nowPacks", inStock(c) ? Req.toInt(c.get("packs"), 0) : 0);
            row.put("sumPacks", Req.toInt(c.get("packs"), 0));
            row.put("weight", tons(new BigDecimal(c.get("weight"))));
            row.put("boundStatus", Req.toInt(bill.get("inBond"), 0));
            row.put("inWarehouseRange", range);
            data.add(row);
        }
        return Req.ok("", data);
    }

    /** Stored bill numbers containing the typed text. */
    Object findBills(Req req) {
        List<String> data = new ArrayList<>();
        for (Map<String, String> bill : store.list("bill")) {
            if (Api.contains(bill.get("billNo"), req.get("bill"))) {
                data.add(bill.get("billNo"));
            }
        }
        return Req.ok("", data);
    }

    /** Stored container numbers containing the typed text. */
    Object findContainerNos(Req req) {
        List<String> data = new ArrayList<>();
        for (Map<String, String> c : store.list("container")) {
            if (Api.contains(c.get("containerNo"), req.get("containerNo"))) {
                data.add(c.get("containerNo"));
            }
        }
        return Req.ok("", data);
    }

    /** Keeps the uploaded certificate photo and records its file on the bill; replies its URL. */
    Object certificate(Req req) throws IOException {
        Map<String, String> bill = store.find("bill", "billNo", req.get("billNo"));
        if (bill == null) {
            return Req.fail("提单不存在");
        }
        if (req.file == null) {
            return Req.fail("请选择图片");
        }
        String extension = req.fileName.lastIndexOf('.') >= 0 ? req.fileName.substring(req.fileName.lastIndexOf('.')) : "";
        String name = "cert_" + bill.get("billNo") + "_" + System.currentTimeMillis() + extension;
        Files.write(new File(store.filesDir(), name).toPath(), req.file);
        bill.put("certificate", name);
        return Req.ok("上传成功", req.url(name));
    }

    // ---- helpers ----

    private List<Map<String, String>> containers(String billNo) {
        List<Map<String, String>> conts = new ArrayList<>();
        for (Map<String, String> c : store.list("container")) {
            if (c.get("billNo").equals(billNo)) {
                conts.add(c);
            }
        }
        return conts;
    }

    private static boolean isIn(Map<String, String> c) {
        return !c.get("inDate").equals("");
    }

    private static boolean inStock(Map<String, String> c) {
        return isIn(c) && c.get("outDate").equals("");
    }

    /** Whether a bill with these containers is of the check type. */
    private static boolean matches(List<Map<String, String>> conts, int checkType) {
        if (checkType < 0 || checkType > 2) {
            return true;
        }
        LocalDate today = LocalDate.now();
        for (Map<String, String> c : conts) {
            LocalDate out = Dates.parse(c.get("outDate"));
            if ((checkType == 0 && inStock(c))
                    || (checkType == 1 && (!isIn(c) || today.equals(Dates.parse(c.get("inDate")))))
                    || (checkType == 2 && out != null && out.getYear() == today.getYear())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasContainer(List<Map<String, String>> conts, String contNo) {
        if (contNo.equals("")) {
            return true;
        }
        for (Map<String, String> c : conts) {
            if (Api.contains(c.get("containerNo"), contNo)) {
                return true;
            }
        }
        return false;
    }

    /** 0 not yet in, 1 partly in, 2 all in stock, 3 partly out, 4 all out. */
    private static int goodsStatus(List<Map<String, String>> conts) {
        int in = 0;
        int out = 0;
        for (Map<String, String> c : conts) {
            if (isIn(c)) {
                in++;
            }
            if (!c.get("outDate").equals("")) {
                out++;
            }
        }
        if (in == 0) {
            return 0;
        }
        if (out == 0) {
            return in < conts.size() ? 1 : 2;
        }
        return out < conts.size() ? 3 : 4;
    }

    /** The day a bill's goods first came in (or are planned to), for sorting by time. */
    private LocalDate arrival(Map<String, String> bill) {
        LocalDate first = null;
        for (Map<String, String> c : containers(bill.get("billNo"))) {
            LocalDate day = Dates.parse(isIn(c) ? c.get("inDate") : c.get("planDate"));
            if (day != null && (first == null || day.isBefore(first))) {
                first = day;
            }
        }
        return first != null ? first : LocalDate.MIN;
    }

    /** The figures PanKuBill.Data and PanKuShipper.BillMsgs share. */
    private static Map<String, Object> summary(Map<String, String> bill, List<Map<String, String>> conts) {
        BigDecimal sumWeight = BigDecimal.ZERO;
        BigDecimal inWeight = BigDecimal.ZERO;
        int nowContas = 0;
        for (Map<String, String> c : conts) {
            BigDecimal weight = new BigDecimal(c.get("weight"));
            sumWeight = sumWeight.add(weight);
            if (inStock(c)) {
                nowContas++;
                inWeight = inWeight.add(weight);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("billNo", bill.get("billNo"));
        row.put("sumWeight", tons(sumWeight));
        row.put("inWeight", tons(inWeight));
        row.put("sumContas", conts.size());
        row.put("nowContas", nowContas);
        row.put("inBond", Req.toInt(bill.get("inBond"), 0));
        row.put("goodsStatus", goodsStatus(conts));
        row.put("origin", bill.get("origin"));
        return row;
    }

    private Map<String, Object> bill(Map<String, String> bill, Req req) {
        Map<String, Object> row = summary(bill, containers(bill.get("billNo")));
        String certificate = bill.get("certificate");
        row.put("certificate", certificate == null || certificate.equals("") ? null : req.url(certificate));
        return row;
    }

    /** projectNums: containers in; projectNumsOut / projectCarsOut and projectWeightsOut: gone out today. */
    private static Map<String, Object> billMsg(Map<String, String> bill, List<Map<String, String>> conts) {
        LocalDate today = LocalDate.now();
        int in = 0;
        int outToday = 0;
        BigDecimal weightOutToday = BigDecimal.ZERO;
        for (Map<String, String> c : conts) {
            if (isIn(c)) {
                in++;
            }
            if (today.equals(Dates.parse(c.get("outDate")))) {
                outToday++;
                weightOutToday = weightOutToday.add(new BigDecimal(c.get("weight")));
            }
        }
        boolean linter = bill.get("linter").equals("1");
        Map<String, Object> row = summary(bill, conts);
        row.put("projectNums", in);
        row.put("projectCarsOut", linter ? outToday : 0);
        row.put("projectNumsOut", linter ? 0 : outToday);
        row.put("projectWeightsOut", tons(weightOutToday));
        return row;
    }

    private static double tons(BigDecimal weight) {
        return weight.setScale(3, RoundingMode.HALF_UP).doubleValue();
    }
}

package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory data of the stand-in server: every kind of record ("client", "staff", "company",
 * "contact", "news", "bill", "container", "goods", "image", "sample", "shuttle", "logistics",
 * "check") as a list of string maps loaded from the seed file, the SMS codes, the latest version's
 * info and the folder of the files the server hands out.
 */
public class Store {
    /** Fields whose values name files to serve (lists are kept comma-joined). */
    private static final List<String> FILE_FIELDS = Arrays.asList("pic", "pictures", "photos", "certificate");
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?(.*)");

    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> version = new LinkedHashMap<>();
    private final File filesDir;

    public Store(File seedFile) throws IOException {
        filesDir = Files.createTempDirectory("stubserver-files").toFile();
        JsonObject seed;
        Reader reader = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8);
        try {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    add(entry.getKey(), toMap(element.getAsJsonObject()));
                }
            } else {
                version.putAll(toMap(entry.getValue().getAsJsonObject()));
            }
        }
        // Self-operated bills are kept with the shipper as their own agent
        for (Map<String, String> bill : list("bill")) {
            if (bill.get("agent") == null || bill.get("agent").equals("")) {
                bill.put("agent", bill.get("shipper"));
            }
        }
        for (List<Map<String, String>> records : data.values()) {
            for (Map<String, String> record : records) {
                for (String field : FILE_FIELDS) {
                    for (String name : split(record.get(field))) {
                        File file = new File(filesDir, name);
                        if (!file.exists()) {
                            Files.write(file.toPath(), png(name));
                        }
                    }
                }
            }
        }
        if (version.get("file") != null) {
            Files.write(new File(filesDir, version.get("file")).toPath(),
                    version.get("fileText").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A copy of the records of one kind, in stored order. */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> record : list(kind)) {
            copy.add(new LinkedHashMap<>(record));
        }
        return copy;
    }

    /** The SMS code last sent to the phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized void putCode(String phone, String code) {
        codes.put(phone, code);
    }

    synchronized void removeCode(String phone) {
        codes.remove(phone);
    }

    Map<String, String> version() {
        return version;
    }

    File filesDir() {
        return filesDir;
    }

    /** The live list of one kind. */
    List<Map<String, String>> list(String kind) {
        List<Map<String, String>> records = data.get(kind);
        if (records == null) {
            records = new ArrayList<>();
            data.put(kind, records);
        }
        return records;
    }

    /** The first record of the kind whose field equals the value, or null. */
    Map<String, String> find(String kind, String field, String value) {
        for (Map<String, String> record : list(kind)) {
            if (value != null && value.equals(record.get(field))) {
                return record;
            }
        }
        return null;
    }

    /** Stores a record, giving it the next id of its kind when it has none. */
    synchronized Map<String, String> add(String kind, Map<String, String> record) {
        List<Map<String, String>> records = list(kind);
        if (record.get("id") == null) {
            int max = 0;
            for (Map<String, String> r : records) {
                max = Math.max(max, Integer.parseInt(r.get("id")));
            }
            record.put("id", String.valueOf(max + 1));
        }
        records.add(record);
        return record;
    }

    static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().equals("")) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    private static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonArray()) {
                StringBuilder joined = new StringBuilder();
                for (JsonElement item : value.getAsJsonArray()) {
                    if (joined.length() > 0) {
                        joined.append(",");
                    }
                    joined.append(item.getAsString());
                }
                map.put(entry.getKey(), joined.toString());
            } else if (value.isJsonNull()) {
                map.put(entry.getKey(), "");
            } else {
                map.put(entry.getKey(), resolve(value.getAsString()));
            }
        }
        return map;
    }

    /**
     * Seed dates are written relative to the day the server starts: "today-3" gives that date as
     * the app writes it (y-M-d), "today-3 09:30:00" a padded date followed by the time.
     */
    private static String resolve(String value) {
        Matcher m = TODAY.matcher(value);
        if (!m.matches()) {
            return value;
        }
        LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
        if (m.group(2).equals("")) {
            return Dates.format(day);
        }
        return day.toString() + m.group(2);
    }

    /** A small PNG of one colour picked from the name. */
    static byte[] png(String name) throws IOException {
        int[] palette = {0x5B8DEF, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0xE53935, 0x6D4C41, 0x3949AB};
        int rgb = palette[Math.floorMod(name.hashCode(), palette.length)];
        int width = 320;
        int height = 240;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw, new Deflater(9));
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(body.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        data.write(typeBytes);
        data.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        data.writeInt((int) crc.getValue());
    }
}

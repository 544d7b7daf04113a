package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Dates as the app writes them (y-M-d, no zero padding) and the stored times
 * ("yyyy-MM-dd HH:mm:ss"), compared as dates, and as the epoch milliseconds some beans carry.
 */
final class Dates {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Dates() {
    }

    static String format(LocalDate day) {
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The date at the start of the text ("2024-3-5", "2024-03-05 10:00"), or null. */
    static LocalDate parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split(" ")[0].split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the stored date is the day the filter names; an empty filter matches every date. */
    static boolean matches(String filter, String stored) {
        if (filter == null || filter.trim().equals("")) {
            return true;
        }
        LocalDate day = parse(filter);
        return day != null && day.equals(parse(stored));
    }

    /** Epoch milliseconds of a stored date or time, or null when there is none. */
    static Long millis(String text) {
        LocalDate day = parse(text);
        if (day == null) {
            return null;
        }
        LocalDateTime time = day.atStartOfDay();
        if (text.trim().length() > 10 && text.trim().charAt(10) == ' ') {
            time = LocalDateTime.parse(text.trim(), TIME);
        }
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}

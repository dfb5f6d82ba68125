/*
 * Formats and parses times for server exchange and display. Server times travel as UTC
 * "yyyyMMddHHmmss": getStartTime and getEndTime produce them through formatUtc, and the formatDate
 * and formatTime(String, String) methods read them through parse with the UTC zone and print them
 * in the default zone. Many public methods are plain aliases that forward to one body, so a change
 * to that body reaches every alias. Every call builds its own SimpleDateFormat, so no formatter
 * instance is shared between threads, and the class keeps no state.
 */
package com.huawei.musiclogic.tools.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. The server sends and takes times as UTC strings "yyyyMMddHHmmss"; the
 * screens show them in the local time zone. Several callers use other names for the same helper,
 * which delegate to one body here.
 */
public final class ClockUtil {

    /**
     * Pattern of server times; getCurrentTime also uses it, but in the default zone.
     */
    private static final String SERVER_PATTERN = "yyyyMMddHHmmss";

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Declared long so that SCORE_LOG_DAYS * DAY_MILLIS is computed in long arithmetic: 30 days is
     * 2,592,000,000 ms, more than an int can hold.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Days back from now that the score log query covers.
     */
    private static final int SCORE_LOG_DAYS = 30;

    private ClockUtil() {
    }

    /**
     * The current local time as "yyyyMMddHHmmss", used as stamp and session token.
     */
    public static String getCurrentTime() {
        // Formats in the default zone, not UTC as getEndTime does, and only to the second, so two
        // calls within the same second return the same text.
        return new SimpleDateFormat(SERVER_PATTERN, Locale.US).format(new Date());
    }

    /**
     * currentTime, now, getTimestamp and createSessionToken all return getCurrentTime's value
     * unchanged.
     */
    public static String currentTime() {
        return getCurrentTime();
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getTimestamp() {
        return getCurrentTime();
    }

    public static String createSessionToken() {
        return getCurrentTime();
    }

    /**
     * Today's date in the device's long date format, for the lock screen.
     */
    public static String getCurrentDate() {
        return DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
    }

    /**
     * Start of the score log query range: SCORE_LOG_DAYS before now, UTC "yyyyMMddHHmmss".
     */
    public static String getStartTime() {
        // Counts back a fixed 30 times 24 hours in milliseconds rather than 30 calendar days.
        return formatUtc(new Date(System.currentTimeMillis() - SCORE_LOG_DAYS * DAY_MILLIS));
    }

    /**
     * End of the score log query range: now, UTC "yyyyMMddHHmmss".
     */
    public static String getEndTime() {
        return formatUtc(new Date());
    }

    /**
     * A request's cost in milliseconds as the analytics value text.
     */
    public static String formatCost(long cost) {
        return String.valueOf(cost);
    }

    /**
     * Milliseconds of playback as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long millis) {
        // Negative input is clamped to zero and milliseconds are truncated. For example, 3,725,000
        // ms is 3725 s, which reaches 3600 and prints "1:02:05". 65,000 ms prints "01:05", and
        // -500 prints "00:00".
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Same result as formatTime(long).
     */
    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    /**
     * A content duration sent by the server in seconds, as "mm:ss"; text that is not a number is
     * returned as it is.
     */
    public static String formatDuration(String seconds) {
        try {
            // Seconds are scaled to milliseconds before formatting: " 90 " trims to 90, becomes
            // 90,000 ms and prints "01:30". Only NumberFormatException is caught, so a null
            // argument throws from trim instead of being returned.
            return formatTime(Long.parseLong(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * A UTC server time in the given pattern as local time in the same pattern; null when it does
     * not parse.
     */
    public static String formatTime(String utcTime, String pattern) {
        // Parsing uses UTC and formatting uses the default zone, so with a +8 hour default zone a
        // server time of 16:00 prints as 00:00 of the following day.
        Date date = parse(utcTime, pattern, TimeZone.getTimeZone("UTC"));
        // Returns null on a failed parse, whereas formatDate returns the input text.
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Whether a local time in the given pattern lies before now; a time that does not parse counts
     * as passed.
     */
    public static boolean isTimePassed(String localTime, String pattern) {
        // A null or unparseable time yields true, so bad input reads as already passed.
        Date date = parse(localTime, pattern, TimeZone.getDefault());
        return date == null || date.getTime() < System.currentTimeMillis();
    }

    /**
     * A UTC server time "yyyyMMddHHmmss" as the local date "yyyy-MM-dd"; the text as it is when it
     * does not parse.
     */
    public static String formatDate(String utcTime) {
        return formatDate(utcTime, SERVER_PATTERN, DATE_PATTERN);
    }

    /**
     * A UTC server time in one pattern as local time in another; the text as it is when it does not
     * parse.
     */
    public static String formatDate(String utcTime, String fromPattern, String toPattern) {
        Date date = parse(utcTime, fromPattern, TimeZone.getTimeZone("UTC"));
        // Output uses the default locale, while parsing and the other formatters use Locale.US.
        // This matters only for patterns that contain month or day names.
        return date == null ? utcTime : new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }

    /**
     * formatTime(String), formatDateString, formatRawTime and toRelativeTime all give formatDate's
     * "yyyy-MM-dd" result. The one-argument formatTime therefore returns the input on a bad parse,
     * while the two-argument one returns null.
     */
    public static String formatTime(String utcTime) {
        return formatDate(utcTime);
    }

    public static String formatDateString(String utcTime) {
        return formatDate(utcTime);
    }

    public static String formatRawTime(String utcTime) {
        return formatDate(utcTime);
    }

    public static String toRelativeTime(String utcTime) {
        return formatDate(utcTime);
    }

    /**
     * A server time parsed as if it were local, moved by the zone offset to the real local time.
     */
    public static Date toLocalDate(Date utcDate) {
        // The offset is taken at the instant itself, so daylight saving in force at that moment is
        // counted. With a +8 hour offset, 10:00 becomes 18:00.
        return new Date(utcDate.getTime() + TimeZone.getDefault().getOffset(utcDate.getTime()));
    }

    /**
     * Alias of toLocalDate.
     */
    public static Date convertTime(Date utcDate) {
        return toLocalDate(utcDate);
    }

    /**
     * The reverse of toLocalDate: a local time moved so that formatting it shows UTC.
     */
    public static Date toUtcDate(Date localDate) {
        // Looks up the offset at the local instant, so it exactly undoes toLocalDate unless the
        // offset differs between the two instants, as it can near a daylight-saving change.
        return new Date(localDate.getTime() - TimeZone.getDefault().getOffset(localDate.getTime()));
    }

    /**
     * Midnight at the start of the date's local day.
     */
    public static Date truncateToDay(Date date) {
        // Calendar.getInstance uses the default zone, so the boundary is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * truncateTime and normalizeDate are aliases of truncateToDay.
     */
    public static Date truncateTime(Date date) {
        return truncateToDay(date);
    }

    public static Date normalizeDate(Date date) {
        return truncateToDay(date);
    }

    public static boolean isSameDay(Date first, Date second) {
        // Both dates are cut to local midnight, so 00:05 and 23:55 on one local day match, while
        // two instants five minutes apart across midnight do not.
        return truncateToDay(first).getTime() == truncateToDay(second).getTime();
    }

    /**
     * Whether a time in milliseconds, as text, falls on today.
     */
    public static boolean isToday(String millis) {
        try {
            // The text must be epoch milliseconds; a non-numeric or null string makes parseLong
            // throw NumberFormatException, and the method returns false.
            return isSameDay(new Date(Long.parseLong(millis)), new Date());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whole days from start to end, negative when end is earlier.
     */
    public static int daysBetween(Date start, Date end) {
        // Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        // A local day that is not 24 hours long still counts as 24 hours.
        return (int) ((end.getTime() - start.getTime()) / DAY_MILLIS);
    }

    private static String formatUtc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        // Setting UTC makes the text show UTC wall time whatever the default zone is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date parse(String time, String pattern, TimeZone zone) {
        // Null is turned into null here before SimpleDateFormat sees it, and each caller maps null
        // to its own fallback.
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        try {
            // parse(String) starts at the beginning of the text and ignores any characters after a
            // match. Only ParseException is caught.
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}

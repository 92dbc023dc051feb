/*
 * Formats and parses dates with SimpleDateFormat instances cached per pattern and locale in a map
 * of ThreadLocals, so each thread gets its own formatter. The format methods substitute
 * DEFAULT_PATTERN for an empty pattern and return "" when no formatter can be built or formatting
 * fails. The two comparison methods parse a fixed StringTable date with DEFAULT_PATTERN.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.vipgift.StringTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtils {


    public static final String ALT_PATTERN = StringTable.resolveOrEmpty("");

    public static final String DEFAULT_PATTERN = StringTable.resolveOrEmpty("");

    /**
     * The key is the pattern concatenated with the locale's toString, so a null locale is keyed as
     * the pattern followed by "null".
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * The lock guards the shared HashMap, but the formatter returned belongs to the calling thread
     * alone.
     */
    private static synchronized SimpleDateFormat getFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> format = formatCache.get(pattern + locale);

        if (format == null) {
            format = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    // The SimpleDateFormat constructor throws on an invalid pattern; that
                    // exception is swallowed here and the result stays null.
                    SimpleDateFormat sdf = null;
                    try {
                        if (locale == null) {
                            // With a null locale, the default locale in effect when this thread's
                            // formatter is first created is used.
                            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            sdf = new SimpleDateFormat(pattern, locale);
                        }

                    } catch (Exception e) {

                    }

                    return sdf;
                }
            };

            // get() builds the current thread's formatter, and the ThreadLocal is cached only if
            // that succeeded, so an invalid pattern is rebuilt and yields null on every call.
            if (format.get() != null) {
                formatCache.put(pattern + locale, format);
            }

        }

        return format.get();
    }

    public static String formatMillis(long millis,String pattern) {
        String dateString = "";
        SimpleDateFormat sdf = getFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault());
        if (sdf == null) {
            return dateString;
        }

        try {
            // DateFormat.format accepts the boxed long as a Number of epoch milliseconds.
            dateString = sdf.format(millis);
        } catch (IllegalArgumentException e) {

        }
        return dateString;
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return formatDate(date, pattern, Locale.getDefault());
    }

    public static String formatDate(Date date, Locale locale) {
        return formatDate(date, DEFAULT_PATTERN, locale);
    }

    public static String formatDate(Date date, String pattern, Locale locale) {
        pattern = TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
        String dateString = "";
        SimpleDateFormat sdf = getFormat(pattern, locale);
        if (sdf == null) {
            return dateString;
        }

        try {
            dateString = sdf.format(date);
        } catch (IllegalArgumentException e) {

        }
        return dateString;
    }


    /**
     * Returns true only when date is strictly later than the fixed date; a parse failure gives
     * false.
     */
    public static boolean isAfterFixedDate(Date date) {

        try {
            Date fixedDate = getFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(StringTable.resolveOrEmpty(""));
            return date.after(fixedDate);
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isBeforeTime(long time) {

        try {
            Date fixedDate = getFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(StringTable.resolveOrEmpty(""));
            if (fixedDate == null) {
                return false;
            }
            // True when the fixed date is strictly earlier than time; for example, a fixed moment
            // at 1000 ms and time 2000 gives true.
            return fixedDate.getTime() < time;
        } catch (ParseException e) {
            return false;
        }
    }
}

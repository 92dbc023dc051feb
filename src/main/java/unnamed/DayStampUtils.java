/*
 * Stores the time recordToday last ran in shared preferences and lets callers ask whether that
 * time falls on the current calendar day; while SceneAdCore has no application, recording does
 * nothing and the check answers false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

import java.util.Calendar;

public class DayStampUtils {

    private static final String prefsFileName = StringTable.resolveOrEmpty("");
    private static final String lastDayKey = StringTable.resolveOrEmpty("");

    public static void recordToday() {
        if (SceneAdCore.getApplication() != null) {
            // Stores the full millisecond timestamp, not a day number, so the day check is worked
            // out again in the device's current time zone each time it is asked.
            long nowTime = Calendar.getInstance().getTimeInMillis();

            SceneAdCore.getApplication().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                    .edit()
                    .putLong(lastDayKey, nowTime)
                    .apply();
        }
    }

    public static boolean isRecordedToday() {
        boolean result = false;
        if (SceneAdCore.getApplication() != null) {
            SharedPreferences pref = SceneAdCore.getApplication().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

            long lastDate = pref.getLong(lastDayKey, 0);
            // A stored value of 0 is the default for a missing key and is taken as never recorded.
            if (lastDate == 0) {
                result = false;
            } else {
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTimeInMillis(lastDate);
                Calendar thisCalendar = Calendar.getInstance();
                // The year must match as well as the day of year: day 45 of one year and day 45 of
                // the next share DAY_OF_YEAR but differ in YEAR, so the result is false.
                result = lastCalendar.get(Calendar.YEAR) == thisCalendar.get(Calendar.YEAR)
                        && lastCalendar.get(Calendar.DAY_OF_YEAR) == thisCalendar.get(Calendar.DAY_OF_YEAR);
            }
        }
        return result;
    }
}

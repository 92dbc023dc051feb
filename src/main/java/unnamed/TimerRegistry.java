/*
 * Keeps named TimerEntry objects in a static map and forwards lifecycle calls to them by name.
 * createTimer derives an interval from the name itself and stores the entry, replacing any earlier
 * entry with the same name. Every other method looks the name up and does nothing when no entry
 * exists. Entries are never removed from the map.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 描述：定时器注册表，按名称管理定时器条目。
 */
public class TimerRegistry {

    /**
     * Keyed by the full name passed to createTimer, including any interval token.
     */
    private static Map<String, TimerEntry> timers = new HashMap<>();

    /**
     * Splits the name on the decoded delimiters. The first token that starts with the decoded
     * prefix is parsed as the interval, after every occurrence of that prefix is removed. With no
     * such token the interval stays 0. A null name makes StringTokenizer throw
     * NullPointerException.
     */
    public static void createTimer(String name) {
        TimerEntry timerEntry = new TimerEntry();
        long interval = 0;
        {
            StringTokenizer tk = new StringTokenizer(name, StringTable.decode(""), false);
            while (tk.hasMoreTokens()) {
                String tkn = tk.nextToken();
                try {
                    if(tkn != null && tkn.startsWith(StringTable.decode(""))){
                        String token = tkn.replace(StringTable.decode(""), "");
                        // A leading minus sign parses, so a negative interval can be stored.
                        interval = Long.parseLong(token);
                        break;
                    }
                } catch (Exception e) {
                    // the first matching token that fails to parse ends the search with 0
                    break;
                }
            }
        }
        timerEntry.setInterval(interval);
        // put replaces an existing entry with the same name, dropping it without stopping or
        // releasing it.
        timers.put(name, timerEntry);
    }

    /**
     * Returns null for names that were never created.
     */
    public static TimerEntry getTimer(String name) {
        return timers.get(name);
    }

    /**
     * An unknown name is ignored here and in each forwarding method below.
     */
    public static void startTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.start();
        }
    }

    public static void pauseTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.pause();
        }
    }

    public static void resumeTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.resume();
        }
    }

    public static void stopTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.stop();
        }
    }

    public static void resetTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.reset();
        }
    }

    public static void lapTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.lap();
        }
    }

    public static void clearTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.clear();
        }
    }

    public static void cancelTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void enableTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.enable();
        }
    }

    public static void disableTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.disable();
        }
    }

    public static void flushTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.flush();
        }
    }

    public static void refreshTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.refresh();
        }
    }

    public static void restoreTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.restore();
        }
    }

    public static void saveTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.save();
        }
    }

    public static void closeTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.close();
        }
    }

    public static void checkTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.check();
        }
    }

    /**
     * The entry stays in the map after release. Only a new createTimer call with the same name
     * replaces it.
     */
    public static void releaseTimer(String name) {
        TimerEntry timer = timers.get(name);
        if (timer != null) {
            timer.release();
        }
    }
}

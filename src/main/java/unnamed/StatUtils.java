/*
 * Helpers for the stat pipeline: building Stat rows, turning a batch into a JSON report, reading
 * session ids back from a server response, and starting handler threads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.IdUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obraren.vipgift.StringTable;

public final class StatUtils {

    public static JSONObject buildReport(List<Stat> stats, long reportTime) {
        JSONObject root = new JSONObject();
        JSONArray events = new JSONArray();
        try {
            long reportWallTime = TimeUtils.currentTime();
            // One new id per report goes into every event's content, next to the report time and
            // the stat's own session id.
            String sessionId = IdUtils.newId();
            for (Stat stat : stats) {
                JSONObject item = new JSONObject();
                item.put(StringTable.resolveOrEmpty(""), stat.eventName);
                item.put(StringTable.resolveOrEmpty(""), stat.sessionId);
                // Empty stored content becomes an empty object, while non-empty content that is
                // not a JSON object throws and aborts the whole report.
                JSONObject content = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                content.put(StringTable.resolveOrEmpty(""), sessionId);
                content.put(StringTable.resolveOrEmpty(""), reportTime);
                content.put(StringTable.resolveOrEmpty(""), stat.sessionId);
                item.put(StringTable.resolveOrEmpty(""), content);

                // Age of the stat at report time, in TimeUtils units: a stat cached at 1000 with
                // reportWallTime 4000 gets 3000.
                long lastTime = reportWallTime - stat.statCacheTime;
                item.put(StringTable.resolveOrEmpty(""), lastTime);
                events.put(item);
            }
            root.put(StringTable.resolveOrEmpty(""), events);
        } catch (JSONException ex) {
            log(StringTable.resolveOrEmpty("") + ex);
        }
        // root receives a key only through the put after the loop, so a JSONException anywhere
        // leaves it empty and the method returns null.
        return root.has(StringTable.resolveOrEmpty("")) ? root : null;
    }

    public static List<String> parseSessionIds(JSONObject payload) {
        if (payload == null) return null;
        JSONArray eventList = payload.optJSONArray(StringTable.resolveOrEmpty(""));
        // null rather than an empty list signals no payload or no ids; StatMessageHandler checks
        // both.
        if (eventList == null || eventList.length() == 0) return null;
        List<String> result = new ArrayList<>(eventList.length());
        for (int i = 0; i < eventList.length(); i++) {
            result.add(eventList.optJSONObject(i).optString(StringTable.resolveOrEmpty("")));
        }
        return result;
    }

    public static Handler createHandler(String name) {
        return createHandlerThread(name, null);
    }

    public static Handler createHandlerThread(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public static void log(String message) {
    }

    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        // A fresh session id per stat is what later identifies its row when it is marked and
        // removed.
        stat.sessionId = IdUtils.newId();
        stat.eventName = eventName;
        stat.content = content == null ? "" : content.toString();
        // buildReport subtracts this creation time to compute the event's age.
        stat.statCacheTime = TimeUtils.currentTime();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }
}

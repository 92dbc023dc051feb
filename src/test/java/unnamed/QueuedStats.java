package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.obraren.sceneadsdk.statistics.cache.repository.StatRepository;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The statistics events where the SDK puts them: the rows of its Room queue (StatRepository), oldest first. */
final class QueuedStats {

    private QueuedStats() {
    }

    /** Each row's properties, once the SDK's background loopers (the queue's writer among them) are idle. */
    static List<JSONObject> all() throws Exception {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<JSONObject> rows = new ArrayList<>();
            try (Cursor c = StatRepository.database().query("SELECT content FROM Stat ORDER BY rowid", null)) {
                while (c.moveToNext()) {
                    rows.add(c.getString(0).isEmpty() ? new JSONObject() : new JSONObject(c.getString(0)));
                }
            }
            return rows;
        }).get();
    }

    /** The rows queued after the first {@code count}. */
    static List<JSONObject> after(int count) throws Exception {
        List<JSONObject> rows = all();
        return rows.subList(count, rows.size());
    }
}

/*
 * Declares a batched stat sink: addStat records one event, and flush sends what has built up.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 统计事件的批量上报：记下事件，到时一批发出
 */
public interface BatchStatReporter {

    void flush();

    void addStat(String eventName, JSONObject content);
}

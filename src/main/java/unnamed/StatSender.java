/*
 * Takes the JSONObject report that StatBuffer.upload builds from each batch.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 把一批统计事件发到服务器
 */
public interface StatSender {

    void send(JSONObject params);
}

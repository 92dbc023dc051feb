/*
 * Collects ad lifecycle events into a JSON object and hands them to StatisticsController for
 * recording. It also has a separate direct POST path through StatsUploadRequest. Each public
 * report method only picks a numeric event type (0 request, 1 result, 2 load, 3 close, 4 click, 5
 * custom) and forwards to reportEvent. reportEvent merges the fixed fields, the caller's args, the
 * extras, the city and the stored show and click counts. uploadEvent then maps the type to an
 * event ID, lifts the extras fields to the top level and records the event, with one process-wide
 * instance sharing the application context and the uploader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报类
 */
public class AdStatsReporter {
    //单例模板
    private static volatile AdStatsReporter instance;

    /**
     * Holds the application context rather than whatever context the first caller passed, since
     * the instance lives for the whole process.
     */
    private Context appContext;

    private StatsUploadRequest statsRequester;

    private AdStatsReporter(Context context) {
        appContext = context.getApplicationContext();
        statsRequester = new StatsUploadRequest(context.getApplicationContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner one stops two threads that both saw null from building two instances. The context
     * passed on later calls is ignored.
     */
    public static AdStatsReporter getInstance(Context context) {
        if(instance == null) {
            synchronized (AdStatsReporter.class) {
                if(instance == null) {
                    instance = new AdStatsReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报广告请求事件
     */
    public void reportRequestEvent(SceneAdRequest request, String adSource, String sceneKey, int code, Map<String, Object> args) {
        // The request's ad source id fills reportEvent's first slot and is parsed there as the
        // media number; adSource and sceneKey move into its second and third slots.
        reportEventWithoutExtras(request.getAdSourceId(), adSource, sceneKey, code, 0, request, args);
    }

    /**
     * 上报广告请求事件
     */
    public void reportRequestEventWithExtras(SceneAdRequest request, String adSource, String sceneKey, int code, Map<String, Object> args,  Map<String, Object> extras) {
        reportEvent(request.getAdSourceId(), adSource, sceneKey, code, 0, request, args, extras);
    }

    /**
     * 上报广告结果事件
     */
    public void reportResultEvent(SceneAdRequest request, String adSource, String sceneKey, int code, Map<String, Object> args) {
        reportEventWithoutExtras(request.getAdSourceId(), adSource, sceneKey, code, 1, request, args);
    }
    /**
     * 上报广告结果事件
     */
    public void reportResultEventWithExtras(SceneAdRequest request, String adSource, String sceneKey, int code, Map<String, Object> args, Map<String, Object> extras) {
        reportEvent(request.getAdSourceId(), adSource, sceneKey, code, 1, request, args, extras);
    }

    /**
     * 上报广告加载事件
     */
    public void reportSourceEvent(String adSource, String sceneKey, String type, int code, Map<String, Object> args) {
        // No request is passed, so request tag and info are left out; type 2 has no case in
        // uploadEvent, so this event is not recorded.
        reportEventWithoutExtras(adSource, sceneKey, type, code, 2, null, args);
    }
    /**
     * 上报广告关闭事件
     */
    public void reportCompleteEvent(String adSource, String sceneKey, String type, int code, Map<String, Object> args) {
        reportEventWithoutExtras(adSource, sceneKey, type, code, 3, null, args);
    }
    /**
     * 上报广告点击事件
     */
    public void reportClickEvent(String adSource, String sceneKey, String type, int code, Map<String, Object> args) {
        reportEventWithoutExtras(adSource, sceneKey, type, code, 4, null, args);
    }

    /**
     * 上报自定义事件
     */
    public void reportCustomEvent(String mediaCode, String sceneKey, int code, Map<String, Object> args) {
        // Custom events pass the media code first and a resolved constant in the second slot,
        // ahead of sceneKey.
        reportEventWithoutExtras(mediaCode, StringTable.resolveOrEmpty(""), sceneKey, code, 5, null, args);
    }

    private void reportEventWithoutExtras(String mediaCode, String adSource, String sceneKey, int code, int eventType, SceneAdRequest request, Map<String, Object> args) {
        reportEvent(mediaCode, adSource, sceneKey, code, eventType, request, args, null);
    }

    /**
     * 上报事件
     */
    private void reportEvent(String adSource, String sceneKey, String type, int code, int eventType, SceneAdRequest request, Map<String, Object> args, Map<String, Object> extras) {
        JSONObject jsonObject = new JSONObject();
        // Stays -1 when adSource is null or not an integer; for example "15" gives 15 and "abc"
        // gives -1.
        int media = -1;
        try {
            media = Integer.parseInt(adSource);
        } catch (Exception e) {
        }
        try {
            jsonObject.put(StringTable.resolveOrEmpty(""), media);
            jsonObject.put(StringTable.resolveOrEmpty(""), sceneKey);
            jsonObject.put(StringTable.resolveOrEmpty(""), eventType);
            jsonObject.put(StringTable.resolveOrEmpty(""), type);
            // Only positive codes are sent, as text: 404 becomes "404", while 0 or -1 become an
            // empty string.
            jsonObject.put(StringTable.resolveOrEmpty(""), code > 0 ? String.valueOf(code) : "");
            // Picks one of two resolved values by whether sceneKey equals a resolved constant;
            // TextUtils.equals treats two nulls as equal.
            jsonObject.put(StringTable.resolveOrEmpty(""), TextUtils.equals(sceneKey, StringTable.resolveOrEmpty("")) ? StringTable.resolveOrEmpty(""): StringTable.resolveOrEmpty(""));
            if(request != null) {
                jsonObject.put(StringTable.resolveOrEmpty(""), request.getRequestTag());
                jsonObject.put(StringTable.resolveOrEmpty(""), request.getRequestInfo());
            }

            // Caller args are added after the fixed fields, so an arg with the same key replaces
            // the fixed value.
            if (args != null) {
                Iterator<Map.Entry<String, Object>> iterator = args.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> mapEntity = iterator.next();
                    jsonObject.put(mapEntity.getKey(), mapEntity.getValue());
                }
            }

            // A non-null extras map belongs to the caller, so the city entry below is written into
            // it and stays there after the call.
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(StringTable.resolveOrEmpty(""), ServiceRegistry.getService(ISdkConfigService.class).getCity());

            // Extras travel as one nested object at this point; uploadEvent unpacks them again
            // before recording.
            JSONObject extrasJson = new JSONObject(extras);
            jsonObject.put(StringTable.resolveOrEmpty(""), extrasJson);

            //广告展示次数和广告点击次数
            ISdkConfigService configService = ServiceRegistry.getService(ISdkConfigService.class);
            int showTimes = configService.getAdShowTimes(appContext);
            // Counts of zero or below are left out instead of being sent as 0.
            if (showTimes > 0) {
                jsonObject.put(StringTable.resolveOrEmpty(""), showTimes);
            }
            int clickTimes = configService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                jsonObject.put(StringTable.resolveOrEmpty(""), clickTimes);
            }
        } catch (JSONException e) {
            // After a JSON error the object is still uploaded, with whatever fields were put
            // before the failure.
            e.printStackTrace();
        }
        uploadEvent(jsonObject, eventType);
    }

    private void uploadEvent(JSONObject jsonObject, int eventType) {
        String eventID = "";
        // Types with no case (2, and any value outside 0 to 5) keep an empty ID and are dropped by
        // the check below.
        switch (eventType) {
            case 0:
                eventID = StringTable.resolveOrEmpty("");
                break;
            case 1:
                eventID = StringTable.resolveOrEmpty("");
                break;
            case 3:
                eventID = StringTable.resolveOrEmpty("");
                break;
            case 4:
                eventID = StringTable.resolveOrEmpty("");
                break;
            case 5:
                eventID = StringTable.resolveOrEmpty("");
                break;
        }

        if (TextUtils.isEmpty(eventID)) { //没有对应事件ID的类型不上报
            return;
        }

        // extras里的字段拿出来与其余字段同级
        JSONObject extras = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));
        if(extras != null) {
            jsonObject.remove(StringTable.resolveOrEmpty(""));

            try {
                // Each extras key is copied to the top level, overwriting any existing field of
                // the same name, such as a matching args key.
                Iterator<String> it = extras.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, extras.opt(key));
                }
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }

        // Events go only to StatisticsController here; statsRequester is used solely by
        // sendStatsRequest.
        StatisticsController.getInstance(appContext)
                .recordEvent(eventID, jsonObject);

    }

    private static void logError(VolleyError error) {
        LogUtils.loge(null, StringTable.resolveOrEmpty("") + error.getMessage());
    }

    private static void logResponse(JSONObject response) {
        LogUtils.logd(null, StringTable.resolveOrEmpty(""));
    }

    /**
     * Separate from reportEvent: posts five plain fields straight through StatsUploadRequest, and
     * responses and errors are only logged by the two helpers above.
     */
    public void sendStatsRequest(int event, String position, String advertiser,
                                 String advertiserType, String advertiserFrom) {
        statsRequester.postEvent(event, position, advertiser, advertiserType, advertiserFrom, response -> logResponse(response), error -> logError(error));
    }
}

/*
 * Builds a bid request that describes the current app, screen, network and device, posts it to the
 * bid host, and turns the reply into a BidResponse for the caller. requestBid assembles the
 * BidRequest tree. fastjson turns that tree into a string, which is reparsed as an org.json
 * JSONObject for the NetRequest builder. The Volley success and error listeners are routed through
 * deliverSuccess and deliverFailure into the caller's NetCallback. The single instance is bound to
 * the SceneAdCore context.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求Bid的网络请求者
 */
public final class BidRequester extends BaseNetController {

    /**
     * The holder class is initialized on the first getInstance call, which gives thread-safe lazy
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        private static final BidRequester INSTANCE = new BidRequester();
    }

    public static BidRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BidRequester() {
        super(SceneAdCore.getContext());
    }

    /**
     * Sends one impression carrying tagId and the app screen size; appId goes into the app block
     * and buyerId into ext. The call returns at once and listener is invoked later from the
     * network callbacks. If the serialized JSON cannot be parsed, no request is sent and listener
     * is never called.
     */
    public final void requestBid(
            String appId, String tagId,
            String buyerId, NetCallback<BidResponse> listener) {
        BidRequest bidRequest = new BidRequest();
        BidRequest.Impression impression = new BidRequest.Impression();
        impression.bidFloorCurrency = StringTable.resolveOrEmpty("");
        BidRequest.Impression.Video video = new BidRequest.Impression.Video();
        // The video size uses the app screen dimensions, while the device size below uses the full
        // screen size, so the two values can differ.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        impression.video = video;
        impression.tagId = tagId;
        List<BidRequest.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;
        BidRequest.App app = new BidRequest.App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        bidRequest.app = app;
        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getScreenWidth();
        // 按网络类型设置连接类型
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Mapping: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6, any other type 0. For example, on wifi
        // connectionType becomes 2.
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 6;
        } else {
            device.connectionType = 0;
        }
        device.ifa = Machine.getIMEI(SceneAdCore.getContext());
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringTable.resolveOrEmpty("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringTable.resolveOrEmpty("");
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = StringTable.resolveOrEmpty("");
        device.language = StringTable.resolveOrEmpty("");
        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        deviceExt.oaid = SceneAdCore.getParams().getOaid();
        deviceExt.androidId = Machine.getAndroidId(SceneAdCore.getContext());
        device.ext = deviceExt;
        bidRequest.device = device;
        BidRequest.BidExt bidExt = new BidRequest.BidExt();
        bidExt.buyerId = buyerId;
        bidRequest.ext = bidExt;

        String url = NetUrlUtils.buildUrl(NetUrlUtils.getBidHost(), StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
        try {
            // fastjson writes the string and org.json reparses it because the request builder
            // takes a JSONObject. Null fields are already dropped at serialization.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(bidRequest));
            NetRequest.builder(mContext)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success((Response.Listener<JSONObject>) response -> deliverSuccess(listener, response))
                    .fail((Response.ErrorListener) error -> deliverFailure(listener, error))
                    .build()
                    .request();
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * Parses the reply into a BidResponse with fastjson. listener must be non-null, because it is
     * called without a check.
     */
    private static void deliverSuccess(final NetCallback listener, final JSONObject response) {
        listener.onSuccess(JSON.parseObject(response.toString(), BidResponse.class));
    }

    /**
     * Passes only the error's message to the callback, and that message can be null.
     */
    private static void deliverFailure(final NetCallback listener, final VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * Returns null, because requestBid builds its full URL itself.
     */
    @Override
    protected String getFunName() {
        return null;
    }
}

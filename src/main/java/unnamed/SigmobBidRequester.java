/*
 * Singleton controller that builds a SigmobBidRequest from app info, Build values, screen size,
 * carrier, network type and device identifiers with their hashes. It converts the request to an
 * org.json JSONObject through fastjson and sends it by POST with NetRequest. A successful response
 * is parsed into a BidResponse for the callback; a Volley error passes only its message. The
 * instance is created on the first getInstance call using the SceneAdCore context.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.utils.device.DeviceIdHasher;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SigmobBidRequester extends BaseNetController {

    private SigmobBidRequester() {
        super(SceneAdCore.getContext());
    }

    /**
     * appId fills the app section and placementId the single impression. The display manager
     * fields and the currency come from StringTable.
     */
    public final void requestBid(String appId, String placementId, NetCallback<BidResponse> callback) {
        SigmobBidRequest request = new SigmobBidRequest();
        SigmobBidRequest.Impression impression = new SigmobBidRequest.Impression();
        impression.placementId = placementId;
        impression.displayManager = StringTable.resolveOrEmpty("");
        impression.displayManagerVer = StringTable.resolveOrEmpty("");
        impression.bidFloorCurrency = StringTable.resolveOrEmpty("");

        List<SigmobBidRequest.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        request.impressions = impressions;

        SigmobBidRequest.App app = new SigmobBidRequest.App();
        app.appId = appId;
        app.version = AppUtils.getAppVersionName();
        app.bundle = AppUtils.getAppPackageName();
        // Orientation and device type are both fixed at 1, whatever the device's actual state.
        app.orientation = 1;
        app.appName = AppUtils.getAppName();
        request.app = app;

        SigmobBidRequest.Device device = new SigmobBidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.deviceType = 1;
        device.brand = Build.BRAND;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringTable.resolveOrEmpty("");
        device.osVersion = Build.VERSION.RELEASE;
        // h uses the full screen height but w uses the app screen width, while screenHeight and
        // screenWidth below both use full-screen values.
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.language = StringTable.resolveOrEmpty("");
        // mccmnc is set only when the carrier string equals one of the three table entries;
        // otherwise it stays null and is omitted.
        String simOperatorMnc = PhoneUtils.getSimOperatorByMnc();
        if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        } else if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        } else if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        }

        // Ethernet maps to 101, Wi-Fi to 100, and 2G, 3G and 4G to 2, 3 and 4. Any other type,
        // such as unknown or no network, gives 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 101;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 100;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 3;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 4;
        } else {
            device.connectionType = 0;
        }
        // Each identifier is sent both raw and hashed with DeviceIdHasher, in the imei, oaid and
        // dpid pairs.
        device.imei = Machine.getIMEI(SceneAdCore.getContext());
        device.imeiMd5 = DeviceIdHasher.hash(device.imei);
        device.oaid = SceneAdCore.getParams().getOaid();
        device.oaidMd5 = DeviceIdHasher.hash(device.oaid);
        device.dpid = Machine.getAndroidId(SceneAdCore.getContext());
        device.dpidMd5 = DeviceIdHasher.hash(device.dpid);
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.screenWidth = ScreenUtils.getScreenWidth();

        request.device = device;

        // The endpoint is built from the base URL plus two path parts taken from StringTable.
        String url = NetUrlUtils.buildUrl(NetUrlUtils.getBaseUrl(), StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        try {
            // fastjson produces the string and org.json parses it, because the builder's json
            // method takes a JSONObject. If this throws JSONException, no request is sent and
            // neither callback method runs.
            JSONObject param = new JSONObject(JSON.toJSONString(request));
            NetRequest.builder(mContext)
                    .url(url)
                    .json(param)
                    .method(com.android.volley.Request.Method.POST)
                    .success((Response.Listener<JSONObject>) response -> handleResponse(callback, response))
                    .fail((Response.ErrorListener) error -> handleError(callback, error))
                    .build().request();
        } catch (JSONException e) {
            //ignore
        }
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * The response is turned back into a string and parsed by fastjson into BidResponse before
     * onSuccess is called.
     */
    private static void handleResponse(NetCallback<BidResponse> callback, JSONObject response) {
        BidResponse bidResponse = JSON.parseObject(response.toString(), BidResponse.class);
        callback.onSuccess(bidResponse);
    }

    private static void handleError(NetCallback<BidResponse> callback, VolleyError error) {
        // Only the error message reaches the callback, and it can be null when the VolleyError
        // carries none.
        callback.onFail(error.getMessage());
    }

    public static SigmobBidRequester getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE only once, even with concurrent callers.
     */
    private static class SingletonHolder {

        private static final SigmobBidRequester INSTANCE = new SigmobBidRequester();
    }
}

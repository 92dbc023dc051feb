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

public final class DeviceInfoRequest extends BaseNetController {

    private DeviceInfoRequest() {
        super(SceneAdCore.getContext());
    }

    public final void requestAd(String appId, String placementId, NetCallback<BidResponse> deviceInfoRequestDefaultResponse) {
        BidRequest3 request = new BidRequest3();
        BidRequest3.Impression bean1 = new BidRequest3.Impression();
        bean1.placementId = placementId;
        bean1.displayManager = StringTable.resolveOrEmpty("");
        bean1.displayManagerVer = StringTable.resolveOrEmpty("");
        bean1.bidFloorCurrency = StringTable.resolveOrEmpty("");

        List<BidRequest3.Impression> impressions = new ArrayList<>();
        impressions.add(bean1);
        request.impressions = impressions;

        BidRequest3.App app = new BidRequest3.App();
        app.appId = appId;
        app.version = AppUtils.getAppVersionName();
        app.bundle = AppUtils.getAppPackageName();
        app.orientation = 1;
        app.appName = AppUtils.getAppName();
        request.app = app;

        BidRequest3.Device device = new BidRequest3.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.deviceType = 1;
        device.brand = Build.BRAND;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringTable.resolveOrEmpty("");
        device.osVersion = Build.VERSION.RELEASE;
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.language = StringTable.resolveOrEmpty("");
        String simOperatorMnc = PhoneUtils.getSimOperatorByMnc();
        if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        } else if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        } else if (simOperatorMnc.equals(StringTable.resolveOrEmpty(""))) {
            device.mccmnc = StringTable.resolveOrEmpty("");
        }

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
        device.imei = Machine.getIMEI(SceneAdCore.getContext());
        device.imeiMd5 = DeviceIdHasher.hash(device.imei);
        device.oaid = SceneAdCore.getParams().getOaid();
        device.oaidMd5 = DeviceIdHasher.hash(device.oaid);
        device.dpid = Machine.getAndroidId(SceneAdCore.getContext());
        device.dpidMd5 = DeviceIdHasher.hash(device.dpid);
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.screenWidth = ScreenUtils.getScreenWidth();

        request.device = device;

        String url = NetUrlUtils.buildUrl(NetUrlUtils.getBaseUrl(), StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        try {
            JSONObject param = new JSONObject(JSON.toJSONString(request));
            ((NetRequest) NetRequest.builder(mContext)
                    .url(url)
                    .json(param)
                    .method(com.android.volley.Request.Method.POST)
                    .success((Response.Listener<JSONObject>) response -> handleResponse(deviceInfoRequestDefaultResponse, response))
                    .fail((Response.ErrorListener) error -> handleError(deviceInfoRequestDefaultResponse, error))
                    .build()).request();
        } catch (JSONException e) {
            //ignore
        }
    }

    @Override
    protected String getFunName() {
        return null;
    }

    private static void handleResponse(NetCallback<BidResponse> deviceInfoRequestDefaultResponse, JSONObject response) {
        BidResponse bidResponse = JSON.parseObject(response.toString(), BidResponse.class);
        deviceInfoRequestDefaultResponse.onSuccess(bidResponse);
    }

    private static void handleError(NetCallback<BidResponse> deviceInfoRequestDefaultResponse, VolleyError error) {
        deviceInfoRequestDefaultResponse.onFail(error.getMessage());
    }

    public static DeviceInfoRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final DeviceInfoRequest INSTANCE = new DeviceInfoRequest();
    }
}

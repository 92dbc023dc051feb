/*
 * Plain holder for one listed app; its status keeps a decoded default until updateAppList sets it,
 * and toJson exports only the package name and status.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表APP解析实体
 */
public class AppItem {

    private String packageName;
    /**
     * Default status for items that have not yet been through updateAppList.
     */
    private String status = StringTable.decode("");
    private String appName;
    private String apkUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * A JSON error is logged and the partial object is returned; with org.json, putting a null
     * value leaves that key out.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringTable.decode(""), packageName);
            object.put(StringTable.decode(""), status);
        } catch (JSONException e) {
            LogUtils.loge(StringTable.decode(""), e);
        }
        return object;
    }
}

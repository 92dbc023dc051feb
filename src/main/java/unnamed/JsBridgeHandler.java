/*
 * Exposes download actions to a web page through a JS bridge. Calls from the page are parsed from
 * JSON and handed to an AppDownloadManager, and results come back through onResult, which turns
 * them into a script evaluated in the WebView. Actions that start or cancel a download first ask
 * for a permission through PermissionRequestActivity and go ahead only when it is granted; a
 * denial is reported back to the page as a result message. destroy releases the manager, after
 * which late permission callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obraren.sceneadsdk.adcore.web.WebScriptUtils;
import com.obraren.sceneadsdk.adcore.web.appOffer.permission.PermissionRequestActivity;
import com.obraren.sceneadsdk.base.common.BaseWebInterface;
import com.obraren.sceneadsdk.base.common.WebInterfaceCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JsBridgeHandler extends BaseWebInterface implements ResultCallback {

    private AppDownloadManager sdkHelper;

    public JsBridgeHandler(Context context, WebView webView, WebInterfaceCallback callback) {
        super(context, webView, callback);

        // Passing this as the callback routes every result the manager reports into onResult.
        sdkHelper = new AppDownloadManager(context, this);
    }

    @Override
    public void onResult(Object... params) {
        // With no parameters a fixed message is logged; otherwise the first parameter is logged
        // and must be a String.
        String msg = params.length == 0 ? StringTable.resolveOrEmpty("") : (String) params[0];
        LogUtils.logd(StringTable.resolveOrEmpty(""), msg);

        // The WebView may already be gone when a result arrives, in which case the result is
        // dropped.
        DWebView webView = (DWebView) webViewReference.get();
        if (webView == null) {
            return;
        }

        // All parameters, not just the first, are passed into the generated script.
        String scriptStr = WebScriptUtils.buildScript(
                StringTable.resolveOrEmpty(""),
                params);
        WebScriptUtils.evaluate(webView, scriptStr);
    }

    @Override
    public void destroy() {
        // Nulling the field lets the permission callbacks detect a destroyed handler.
        if (sdkHelper != null) {
            sdkHelper.release();
            sdkHelper = null;
        }
        super.destroy();
    }

    public void updateTaskList(JSONObject object) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));

        if (object == null) {
            return;
        }
        JSONArray jsonArrays = object.optJSONArray(StringTable.resolveOrEmpty(""));
        if (jsonArrays == null) {
            return;
        }

        // Entries that are not JSON objects are skipped, and missing fields become empty strings
        // through optString.
        List<AppItem> appItems = new ArrayList<>(jsonArrays.length());
        for (int i = 0; i < jsonArrays.length(); i++) {
            JSONObject jsonObj = jsonArrays.optJSONObject(i);
            if (jsonObj != null) {
                AppItem appItem = new AppItem();
                appItem.setPackageName(jsonObj.optString(StringTable.resolveOrEmpty("")));
                appItem.setAppName(jsonObj.optString(StringTable.resolveOrEmpty("")));
                appItem.setApkUrl(jsonObj.optString(StringTable.resolveOrEmpty("")));
                appItems.add(appItem);
            }
        }
        // The whole parsed list is passed on, even when it is empty.
        sdkHelper.updateAppList(appItems);
    }

    public void handleAction(JSONObject object) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
        if (object == null) {
            return;
        }
        String action = object.optString(StringTable.resolveOrEmpty(""));
        if (action == null) {
            return;
        }

        // Branches are tested in order and the first matching action wins; an unknown action does
        // nothing.
        if (action.equals(StringTable.resolveOrEmpty(""))) {
            sdkHelper.refreshTasks();
        } else if (action.equals(StringTable.resolveOrEmpty(""))) {
            final String appName = object.optString(StringTable.resolveOrEmpty(""));
            final String apkUrl = object.optString(StringTable.resolveOrEmpty(""));
            // Both name and URL must be non-empty before the permission is even requested.
            if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(appName)) {
                PermissionRequestActivity.requestPermissions(mContext, new String[]{
                        StringTable.resolveOrEmpty("")
                }, (granted, showRationale) -> startDownloadIfGranted(appName, apkUrl, granted, showRationale));
            }
        } else if (action.equals(StringTable.resolveOrEmpty(""))) {
            final String downloadKey = object.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(downloadKey)) {
                PermissionRequestActivity.requestPermissions(mContext, new String[]{
                        StringTable.resolveOrEmpty("")
                }, (granted, showRationale) -> removeIfGranted(downloadKey, granted, showRationale));
            }
        } else if (action.equals(StringTable.resolveOrEmpty(""))) {
            // The last two actions pass a package name straight to the manager with no permission
            // step.
            final String packAdd = object.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(packAdd)) {
                sdkHelper.onPackageAdded(packAdd);
            }
        } else if (action.equals(StringTable.resolveOrEmpty(""))) {
            final String packDel = object.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(packDel)) {
                sdkHelper.onPackageRemoved(packDel);
            }
        }
    }

    private void startDownloadIfGranted(String appName, String apkUrl, Boolean granted, Boolean showRationale) {
        if (sdkHelper == null) {
            return;
        }
        // startDownload takes the URL before the name, the reverse of this method's parameter
        // order.
        if (granted) {
            sdkHelper.startDownload(apkUrl, appName);
        } else {
            // showRationale chooses which of two messages reports the denial to the page.
            onResult(StringTable.resolveOrEmpty(showRationale ? "" : ""));
        }
    }

    private void removeIfGranted(String downloadKey, Boolean granted, Boolean showRationale) {
        if (sdkHelper == null) {
            return;
        }
        if (granted) {
            // Cancels the download identified by the key only once the permission has been
            // granted.
            sdkHelper.cancelDownload(downloadKey);
        } else {
            onResult(StringTable.resolveOrEmpty(showRationale ? "" : ""));
        }
    }
}

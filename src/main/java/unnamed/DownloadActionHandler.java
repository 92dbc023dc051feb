/*
 * Handles download-type actions. When the payload's type field matches, it parses the embedded
 * download info with fastjson. It then launches the app if already installed, opens a market page
 * for the package, or starts or confirms a download. handle returns true for any matching type,
 * even when the download info is null, so a caller can stop trying other handlers; any parse
 * exception returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class DownloadActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionInfo) {
        boolean isHandle = false;
        try {
            JSONObject jsonObject = new JSONObject(actionInfo);
            String type = jsonObject.optString(StringTable.resolveOrEmpty(""));
            // A missing or different type leaves isHandle false, so another handler can take the
            // payload.
            if (!TextUtils.isEmpty(type) && type.equals(StringTable.resolveOrEmpty(""))) {
                CommonAdDownloadInfo downloadInfo = JSON.parseObject(
                        jsonObject.optString(StringTable.resolveOrEmpty("")),
                        CommonAdDownloadInfo.class
                );

                if (downloadInfo != null) {
                    // An installed app is launched and a package event is reported to
                    // AdDownloadManager instead of downloading again.
                    if (DeviceUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                        //应用已安装，直接打开
                        DeviceUtils.launchApp(context, downloadInfo.getPackageName());
                        AdDownloadManager.getInstance(context).onPackageEvent(StringTable.resolveOrEmpty(""), downloadInfo.getPackageName());
                    } else {
                        if (downloadInfo.isJumpMarket()) {
                            // If the market intent cannot be started, for example when no activity
                            // resolves it, the catch falls back to downloading the package
                            // directly.
                            try {
                                Uri uri = Uri.parse(StringTable.resolveOrEmpty("")
                                        + downloadInfo.getPackageName());
                                Intent intent = new Intent(StringTable.resolveOrEmpty(""), uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                downloadApp(context, downloadInfo);
                            }
                        } else {//直接下载
                            downloadApp(context, downloadInfo);
                        }
                    }
                }

                // Set even when downloadInfo is null, marking the payload as taken.
                isHandle = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHandle;
    }

    /**
     * Chooses between downloading now and asking the user. A file already downloaded, or a
     * download that needs no notification, goes straight to AdDownloadManager. Otherwise
     * ConfirmDownloadActivity opens, unless the same URL is already downloading; then nothing
     * happens, so no second prompt appears.
     */
    private void downloadApp(Context context, CommonAdDownloadInfo downloadInfo) {
        if (DownloadHelper.isDownloaded(downloadInfo.getDownloadUrl()) || !downloadInfo.isNeedNotify()) {
            AdDownloadManager.getInstance(context).downloadApp(downloadInfo.getDownloadUrl(), downloadInfo.getAppName(), downloadInfo.getPackageName(), downloadInfo.isNeedNotify());
        } else {
            if (!DownloadHelper.isDownloading(downloadInfo.getDownloadUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                // This putExtra overload compiles only if CommonAdDownloadInfo is Serializable or
                // Parcelable.
                intent.putExtra(StringTable.resolveOrEmpty(""), downloadInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        }
    }
}

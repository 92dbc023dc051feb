/*
 * Handles an ad-download action: when the action type matches, it parses the embedded plan JSON
 * into an AdPlanDto and then launches the app if it is already installed, opens a market Uri for
 * it, or hands the plan to downloadOrConfirm. downloadOrConfirm either starts the download through
 * AdDownloadManager right away or first shows ConfirmDownloadActivity. handle returns true once
 * the type matches and the plan is parsed, even when the plan has no download info. It returns
 * false for any other type or on any exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadHelper;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class AppDownloadHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if (!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty(""))) {
                String planJson = jsonObject.optString(StringTable.resolveOrEmpty(""));
                // The plan arrives as a JSON string inside the outer object and is parsed with
                // fastjson. A failed parse, or a null plan used on the next line, ends in the
                // outer catch and gives false.
                AdPlanDto mAdPlanDto = JSON.parseObject(planJson, AdPlanDto.class);
                CommonAdDownloadInfo commonAdDownloadInfo = mAdPlanDto.getCommonAdDownloadInfo();

                if (commonAdDownloadInfo != null) {
                    boolean isInstalled = DeviceUtils.isAppInstalled(context, commonAdDownloadInfo.getPackageName());

                    if (isInstalled) {
                        //已安装，运行软件
                        DeviceUtils.launchApp(context, commonAdDownloadInfo.getPackageName());

                        // Reports a package event for the launched package to AdDownloadManager,
                        // under an event name taken from StringTable.
                        AdDownloadManager.getInstance(context).onPackageEvent(StringTable.resolveOrEmpty(""), commonAdDownloadInfo.getPackageName());
                    } else {
                        if (commonAdDownloadInfo.isJumpMarket()) {
                            //需要跳转应用商店，开始构建Uri
                            try {
                                // The market Uri is the StringTable prefix followed directly by
                                // the package name. If parsing or starting the activity throws,
                                // for example because no activity handles the intent, the catch
                                // falls back to downloadOrConfirm.
                                Uri uri = Uri.parse(StringTable.resolveOrEmpty("") + commonAdDownloadInfo.getPackageName());
                                Intent intent = new Intent(StringTable.resolveOrEmpty(""), uri);
                                // NEW_TASK is required because the passed context need not be an
                                // Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                downloadOrConfirm(context, mAdPlanDto);
                            }
                        } else {
                            downloadOrConfirm(context, mAdPlanDto);
                        }
                    }
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Chooses between downloading at once and asking the user first, using the plan's download
     * info.
     */
    private void downloadOrConfirm(Context context, AdPlanDto mAdPlanDto) {
        CommonAdDownloadInfo commonAdDownloadInfo = mAdPlanDto.getCommonAdDownloadInfo();

        // Downloads directly when the file at the download URL is already downloaded or no notice
        // is needed. Otherwise it opens the confirmation screen, unless a download for that URL is
        // already running. In that case nothing happens, so a repeated action during a running
        // download does nothing.
        if (DownloadHelper.isDownloaded(commonAdDownloadInfo.getDownloadUrl()) || !commonAdDownloadInfo.isNeedNotify()) {
            AdDownloadManager.getInstance(context).startDownload(mAdPlanDto);
        } else if (!DownloadHelper.isDownloading(commonAdDownloadInfo.getDownloadUrl())) {
            Intent confirmDownloadIntent = new Intent();
            confirmDownloadIntent.setClass(context, ConfirmDownloadActivity.class);
            // The whole plan travels as a single extra, so AdPlanDto has to be a type that
            // putExtra accepts.
            confirmDownloadIntent.putExtra(StringTable.resolveOrEmpty(""), mAdPlanDto);
            confirmDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            DeviceUtils.startActivitySafely(context, confirmDownloadIntent);
        }
    }
}

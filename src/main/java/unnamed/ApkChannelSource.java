/*
 * Reads a channel value from the app's manifest meta-data, returning its string form, or null when
 * the meta-data or the key is absent or the package lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obraren.vipgift.StringTable;

/**
 * 从应用的 meta-data 中读取渠道
 */
public class ApkChannelSource {

    public static String readChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(StringTable.resolveOrEmpty(""));
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Static holder for per-ad-source ID configs taken from ConfigCache. init and loadConfig create
 * the instance if needed and replace its map, and reset clears it and then reloads. getInstance
 * throws IllegalStateException until one of them has run.
 */
public class AdSourceConfigHolder {
    public static final String TAG = StringTable.resolveOrEmpty("");
    private Map<String, AdSourceIDConfig> sourceConfigs = new HashMap();
    private static AdSourceConfigHolder instance;

    public static AdSourceConfigHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringTable.resolveOrEmpty(""));
        } else {
            return instance;
        }
    }

    public static void init() {
        loadConfig(null);
    }

    @Deprecated
    public static void loadConfig(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigHolder();
        }

        // Swaps in the map reference rather than merging, so sources missing from the new map are
        // gone.
        instance.sourceConfigs = ConfigCache.getAdSourceIdConfigs();
        LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + instance.sourceConfigs.toString());
    }

    public static void reset() {
        if (instance != null) {
            instance.sourceConfigs.clear();
        }

        init();
    }

    private AdSourceConfigHolder() {
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        // A null map yields a fresh empty map on each call, so changes made to it are not kept.
        return this.sourceConfigs == null ? new HashMap() : this.sourceConfigs;
    }

    public AdSourceIDConfig getConfig(String adSource) {
        if (this.sourceConfigs == null) {
            return null;
        } else {
            // An unknown ad source, or a null map, gives null.
            return !this.sourceConfigs.containsKey(adSource) ? null : this.sourceConfigs.get(adSource);
        }
    }
}

/*
 * Persists ad configuration and show-count records as fastjson strings in MMKV and parses them
 * back. Position configs go in their own store keyed by strategy id, and the string map goes in
 * another store. Global config, loader config, ad-source ids, high-eCPM config and the three count
 * records share the main store under separate keys. Each write method catches and drops any
 * exception. Reads that throw report a ConfigErrorStatisticsBean with the raw text. The count
 * getters always return a non-null record with non-null maps, and getAdSourceIdConfigs always
 * returns a map. Count saves run on the task pool, so a read right after a save may still see the
 * previous value.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ConfigErrorStatisticsBean;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置缓存管理类
 *
 */
public class ConfigCache {

    /**
     * All store names and keys are resolved once, at class load, through StringTable.
     */
    private static final String positionConfigStore = StringTable.resolveOrEmpty("");
    private static final String mainStore = StringTable.resolveOrEmpty("");
    private static final String loaderConfigKey = StringTable.resolveOrEmpty("");
    private static final String stringMapStore = StringTable.resolveOrEmpty("");
    private static final String adSourceIdsKey = StringTable.resolveOrEmpty("");
    private static final String highEcpmConfigKey = StringTable.resolveOrEmpty("");
    private static final String adPositionCountsKey = StringTable.resolveOrEmpty("");
    private static final String typeCountsKey = StringTable.resolveOrEmpty("");
    private static final String sourceCountsKey = StringTable.resolveOrEmpty("");


    public static void savePositionConfig(String strategyId, PositionConfigBean bean) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(positionConfigStore);
            String jsonStr = JSON.toJSONString(bean);
            // Overwrites any earlier JSON stored under the same strategy id.
            mmkv.encode(strategyId, jsonStr);
        } catch (Exception e) {
        }
    }

    public static void saveAdSourceIds(String adSourceIds) {
        // Null or empty input returns early, so the previously stored ids are kept.
        if (TextUtils.isEmpty(adSourceIds)) {
            return;
        }
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            // The stored value is the output of AdConfigParser.decryptConfig, and
            // getAdSourceIdConfigs parses it directly as a JSON array.
            String decryptString = AdConfigParser.decryptConfig(adSourceIds);
            mmkv.encode(adSourceIdsKey, decryptString);
        } catch (Exception e) {
        }
    }

    @Nullable
    public static PositionConfigBean getPositionConfig(String strategyID) {
        PositionConfigBean configBean = null;
        String value = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(positionConfigStore);
            value = mmkv.decodeString(strategyID, null);
            // A missing key returns null without any report; only a parse failure reaches the
            // catch block.
            if (value == null) {
                return null;
            }
            configBean = JSON.parseObject(value, PositionConfigBean.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.positionId = strategyID;
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }
        // Only a bean actually read from storage is flagged with setCache(true); a null result or
        // a failed parse stays null.
        if (configBean != null) {
            configBean.setCache(true);
        }

        return configBean;
    }

    public static void saveStringMap(Map<String, String> map) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(stringMapStore);
            String jsonStr = JSON.toJSONString(map);
            // The store name also serves as the key inside that store, and getStringMap reads that
            // same key.
            mmkv.encode(stringMapStore, jsonStr);
        } catch (Exception e) {
        }
    }

    @Nullable
    public static Map<String, String> getStringMap() {
        Map<String, String> map = null;
        // The raw string is declared outside the try so the error report can include it even when
        // parsing fails.
        String str = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(stringMapStore);
            str = mmkv.decodeString(stringMapStore, null);
            map = JSON.parseObject(str, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = str;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }

        return map;
    }

    /**
     * 缓存全局配置
     *
     * @param bean 全局配置
     */
    public static void saveGlobalConfig(GlobalConfigBean bean) {

        if (bean == null || bean.configs == null) {
            return;
        }

        // A null bean, null configs or empty configs all return without writing, so an empty
        // response never overwrites a previously cached global config.
        if (bean.configs.isEmpty()) {
            return;
        }

        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String jsonStr = JSON.toJSONString(bean);
            // Stored under the main store's own name as the key, apart from the other main-store
            // keys.
            mmkv.encode(mainStore, jsonStr);
        } catch (Exception e) {

        }
    }

    /**
     * 缓存 loader 配置
     *
     * @param bean 配置
     */
    public static void saveLoaderConfig(AdLoaderConfig bean) {
        // A null bean returns early, keeping the last saved loader config.
        if (bean == null) {
            return;
        }
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String jsonStr = JSON.toJSONString(bean);
            mmkv.encode(loaderConfigKey, jsonStr);
        } catch (Exception e) {
        }
    }

    /**
     * 获取全局配置
     *
     * @return 全局配置
     */
    @Nullable
    public static GlobalConfigBean getGlobalConfig() {
        GlobalConfigBean configBean = null;
        String value = null;

        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(mainStore, null);
            configBean = JSON.parseObject(value, GlobalConfigBean.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }

        return configBean;
    }

    /**
     * 获取 loader 配置
     *
     * @return 配置
     */
    @Nullable
    public static AdLoaderConfig getLoaderConfig() {
        AdLoaderConfig configBean = null;
        String value = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(loaderConfigKey, null);
            configBean = JSON.parseObject(value, AdLoaderConfig.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }
        return configBean;
    }

    /**
     * 获取所有广告源配置的广告源id的配置
     *
     * @return 存放广告源id的map对象
     */
    @NonNull
    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> resultMap = new HashMap<>();
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String mkvStringValue = mmkv.decodeString(adSourceIdsKey);
            List<AdSourceIDConfig> adSourceIDConfigList = JSON.parseArray(mkvStringValue, AdSourceIDConfig.class);
            // A null parse result returns the empty map, so callers never need a null check.
            if (adSourceIDConfigList == null) {
                return resultMap;
            }

            for (AdSourceIDConfig adSourceIDConfig : adSourceIDConfigList) {
                if (adSourceIDConfig.platform != null) {
                    // Keys are the upper-cased platform, so a stored platform "abc" is found under
                    // "ABC". Entries with a null platform are skipped, and a later entry for the
                    // same platform replaces an earlier one. An exception partway through returns
                    // the entries added before it.
                    resultMap.put(adSourceIDConfig.platform.toUpperCase(), adSourceIDConfig);
                }

            }
        } catch (Exception ignored) {
        }

        return resultMap;
    }

    /**
     * 缓存高价聚合广告配置
     *
     * @param config 配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String jsonString = JSON.toJSONString(config);
            // Replaces the single stored high-eCPM config; there is one entry, not one per
            // position.
            mmkv.encode(highEcpmConfigKey, jsonString);
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取高价聚合广告配置
     *
     * @return 配置
     */
    @Nullable
    public static HighEcpmPositionConfigBean getHighEcpmConfig() {
        HighEcpmPositionConfigBean bean = null;
        String value = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(highEcpmConfigKey, null);
            bean = JSON.parseObject(value, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }

        return bean;
    }


    public static void saveAdPositionCounts(AdPositionShowCounts counts) {

        // The write runs on the task pool so the caller does not wait on serialization. The counts
        // object is serialized only when the task runs, so changes made to it in the meantime are
        // included in what is stored.
        AdExecutors.getInstance().getTaskPool().execute(() -> {
            writeAdPositionCounts(counts);
        });

    }

    private static void writeAdPositionCounts(AdPositionShowCounts counts) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String value = JSON.toJSONString(counts);
            mmkv.encode(adPositionCountsKey, value);
        } catch (Exception ignored) {
        }

    }

    public static void saveTypeCounts(TypeShowCounts counts) {
        AdExecutors.getInstance().getTaskPool().execute(() -> {
            writeTypeCounts(counts);
        });
    }

    private static void writeTypeCounts(TypeShowCounts counts) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String value = JSON.toJSONString(counts);
            mmkv.encode(typeCountsKey, value);
        } catch (Exception ignored) {
        }

    }

    public static void saveSourceCounts(SourceShowCounts counts) {
        AdExecutors.getInstance().getTaskPool().execute(() -> {
            writeSourceCounts(counts);
        });
    }

    private static void writeSourceCounts(SourceShowCounts counts) {
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            String value = JSON.toJSONString(counts);
            mmkv.encode(sourceCountsKey, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取广告每日展示次数
     */
    @NonNull
    public static AdPositionShowCounts getAdPositionCounts() {
        String value = null;
        AdPositionShowCounts todayAdPositionShowCountInfo = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(adPositionCountsKey);
            // A missing or empty value skips parsing and falls through to a fresh record, without
            // reporting an error.
            if (!TextUtils.isEmpty(value)) {
                todayAdPositionShowCountInfo = JSON.parseObject(value, AdPositionShowCounts.class);
            }
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }

        // A fresh record starts with creationTime set to the current wall-clock time in
        // milliseconds and an empty concurrent map.
        if (todayAdPositionShowCountInfo == null) {
            todayAdPositionShowCountInfo = new AdPositionShowCounts();
            todayAdPositionShowCountInfo.creationTime = System.currentTimeMillis();
            todayAdPositionShowCountInfo.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        // Stored JSON that lacks the map is repaired here, so callers can put counts without
        // checking for null.
        if (todayAdPositionShowCountInfo.adPositionCurrentShowCountMap == null) {
            todayAdPositionShowCountInfo.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        return todayAdPositionShowCountInfo;
    }

    /**
     * 获取类型聚合广告展示次数
     */
    @NonNull
    public static TypeShowCounts getTypeCounts() {
        String value = null;
        TypeShowCounts data = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(typeCountsKey);
            // Unlike getAdPositionCounts, there is no empty check here; the raw value goes
            // straight to the parser.
            data = JSON.parseObject(value, TypeShowCounts.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }

        if (data == null) {
            data = new TypeShowCounts();
            data.creationTime = System.currentTimeMillis();
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        // Each of the three maps is checked on its own, because stored JSON may hold some of them
        // and not others.
        if (data.todayTypeShowCountMapExcludeBingomobi == null) {
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        if (data.totalTypeShowCountMap == null) {
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (data.todayTypeShowCountMap == null) {
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        return data;
    }

    /**
     * 获取广告源展示次数
     */
    @NonNull
    public static SourceShowCounts getSourceCounts() {
        SourceShowCounts data = null;
        String value = null;
        try {
            MMKV mmkv = MmkvUtils.getMmkv(mainStore);
            value = mmkv.decodeString(sourceCountsKey);
            data = JSON.parseObject(value, SourceShowCounts.class);
        } catch (Exception e) {
            ConfigErrorStatisticsBean statisticsBean = new ConfigErrorStatisticsBean();
            statisticsBean.config = value;
            statisticsBean.exceptionMsg = StringTable.resolveOrEmpty("");
            AdStatisticsReporter.reportAdBasic(statisticsBean);
        }
        if (data == null) {
            data = new SourceShowCounts();
            data.creationTime = System.currentTimeMillis();
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // Same repair as for the other records: a stored record without the map gets an empty
        // concurrent map.
        if (data.todaySourcesShowCountMap == null) {
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return data;
    }


    public static class TypeShowCounts {

        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;

    }

    /**
     * 广告位聚合广告展示次数统计信息
     */
    public static class AdPositionShowCounts {

        /**
         * 创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 不同广告位的展示次数
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;

    }


    /**
     * 广告源展示次数信息类
     */
    public static class SourceShowCounts {


        /**
         * Holds the time this record was first created and the per-source counts, keyed by string.
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

}

package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.vipgift.StringTable;

/**
 * 广告缓存
 *
 */
interface AdLoaderCache {

    // 存储广告缓存的 store
    String cacheName = StringTable.resolveOrEmpty("");

    /**
     * 存入广告缓存
     *
     * @param positionId  广告位 id
     * @param adLoaderNew 要缓存的广告
     */
    void put(String positionId, AdLoader adLoaderNew);

    /**
     * 替换广告缓存广告
     *
     * @param positionId  广告位 id
     * @param adLoaderNew 要替的广告
     */
    void replace(String positionId, AdLoader adLoaderNew);

    /**
     * 获取缓存的广告
     *
     * @param positionId 广告位 id
     * @return 缓存的广告
     */
    AdLoader get(String positionId);

    /**
     * 获取缓存的广告
     *
     * @param positionId 广告位 id
     * @return 缓存的广告
     */
    AdLoader peek(String positionId);

    /**
     * 是否存在对应广告位的缓存
     *
     * @param positionId 广告位 id
     * @return true 存在, false 不存在
     */
    boolean contains(String positionId);

    /**
     * 移除缓存
     *
     * @param positionId 广告位 id
     */
    void remove(String positionId);
}

package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 广告位加载器缓存池的操作
 */
public interface AdPoolOps {

    /** 取池中第一个有效的加载器（不移出），记一次缓存引用 */
    AdLoader getLoader(String uid);

    /** 取池中第一个有效的加载器（不移出） */
    AdLoader acquireLoader(String uid);

    /** 放入加载成功未展示的加载器 */
    void addLoader(String uid, AdLoader loader);

    /** 移出指定加载器 */
    void removeLoader(String uid, AdLoader loader);

    /** 池中是否有有效的加载器 */
    boolean hasLoaders(String uid);

    /** 清空广告位的池 */
    void clearLoaders(String uid);
}

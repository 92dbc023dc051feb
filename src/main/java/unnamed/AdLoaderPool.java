/*
 * Keeps a process-wide pool of cached ad loaders in sets grouped by string key, with two key
 * spaces: plain keys and keys carrying a prefix from StringTable. Stores wrap each loader's cache
 * copy in a CachedAdLoader, add it to the key's sorted set and renumber impression orders. Lookups
 * prune expired or already-shown slots and hand back the set's first survivor without removing it.
 * Callers pick the key space by method: addLoader, getLoader and the like use the key as given,
 * while put, get, peek and the like add the prefix, as does addLoaderByMode under MODE_PREFIXED.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class AdLoaderPool implements AdPoolOps, AdLoaderCache {

    /**
     * Cache-mode values taken by addLoaderByMode and getLoaderBySession; only MODE_PREFIXED
     * changes the key, and any other value is treated as the plain default.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PREFIXED = 1;

    private static final String TAG = StringTable.resolveOrEmpty("");

    /**
     * Maps each key (prefixed or plain) to its slots; the skip-list set keeps them ordered by
     * CachedAdLoader's ordering, so first() is the lowest slot, and iteration during removal is
     * weakly consistent rather than failing.
     */
    private final Map<String, ConcurrentSkipListSet<CachedAdLoader>> pools = new ConcurrentHashMap<>();

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private AdLoaderPool() {
    }

    public static AdLoaderPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Drops every slot that has expired or whose loader has already been transferred to show, so
     * later first() calls and counts only see usable loaders.
     */
    private void removeInvalidLoaders(ConcurrentSkipListSet<CachedAdLoader> poolSlots) {
        if (poolSlots == null) {
            return;
        }

        for (CachedAdLoader slot : poolSlots) {
            if (slot.isExpired()) {
                poolSlots.remove(slot);
            } else if (slot.loader.isHasTransferShow()) {
                poolSlots.remove(slot);
            }
        }
    }

    /**
     * Looks for a usable loader whose session id matches, without pruning the set or counting a
     * cache quote. The key is prefixed first under MODE_PREFIXED. A null session id, an unknown
     * key or no match all give null.
     */
    public AdLoader getLoaderBySession(String cacheKey, String sessionId, int cacheMode) {
        if (sessionId == null) {
            return null;
        }
        String uid = cacheKey;
        if (cacheMode == MODE_PREFIXED) {
            uid = StringTable.resolveOrEmpty("") + uid;
        }
        if (!pools.containsKey(uid)) {
            return null;
        }

        ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
        if (poolSlots == null) {
            return null;
        }
        // Expired or transferred slots are only skipped, not removed, so this read leaves the set
        // untouched.
        for (CachedAdLoader slot : poolSlots) {
            if (slot.isExpired()) {
                continue;
            }
            AdLoader loader = slot.loader;
            if (loader != null && !loader.isHasTransferShow()) {

                if (sessionId.equals(loader.getSessionId())) {
                    return loader;
                }
            }
        }
        return null;
    }

    /**
     * Lookup that counts a cache quote on the returned loader (accumulate false).
     */
    private AdLoader takeFirstLoader(String uid) {
        return takeLoader(uid, false);
    }

    /**
     * Returns the first valid loader for the key but leaves it in the set. When accumulate is
     * false the loader's cache quote count goes up, so getLoader and peek count a use while
     * acquireLoader and get do not.
     */
    private AdLoader takeLoader(String uid, boolean accumulate) {
        if (!pools.containsKey(uid)) {
            return null;
        }

        ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
        if ((poolSlots == null) || poolSlots.isEmpty()) {
            return null;
        }
        // Prunes before taking first(), so an emptied set returns null instead of an invalid
        // loader.
        removeInvalidLoaders(poolSlots);
        if (poolSlots.isEmpty()) {
            return null;
        }
        CachedAdLoader slot = poolSlots.first();
        AdLoader loader = slot.loader;
        // If the first slot is still expired or already shown, it is removed and the method
        // recurses, walking the set until it finds a valid slot or empties it.
        if (slot.isExpired()) {

            if (SceneAdCore.isDebug()) {
                if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                } else {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                }

            }
            poolSlots.remove(slot);
            return takeLoader(uid, accumulate);
        }
        if (loader.isHasTransferShow()) {

            if (SceneAdCore.isDebug()) {
                if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                } else {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                }

            }
            poolSlots.remove(slot);
            return takeLoader(uid, accumulate);
        }

        if (SceneAdCore.isDebug()) {
            if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + loader.getPositionId());
            } else {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + loader.getPositionId());
            }

        }
        if (SceneAdCore.isDebug()) {
            if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + poolSlots.toString());
            } else {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + poolSlots.toString());
            }

        }
        if (!accumulate) {
            loader.addCacheQuoteCount();
        }
        // Every loader handed out gets its pool-cache placement eCPM reset to -1.0 on its
        // statistics bean.
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
        return loader;
    }

    /**
     * Removes the slot matching a fresh wrap of this loader. The skip-list set matches by the
     * CachedAdLoader ordering, not by identity, so the wrap must compare equal to the stored one.
     * The log line is written only if a slot was actually removed.
     */
    private void removeSpecificLoader(String uid, AdLoader loader) {
        if (uid == null) {
            return;
        }


        if (pools.containsKey(uid)) {
            ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
            if (!poolSlots.isEmpty()) {
                if (poolSlots.remove(CachedAdLoader.wrap(loader))) {
                    if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + loader.getPositionId());
                    } else {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + loader.getPositionId());
                    }

                }
                if (SceneAdCore.isDebug()) {
                    if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + poolSlots.toString());
                    } else {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + poolSlots.toString());
                    }

                }
            }
        }
    }

    /**
     * Reports whether any usable loader remains for the key. As a side effect it prunes expired
     * and shown slots, so calling it changes the set.
     */
    private boolean hasValidLoaders(String uid) {
        if (uid == null) {
            return false;
        }

        boolean res = false;

        if (pools.containsKey(uid)) {
            ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
            removeInvalidLoaders(poolSlots);
            res = (poolSlots != null) && (!poolSlots.isEmpty());
        }

        return res;
    }

    /**
     * Empties the key's set but leaves the key mapped, so later stores reuse the same set.
     */
    private void clearSlot(String uid) {
        if (uid == null) {
            return;
        }

        if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
            LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                    + StringTable.resolveOrEmpty(""));
        } else {
            LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                    + StringTable.resolveOrEmpty(""));
        }

        if (pools.containsKey(uid)) {
            ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
            if (poolSlots != null) {
                poolSlots.clear();
                if (SceneAdCore.isDebug()) {
                    if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + poolSlots.toString());
                    } else {
                        LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                                + StringTable.resolveOrEmpty("") + poolSlots.toString());
                    }

                }
            }
        }
    }

    /**
     * Caches a loader under the key. Loaders that do not support caching are rejected before any
     * flag is set, and a null loader is ignored.
     */
    private void storeLoader(String uid, AdLoader loader) {
        if (loader == null) {
            return;
        }

        if (!loader.isSupportCache()) {
            if (SceneAdCore.isDebug()) {
                if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                } else {
                    LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                            + StringTable.resolveOrEmpty("") + loader.getPositionId());
                }

            }
            return;
        }

        // The request flags are copied from the target worker onto the original loader before
        // toCache(), so the cache copy can carry them. A vAd pos-id request wins over a high-eCPM
        // pool request when both apply.
        AdWorker worker = loader.getTargetWorker();
        if (worker != null) {
            if (worker.isVAdPosIdRequest() || worker.isVAdPosIdPreloadRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isHighEcpmPoolRequest()) {
                loader.setHighEcpmPoolCache();
            }
        }

        AdLoader loaderToCache = loader.toCache();

        ConcurrentSkipListSet<CachedAdLoader> poolSlots;
        // A key mapped to null gets a new set here, and the put below replaces the null mapping
        // with it.
        if (pools.containsKey(uid)) {
            poolSlots = pools.get(uid);
            if (poolSlots == null) {
                poolSlots = new ConcurrentSkipListSet<>();
            }
        } else {
            poolSlots = pools.computeIfAbsent(uid, key -> new ConcurrentSkipListSet<>());
        }
        poolSlots.add(CachedAdLoader.wrap(loaderToCache));

        // Renumbers every slot after the add. Numbering starts at 1 only when the worker asks for
        // orders from one and the loader has a succeeded loader, otherwise at 0.
        setImpressionOrders(poolSlots, worker != null && worker.isImpressionOrderFromOne() && loader.getSucceedLoader() != null ? 1 : 0);
        if (SceneAdCore.isDebug()) {
            if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + loaderToCache.getPositionId());
            } else {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + loaderToCache.getPositionId());
            }

        }

        pools.put(uid, poolSlots);
        if (SceneAdCore.isDebug()) {
            if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + poolSlots.toString());
            } else {
                LogUtils.logi(TAG, StringTable.resolveOrEmpty("") + uid
                        + StringTable.resolveOrEmpty("") + poolSlots.toString());
            }

        }

    }

    /**
     * Gives slots consecutive impression orders in set order. With start 1 and three slots they
     * become 1, 2 and 3; with start 0 they become 0, 1 and 2.
     */
    private void setImpressionOrders(ConcurrentSkipListSet<CachedAdLoader> poolSlots, int startIndex) {
        if (poolSlots == null) {
            return;
        }

        int index = startIndex;
        for (CachedAdLoader slot : poolSlots) {
            slot.loader.setImpressionOrder(index);
            index++;
        }
    }

    /**
     * MODE_PREFIXED stores through put, which adds the prefix to the key; any other mode stores
     * under the plain key.
     */
    public void addLoaderByMode(String cacheKey, int cacheMode, AdLoader loader) {
        if (cacheMode == MODE_PREFIXED) {
            put(cacheKey, loader);
            return;
        }
        addLoader(cacheKey, loader);
    }

    /**
     * Plain-key lookup that counts a cache quote on the loader it returns.
     */
    @Override
    public AdLoader getLoader(String uid) {
        return takeFirstLoader(uid);
    }

    /**
     * Plain-key lookup that returns the same first valid loader without counting a quote.
     */
    @Override
    public AdLoader acquireLoader(String uid) {
        return takeLoader(uid, true);
    }

    @Override
    public void addLoader(String uid, AdLoader loader) {
        storeLoader(uid, loader);
    }

    @Override
    public void removeLoader(String uid, AdLoader loader) {
        removeSpecificLoader(uid, loader);
    }

    @Override
    public boolean hasLoaders(String uid) {
        return hasValidLoaders(uid);
    }

    @Override
    public void clearLoaders(String uid) {
        clearSlot(uid);
    }

    /**
     * Prefixed-key lookup without a quote count; peek below is the counting version.
     */
    @Override
    public AdLoader get(String uid) {
        return takeLoader(StringTable.resolveOrEmpty("") + uid, true);
    }

    @Override
    public AdLoader peek(String uid) {
        return takeFirstLoader(StringTable.resolveOrEmpty("") + uid);
    }

    @Override
    public void put(String uid, AdLoader loader) {
        storeLoader(StringTable.resolveOrEmpty("") + uid, loader);
    }

    /**
     * Removes only the given loader's slot under the prefixed key; nothing new is stored.
     */
    @Override
    public void replace(String uid, AdLoader loader) {
        removeSpecificLoader(StringTable.resolveOrEmpty("") + uid, loader);
    }

    @Override
    public boolean contains(String uid) {
        return hasValidLoaders(StringTable.resolveOrEmpty("") + uid);
    }

    @Override
    public void remove(String uid) {
        clearSlot(StringTable.resolveOrEmpty("") + uid);
    }

    /**
     * Lists each plain (unprefixed) key followed by its slots, with a blank line after each entry.
     * Keys whose set is null are skipped.
     */
    public String describeUnprefixedPools() {
        StringBuffer buffer = new StringBuffer(StringTable.resolveOrEmpty(""));
        Set<String> uids = pools.keySet();
        for (String uid : uids) {
            if (uid.startsWith(StringTable.resolveOrEmpty(""))) {
                continue;
            }

            ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
            if (poolSlots != null) {
                buffer.append(uid);
                buffer.append(StringTable.resolveOrEmpty(""));
                buffer.append(poolSlots.toString());
                buffer.append("\n");
                buffer.append("\n");
            }

        }

        return buffer.toString();
    }

    /**
     * Same listing, limited to keys starting with the prefix.
     */
    public String describePrefixedPools() {
        StringBuffer buffer = new StringBuffer(StringTable.resolveOrEmpty(""));
        Set<String> uids = pools.keySet();
        for (String uid : uids) {
            if (!uid.startsWith(StringTable.resolveOrEmpty(""))) {
                continue;
            }

            ConcurrentSkipListSet<CachedAdLoader> poolSlots = pools.get(uid);
            if (poolSlots != null) {
                buffer.append(uid);
                buffer.append(StringTable.resolveOrEmpty(""));
                buffer.append(poolSlots.toString());
                buffer.append("\n");
                buffer.append("\n");
            }

        }

        return buffer.toString();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder {

        private static final AdLoaderPool INSTANCE = new AdLoaderPool();
    }
}

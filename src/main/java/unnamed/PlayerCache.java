/*
 * Keeps MediaPlayer instances prepared ahead of time, keyed by URL, and reaches downloads of the
 * same media into the app cache through DownloadUtils. preparePlayer creates an EventBufferPlayer,
 * sets its data source and starts asynchronous preparation. It then stores the player and
 * schedules an ExpireTask that releases it after CACHE_TIMEOUT_MS unless it was taken or replaced
 * first. takePlayer hands the player over and removes it from the map, so the expiry then does
 * nothing; removePlayer releases it instead. One instance is shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlayerCache {
    /**
     * 1000 * 60 * 5 = 300000 ms, so a prepared player nobody takes is released five minutes after
     * preparePlayer.
     */
    public static final int CACHE_TIMEOUT_MS = 1000 * 60 * 5;
    public static final String CACHE_DIR_NAME = com.obraren.vipgift.StringTable.decode("");

    private static PlayerCache instance;

    private File cacheDir;
    private Map<String, MediaPlayer> players;

    /**
     * Created on first use with the context given then; later calls return the same instance and
     * ignore their argument.
     */
    public static PlayerCache getInstance(Context ctx) {
        if (instance == null) {
            instance = new PlayerCache(ctx);
        }
        return instance;
    }

    /**
     * 私有构造函数, 准备缓存文件资源
     */
    private PlayerCache(Context context) {
        // 准备缓存目录
        String cachePath = context.getCacheDir().getAbsolutePath();
        cacheDir = new File(cachePath, com.obraren.vipgift.StringTable.decode(""));
        if (!cacheDir.exists()) {
            // Creates the directory under the app cache directory when it is not there yet.
            cacheDir.mkdirs();
        }
        players = new HashMap<>();
    }

    /**
     * 是否已经缓存了Player
     *
     * @param url 指定一个Url
     * @return 是否已经缓存
     */
    public boolean hasPlayer(String url) {
        return players.containsKey(url);
    }

    /**
     * 指定的Url是否已经缓存完毕
     *
     * @param url 指定一个Url
     * @return 是否已经缓存
     */
    public boolean isCached(String url) {
        // Checks the download target file, not the player map: a URL counts as cached once a
        // readable file exists at the name buildCacheName gives.
        String path = DownloadUtils.getCachedPath(url);
        File file = new File(path);
        return file.exists() && file.canRead();
    }

    /**
     * 获取指定Url的缓存路径
     *
     * @param url 指定一个Url
     * @return 缓存路径
     */
    public String getCachePath(String url) {
        return DownloadUtils.getCachedPath(url);
    }

//----------------------------------下载工具----------------------------

    /**
     * 暂停所有下载任务
     */
    public void pauseDownloads() {
        LogUtils.logw(null, com.obraren.vipgift.StringTable.decode(""));
        DownloadUtils.pauseActiveTasks();
    }

    /**
     * 恢复所有已暂停的下载任务
     */
    public void resumeDownloads() {
        LogUtils.logw(null, com.obraren.vipgift.StringTable.decode(""));
        DownloadUtils.resumePausedTasks();
    }

//----------------------------播放器---------------------------------

    /**
     * 预备一个播放器
     *
     * @param ctx 上下文
     * @param url 资源地址
     */
    public void preparePlayer(Context ctx, final String url) {
        // No listeners are set here, so EventBufferPlayer holds events such as prepared until
        // whoever takes the player sets its listeners.
        MediaPlayer player = new EventBufferPlayer();

        // 设置播放配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE);
            player.setAudioAttributes(builder.build());
        } else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // 适用线上地址、本地路径来初始化
        boolean ready;

        try {
            // On IOException the player is released at once, and nothing is stored or scheduled.
            Uri uri = Uri.parse(url);
            Log.i(null, com.obraren.vipgift.StringTable.decode("") + uri);
            player.setDataSource(ctx, uri);
            ready = true;
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            ready = false;
        }

        // 准备完成，执行异步准备
        if (ready) {
            player.prepareAsync();
            // The player is stored before preparation finishes, so a caller may take it while it
            // is still preparing.
            players.put(url, player);
            // 自动删除播放器
            ThreadHelper.postDelayedToMain(new ExpireTask(url, player), CACHE_TIMEOUT_MS);
        }
    }

    /**
     * 取出一个播放器实例（一个播放器实例只应该被取出一次）
     *
     * @param url 资源地址
     * @return 异步播放器
     */
    public MediaPlayer takePlayer(String url) {
        // The caller then owns the player and must release it; the pending ExpireTask finds the
        // entry missing and leaves the player alone.
        if (players.containsKey(url)) {
            return players.remove(url);
        }
        return null;
    }

    /**
     * 移除播放器
     *
     * @param url 资源地址
     */
    public void removePlayer(String url) {
        MediaPlayer player = players.remove(url);
        if (player != null) {
            player.release();
        }
    }

//-----------------------------下载缓存-------------------------

    public void startDownload(String url) {
        LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("") + url);
        // The file is named with buildCacheName, so once it is finished, isCached and getCachePath
        // find it for the same URL.
        DownloadUtils.startDownload(url, DownloadUtils.buildCacheName(url), PlayerCache::onDownloadOver);
    }

    private static void onDownloadOver(com.liulishuo.filedownloader.BaseDownloadTask task) {
    }

//--------------------------缓存过期-------------------------

    /**
     * @description 播放器缓存过期无用了
     */
    private final class ExpireTask implements Runnable {
        private final String key;
        private final MediaPlayer player;

        public ExpireTask(String url, MediaPlayer player) {
            key = url;
            this.player = player;
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode(""));
        }

        @Override
        public void run() {
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode(""));
            // Identity check: if the player was taken, removed, or replaced by a newer
            // preparePlayer call for the same URL, the entry differs and this run does nothing, so
            // a newer player is not released early.
            if (players.get(key) == player) {
                removePlayer(key);
            }
        }
    }
}

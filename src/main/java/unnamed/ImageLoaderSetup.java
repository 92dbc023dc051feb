/*
 * Sets up the global Universal Image Loader singleton, which must be initialized before it
 * displays images. init gives it an unlimited disk cache under the SDK image cache path, with a
 * custom file-name generator and a network downloader, then creates that directory.
 * getDisplayOptions returns one shared options object that caches both in memory and on disk.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.common.cache.CachePaths;
import com.obraren.sceneadsdk.base.utils.FileUtils;
import com.obraren.vipgift.StringTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：封装 ImageLoader 框架，提供初始化及显示参数统一接口。
 *
 */
public class ImageLoaderSetup {

    /**
     * Built once in the static block and handed to every caller of getDisplayOptions.
     */
    private static final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    static {
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }


    public static void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(((CachePaths) null).imageCachePath), null, new Md5FileNameGenerator() {
                    @Override
                    public String generate(String imageUri) {
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) return StringTable.decode("");
                        Uri parse = Uri.parse(imageUri);
                        String lastPathSegment = parse.getLastPathSegment();
                        if (lastPathSegment != null) {
                            String fileName = FileUtils.convertFileName(lastPathSegment);
                            if (fileName != null && !fileName.equals(lastPathSegment)) {
                                return super.generate(imageUri) + StringTable.decode("") + fileName;
                            }
                        }
                        return super.generate(imageUri) + StringTable.decode("");
                    }
                }))
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        InputStream inputStream = null;
                        // The catch rethrows the exception unchanged, so network errors reach the
                        // loader just as the base downloader raises them.
                        try {
                            inputStream = super.getStreamFromNetwork(imageUri, extra);
                        } catch (IOException e) {
                            throw e;
                        }
                        return inputStream;
                    }
                });
        instance.init(configBuilder.build());

        // The cache directory is created after the loader has been configured.
        FileUtils.initDirectory(((CachePaths) null).imageCachePath);
    }

    /**
     * True only when both permissions named by the decoded strings are granted for the SDK
     * context.
     */
    private static boolean hasStoragePermissions() {
        if (ContextCompat.checkSelfPermission(SceneAdCore.getContext(), StringTable.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(SceneAdCore.getContext(), StringTable.decode("")) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}

package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obraren.sceneadsdk.base.BaseApplicationProxy;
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

    private static final com.nostra13.universalimageloader.core.c displayOptions;

    static {
        displayOptions = new com.nostra13.universalimageloader.core.c.a()
                .d(true)
                .b(true)
                .d();
    }


    public static com.nostra13.universalimageloader.core.c getDisplayOptions() {
        return displayOptions;
    }


    public static void init(Context context) {
        com.nostra13.universalimageloader.core.d instance = com.nostra13.universalimageloader.core.d.a();
        com.nostra13.universalimageloader.core.e.a configBuilder = new com.nostra13.universalimageloader.core.e.a(context)
                .b(new DiskImageCache(new File(((CachePaths) null).imageCachePath), null, new UrlFileNameGenerator() {
                    @Override
                    public String a(String imageUri) {
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) return StringTable.decode("");
                        Uri parse = Uri.parse(imageUri);
                        String lastPathSegment = parse.getLastPathSegment();
                        if (lastPathSegment != null) {
                            String fileName = FileUtils.convertFileName(lastPathSegment);
                            if (fileName != null && !fileName.equals(lastPathSegment)) {
                                return super.a(imageUri) + StringTable.decode("") + lastPathSegment;
                            }
                        }
                        return super.a(imageUri) + StringTable.decode("");
                    }
                }))
                .a(new com.nostra13.universalimageloader.core.download.a(context) {
                    @Override
                    protected InputStream d(String imageUri, Object extra) throws IOException {
                        InputStream inputStream = null;
                        try {
                            inputStream = super.d(imageUri, extra);
                        } catch (IOException e) {
                        }
                        return inputStream;
                    }
                });
        instance.a(configBuilder.c());

        FileUtils.initDirectory(((CachePaths) null).imageCachePath);
    }

    private static boolean hasStoragePermissions() {
        if (ContextCompat.checkSelfPermission(BaseApplicationProxy.getContext(), StringTable.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(BaseApplicationProxy.getContext(), StringTable.decode("")) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}

/*
 * Resolves a numeric channel string and caches it in channel. ApkChannelSource is asked first.
 * Only if it yields nothing is the installed package scanned as a zip for an entry name with a
 * looked-up prefix. The second piece of that name, after splitting, becomes the channel if it
 * parses as an int.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.obraren.vipgift.StringTable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从安装包的条目名中获取渠道信息
 */

public class ChannelReader {
    /**
     * Holds the last matching entry name. It is null until loadChannelEntry runs, and afterwards
     * never null, because a miss or read error leaves an empty string.
     */
    private static String channelEntry;
    private static final String channelPrefix = StringTable.resolveOrEmpty("");;
    public static String channel;

    public static String getChannel(Context context){
        // Only a non-empty value counts as a cache hit, so an empty result reruns both lookups on
        // the next call.
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }
        //先使用另一种读取方式，获取不到再从安装包条目名中解析
        channel = ApkChannelSource.readChannel(context);
        if(TextUtils.isEmpty(channel)){
            if (channelEntry == null) {
                loadChannelEntry(context);
            }
            // split treats the separator as a regular expression. Fewer than two pieces, including
            // from an empty entry name, leaves the channel empty.
            String[] values = channelEntry.split(StringTable.resolveOrEmpty(""));
            channel = "";
            if (values.length >= 2) {
                channel = values[1];
            }
            try {
                // Parsing only validates the text. A non-numeric or empty piece becomes an empty
                // string, and the text is kept rather than the int.
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }
    //在安装包中查找以前缀开头的条目名，取最后一个匹配的
    private synchronized static void loadChannelEntry(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            for (Enumeration<?> entries = zipfile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(channelPrefix)) {
                    // The loop does not stop at the first hit, so with several matches the one
                    // latest in zip enumeration order wins.
                    channelEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channelEntry == null) {
                channelEntry = "";
            }
        }
    }
}
